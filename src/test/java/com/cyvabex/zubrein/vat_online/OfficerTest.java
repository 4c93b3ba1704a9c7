/*
 * Drives the officer screens through the UI and the session kept in shared preferences. login
 * fills the email and password fields and clicks login, and the returned screen is then awaited
 * until it starts the next activity. The loggedin, loggedintype and email preference keys carry
 * the session, so tests read them after login and also write them so that LoginHome forwards
 * straight to OfficerHome. The password change test runs to the end, where logins refuse the old
 * password and accept the new one.
 */
package com.cyvabex.zubrein.vat_online;

import android.content.Intent;
import android.widget.ListView;

import com.cyvabex.zubrein.vat_online.Login.LoginHome;
import com.cyvabex.zubrein.vat_online.Officers.OfficerHome;
import com.cyvabex.zubrein.vat_online.Officers.Officer_changePass;
import com.cyvabex.zubrein.vat_online.Officers.OfficersLogin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class OfficerTest extends AppTest {

    static final String EMAIL = "officer@service.example";

    /**
     * Fills both fields and clicks login but waits for nothing, so callers either await a toast or
     * pass the screen to awaitStarted to get the intent it launched.
     */
    static OfficersLogin login(String email, String password) {
        OfficersLogin screen = open(OfficersLogin.class);
        type(screen, R.id.input_emaill, email);
        type(screen, R.id.input_passwordd, password);
        click(screen, R.id.cardViewLogin);
        return screen;
    }

    /** An officer logs in and sees, per month, how many taxpayers' returns are recorded; an empty report is no crash. */
    @Test
    public void officerLogsInAndSeesTheMonthlyReport() {
        // A successful login must both start the next screen and store the officer session under
        // loggedintype and email.
        Intent intent = awaitStarted(login(EMAIL, "officer123"));
        assertEquals("officer", prefs().getString("loggedintype", ""));
        assertEquals(EMAIL, prefs().getString("email", ""));
        OfficerHome home = follow(intent);
        // The list is read only after relLayout2 is shown, which is the point the test treats as
        // the report being ready.
        await(() -> shown(home.findViewById(R.id.relLayout2)));
        assertEquals("January=2 February=2 March=2 April=1 May=2 June=2 July=1 August=2 September=2 October=1 "
                + "November=1 December=1", TaxpayerTest.rows((ListView) home.findViewById(R.id.lv)));
        // Loads the report for a BIN with no records. Nothing visible changes, so the test lets
        // 1.5 s of wall-clock time pass and then expects the earlier 12 rows still in place
        // instead of a crash.
        home.loadReports("http://tax-portal.example/all-month-report/000999999");
        long answered = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > answered);
        assertEquals(12, ((ListView) home.findViewById(R.id.lv)).getAdapter().getCount());
        click(home, R.id.change_pass);
        assertEquals(EMAIL, started(home, Officer_changePass.class).getStringExtra("EMAIL"));
        click(home, R.id.logout);
        assertEquals("no", prefs().getString("loggedin", ""));
    }

    @Test
    public void wrongLoginAndLoginHomeForwarding() {
        login(EMAIL, "wrong");
        awaitToast("Please check you email and password");
        login("", "x");
        assertEquals("Field must not empty", ShadowToast.getTextOfLatestToast());
        // Seeding a logged-in officer session makes LoginHome forward to OfficerHome at once.
        prefs().edit().putString("loggedin", "yes").putString("loggedintype", "officer").putString("email", EMAIL).commit();
        started(open(LoginHome.class), OfficerHome.class);
    }

    /** The old password is checked, the new one stored, and the next login needs it. */
    @Test
    public void officerChangesPassword() {
        Officer_changePass change = open(Officer_changePass.class,
                new Intent(RuntimeEnvironment.getApplication(),
                        Officer_changePass.class).putExtra("EMAIL", EMAIL));
        click(change, R.id.next);
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        type(change, R.id.old_pass, "wrong");
        click(change, R.id.next);
        awaitToast("Check your password");
        // Clearing the toasts keeps the earlier refusal from satisfying the checks that follow.
        ShadowToast.reset();
        type(change, R.id.old_pass, "officer123");
        click(change, R.id.next);
        await(() -> shown(change.findViewById(R.id.layout_two)));
        click(change, R.id.confirm);
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        type(change, R.id.new_pass, "audit2026");
        type(change, R.id.con_passw, "audit2025");
        click(change, R.id.confirm);
        assertEquals("Check your password", ShadowToast.getTextOfLatestToast());
        type(change, R.id.con_passw, "audit2026");
        click(change, R.id.confirm);
        awaitToast("Password changed successfully.");
        // After the change the old password must fail and the new one must start the next screen.
        login(EMAIL, "officer123");
        awaitToast("Please check you email and password");
        awaitStarted(login(EMAIL, "audit2026"));
    }
}
