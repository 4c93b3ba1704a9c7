/*
 * Exercises the taxpayer flows through the UI and the session kept in shared preferences. A login
 * by phone stores loggedintype and BIN and starts Taxpayer_home with the BIN in the res extra; the
 * home then splits the months into Submitted and Pending tabs. rows turns a month list into one
 * string, so list contents are asserted as text. Password change, the code verification screen and
 * the HomeActivity return notices are driven the same way, with notices compared through the msg
 * preference and the noti_count badge.
 */
package com.cyvabex.zubrein.vat_online;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvabex.zubrein.vat_online.Login.LoginHome;
import com.cyvabex.zubrein.vat_online.Taxpayer.Taxpayer_changePass;
import com.cyvabex.zubrein.vat_online.Taxpayer.Taxpayer_home;
import com.cyvabex.zubrein.vat_online.Taxpayer.Taxpayer_login;
import com.cyvabex.zubrein.vat_online.Taxpayer.VAT_return_code_varification;
import com.cyvabex.zubrein.vat_online.http.TabPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaxpayerTest extends AppTest {

    /**
     * PADMA is a phone number and PADMA_BIN the BIN its login yields; MEGHNA_BIN and JAMUNA_BIN
     * feed the notice checks, where each gets a different answer in each half of the month.
     */
    static final String PADMA = "01811000001", PADMA_BIN = "000111222", MEGHNA_BIN = "000333444", JAMUNA_BIN = "000555666";
    /**
     * The four notice texts below are what the msg preference must hold after each answer the
     * notice checks can give.
     */
    static final String NOT_SENT = "You are supposed to submit VAT Return of last tax period (last month). Please prepare your VAT Return and submit on or before 15th day of this month. Thank you for being a proud VAT payer and be the development partner of our beloved country.";
    static final String RECEIVED = "We have received your VAT return of last month. Thank you very much for being a compliment taxpayer.";
    static final String OVERDUE = "We are sorry to see you among the very few non-complaint VAT payer. We are preparing for legal action against you as per VAT act. Please submit ASAP to avoid hardship in your business.";
    static final String LATE = "Thank you for submitting your return though it is late. Please submit return by 15th day of the month.";

    static Taxpayer_login login(String phone, String password) {
        Taxpayer_login screen = open(Taxpayer_login.class);
        type(screen, R.id.input_emaill, phone);
        type(screen, R.id.input_passwordd, password);
        click(screen, R.id.cardViewLogin);
        return screen;
    }

    /** The rows of a month list as "month=status" lines. */
    static String rows(ListView list) {
        // Each row's month and date texts become month=value, joined by spaces; trim drops the
        // trailing space, and a list with no rows gives an empty string. For example, two rows
        // give January=2026-02-12 February=2026-03-10.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are requested from the adapter directly with no recycled view, so the result
            // does not depend on which rows are on screen.
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(R.id.month)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.date)).getText()).append(' ');
        }
        return rows.toString().trim();
    }

    /** Login, then the name, BIN and the Submitted and Pending months; logout ends the session. */
    @Test
    public void taxpayerLogsInAndSeesTheMonths() {
        Taxpayer_login screen = login(PADMA, "padma123");
        // The started intent carries the BIN in res. It is also built into a controller below so
        // that the screen can be recreated later.
        Intent intent = awaitStarted(screen);
        assertEquals(PADMA_BIN, intent.getStringExtra("res"));
        assertEquals("taxpayer", prefs().getString("loggedintype", ""));
        assertEquals(PADMA_BIN, prefs().getString("BIN", ""));
        ActivityController<Taxpayer_home> controller = Robolectric.buildActivity(Taxpayer_home.class, intent).setup();
        Taxpayer_home home = controller.get();
        await(() -> text(home, R.id.taxpayerName).equals("Padma Traders Ltd"));
        assertEquals(PADMA_BIN, text(home, R.id.bin_numb));
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals("Submitted", tabs.getTabAt(0).getText());
        assertEquals("Pending", tabs.getTabAt(1).getText());
        // Idling the main looper lets the ViewPager attach its fragments, so their views exist
        // before the lists are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TabPagerAdapter pages = (TabPagerAdapter) ((ViewPager) home.findViewById(R.id.container)).getAdapter();
        ListView submitted = pages.getItem(0).getView().findViewById(R.id.lv);
        ListView pending = pages.getItem(1).getView().findViewById(R.id.lv);
        // rows needs an adapter, so the test waits until both lists have one set.
        await(() -> submitted.getAdapter() != null && pending.getAdapter() != null);
        // Months with a submission date land in Submitted, and the five without one appear in
        // Pending.
        assertEquals("January=2026-02-12 February=2026-03-10 March=2026-04-14 May=2026-06-09 June=2026-07-15 "
                + "August=2026-09-13 September=2026-10-08", rows(submitted));
        assertEquals("April=Pending July=Pending October=Pending November=Pending December=Pending", rows(pending));
        // The system recreates the screen (rotation): the tabs come back for the same BIN.
        List<Fragment> restored = controller.recreate().get().getSupportFragmentManager().getFragments();
        // The list is taken from the recreated activity's fragment manager, because the earlier
        // lists belong to the destroyed instance.
        ListView again = restored.get(0).getView().findViewById(R.id.lv);
        await(() -> again.getAdapter() != null);
        assertEquals(rows(submitted), rows(again));

        click(home, R.id.logout);
        assertEquals("no", prefs().getString("loggedin", ""));
        assertEquals("", prefs().getString("BIN", ""));
        // With loggedin set to no, LoginHome starts nothing.
        assertNull(shadowOf(open(LoginHome.class)).getNextStartedActivity());
    }

    /** A BIN without monthly records: both tabs come back empty. */
    @Test
    public void homeOfABinWithoutRecords() {
        // Opening the home directly with res set skips login; this BIN has no monthly records.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Taxpayer_home.class).putExtra("res", "000999999");
        Taxpayer_home home = open(Taxpayer_home.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        // Both tabs are done once the two dialogs that were shown have both been dismissed.
        await(() -> ShadowDialog.getShownDialogs().size() == 2 && !ShadowDialog.getShownDialogs().get(0).isShowing()
                && !ShadowDialog.getShownDialogs().get(1).isShowing());
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            // An empty answer leaves each tab's list with no adapter at all, rather than with an
            // empty one.
            assertNull(((ListView) tab.getView().findViewById(R.id.lv)).getAdapter());
        }
    }

    @Test
    public void loginChecksAndLoginHomeForwarding() {
        login(PADMA, "wrong");
        awaitToast("Check your username and password");
        login(PADMA, "");
        assertEquals("Field must not empty", ShadowToast.getTextOfLatestToast());
        // A stored taxpayer session makes LoginHome forward to Taxpayer_home with the stored BIN
        // as res.
        prefs().edit().putString("loggedin", "yes").putString("loggedintype", "taxpayer").putString("BIN", PADMA_BIN).commit();
        assertEquals(PADMA_BIN, started(open(LoginHome.class), Taxpayer_home.class).getStringExtra("res"));
    }

    /** The old password is checked, the new one stored, and the next login needs it. */
    @Test
    public void taxpayerChangesPassword() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Taxpayer_changePass.class).putExtra("BIN", PADMA_BIN);
        Taxpayer_changePass change = open(Taxpayer_changePass.class, intent);
        click(change, R.id.next);
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        type(change, R.id.old_pass, "wrong");
        click(change, R.id.next);
        awaitToast("Check your password");
        // The reset keeps the earlier toast from passing the later equality checks.
        ShadowToast.reset();
        type(change, R.id.old_pass, "padma123");
        click(change, R.id.next);
        // layout_two holds the new password fields and shows only after the old password is
        // accepted.
        await(() -> shown(change.findViewById(R.id.layout_two)));
        type(change, R.id.new_pass, "river789");
        type(change, R.id.con_passw, "river788");
        click(change, R.id.confirm);
        assertEquals("Check your password", ShadowToast.getTextOfLatestToast());
        type(change, R.id.con_passw, "river789");
        click(change, R.id.confirm);
        awaitToast("Password changed successfully.");
        // After the change the old password is refused, and the new one starts the home with the
        // same BIN.
        login(PADMA, "padma123");
        awaitToast("Check your username and password");
        assertEquals(PADMA_BIN, awaitStarted(login(PADMA, "river789")).getStringExtra("res"));
    }

    /** The code sent through taxpayer-login (resend) opens the home with the BIN; a wrong one is refused. */
    @Test
    public void codeScreenActivatesTheTaxpayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VAT_return_code_varification.class)
                .putExtra("mobile", PADMA).putExtra("pass", "padma123");
        VAT_return_code_varification screen = open(VAT_return_code_varification.class, intent);
        assertEquals(PADMA, text(screen, R.id.output_mobile));
        // Advancing the main looper past 30 s of virtual time makes resend usable. Resend then
        // makes StubServer record a new code for the number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        click(screen, R.id.resend);
        await(() -> StubServer.lastCode(PADMA) != null);
        String code = StubServer.lastCode(PADMA);
        // Picks a code that must differ from the real one: if the recorded code is 000000 it types
        // 111111, otherwise 000000.
        type(screen, R.id.input_code, code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.confirm);
        awaitToast("Please check your verification code");
        type(screen, R.id.input_code, code);
        click(screen, R.id.confirm);
        // A correct code starts Taxpayer_home for the BIN tied to the phone instead of going back
        // to a login screen.
        Intent home = awaitStarted(screen);
        assertEquals(Taxpayer_home.class.getName(), home.getComponent().getClassName());
        assertEquals(PADMA_BIN, home.getStringExtra("res"));
        assertEquals("Logged in successfully", ShadowToast.getTextOfLatestToast());
    }

    /** A logged-in taxpayer's Home asks about last month's return, raises the badge, and the notice shows it. */
    @Test
    public void homeRaisesTheReturnNotice() {
        // A stored taxpayer session for MEGHNA_BIN makes HomeActivity label the button profile,
        // show the notification icon and ask about last month's return when it opens.
        prefs().edit().putString("loggedin", "yes").putString("loggedintype", "taxpayer").putString("BIN", MEGHNA_BIN).commit();
        HomeActivity home = open(HomeActivity.class);
        assertEquals("profile", text(home, R.id.txt_login));
        assertTrue(shown(home.findViewById(R.id.noti_icon)));
        await(() -> shown(home.findViewById(R.id.noti_count)));
        // The expected notice depends on today's date: on day 10 the answer is RECEIVED, and on
        // day 16 or later it is LATE.
        String expected = LocalDate.now().getDayOfMonth() <= 15 ? RECEIVED : LATE;
        assertEquals(expected, prefs().getString("msg", ""));
        // Opening the notification hides the badge and starts NotificationActivity, which shows
        // the stored msg.
        click(home, R.id.notification);
        assertFalse(shown(home.findViewById(R.id.noti_count)));
        NotificationActivity notice = follow(started(home, NotificationActivity.class));
        assertEquals(expected, text(notice, R.id.msg));
    }

    /** Each answer of each half of the month raises its notice once; an error status raises none. */
    @Test
    public void eachNoticeIsRaisedOncePerAnswer() {
        // No session is stored here. Each check is started by hand with its URL, so the answer
        // alone decides the badge.
        HomeActivity home = open(HomeActivity.class);
        String first = "http://new.vatdhkeast.gov.bd/one-to-fifteen-notice/", second = "http://new.vatdhkeast.gov.bd/sixteen-to-thirty-notice/";
        // Each row holds the URL prefix, the BIN appended to it and the expected msg; first
        // selects checkLastMonthReturn and second selects checkOverdueReturn.
        Object[][] checks = {{first, JAMUNA_BIN, NOT_SENT}, {first, MEGHNA_BIN, RECEIVED},
                {second, JAMUNA_BIN, OVERDUE}, {second, MEGHNA_BIN, LATE}};
        View badge = home.findViewById(R.id.noti_count);
        for (Object[] check : checks) {
            Runnable ask = () -> {
                // Comparing by reference works because each row stores the very String object held
                // in first.
                if (check[0] == first) {
                    home.checkLastMonthReturn(first + check[1]);
                } else {
                    home.checkOverdueReturn(second + check[1]);
                }
            };
            ask.run();
            await(() -> shown(badge));
            assertEquals(check[2], prefs().getString("msg", ""));
            // Hiding the badge by hand lets the repeated request show whether the same answer
            // raises it a second time.
            badge.setVisibility(View.GONE);
            ask.run();
            // A repeat changes nothing visible, so the test waits 1.5 s of wall-clock time before
            // asserting that the badge stayed hidden.
            long answered = System.currentTimeMillis() + 1500;
            await(() -> System.currentTimeMillis() > answered);
            assertFalse(shown(badge));
        }
        // URLs that the server answers with an error status must leave the badge hidden after both
        // checks.
        home.checkLastMonthReturn("http://new.vatdhkeast.gov.bd/no-such-notice/" + MEGHNA_BIN);
        home.checkOverdueReturn("http://new.vatdhkeast.gov.bd/no-such-notice/" + MEGHNA_BIN);
        long failed = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > failed);
        assertFalse(shown(badge));
    }
}
