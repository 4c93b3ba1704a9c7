/*
 * Checks the list screens that open web pages, PDFs and the officer list, as well as the rate
 * dialog and Home's back handling. openPage and walkPages click a row, follow the started intent
 * into the page screen and wait until it has loaded HTML from the stub server. The page screen is
 * expected to load that HTML as data under the address from its "url" extra, not to navigate to
 * it.
 */
package com.cyvabex.zubrein.vat_online;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvabex.zubrein.vat_online.About_Us.AboutUs;
import com.cyvabex.zubrein.vat_online.About_Us.OfficerListActivity;
import com.cyvabex.zubrein.vat_online.About_Us.WebPageInfo;
import com.cyvabex.zubrein.vat_online.Calculator.CalculatorActivity;
import com.cyvabex.zubrein.vat_online.Forms.FormActivity;
import com.cyvabex.zubrein.vat_online.Forms.WebPageForm;
import com.cyvabex.zubrein.vat_online.Online_Services.ServiceActivity;
import com.cyvabex.zubrein.vat_online.PDFViewer.PDFLoader;
import com.cyvabex.zubrein.vat_online.Regulations.RegulationsActivity;
import com.cyvabex.zubrein.vat_online.Reports.ReportActivity;
import com.cyvabex.zubrein.vat_online.Reports.WebPageReport;
import com.cyvabex.zubrein.vat_online.Resources.ResourceActivity;
import com.cyvabex.zubrein.vat_online.Resources.WebPageResources;
import com.cyvabex.zubrein.vat_online.Support.SupportActivity;
import com.cyvabex.zubrein.vat_online.Support.VatDirectorates;
import com.cyvabex.zubrein.vat_online.Support.WebPageSupport;
import com.cyvabex.zubrein.vat_online.VAT_eLearning.ELearningActivity;
import com.cyvabex.zubrein.vat_online.VAT_eLearning.WebPageElearning;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InformationScreensTest extends AppTest {

    /** Clicks a row, follows it to the page screen and returns the HTML that screen loaded under the page's address. */
    static String openPage(Activity list, int row, Class<? extends Activity> pageScreen) throws Exception {
        // started checks the screen class and consumes the intent, which follow then launches as
        // the system would.
        clickRow((ListView) list.findViewById(R.id.lv), row);
        Activity page = follow(started(list, pageScreen));
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        // The page is fetched on another thread, so the wait lasts until the WebView has been
        // given data.
        await(() -> web.getLastLoadDataWithBaseURL() != null);
        // The base URL must equal the address in the "url" extra, so relative links in the HTML
        // resolve against the real page.
        assertEquals(page.getIntent().getStringExtra("url"), web.getLastLoadDataWithBaseURL().baseUrl);
        return web.getLastLoadDataWithBaseURL().data;
    }

    /** Walks every row and checks that each page came from the server with the hiding script after it. */
    static void walkPages(Activity list, Class<? extends Activity> pageScreen, String... titles) throws Exception {
        for (int row = 0; row < titles.length; row++) {
            String html = openPage(list, row, pageScreen);
            assertTrue(html, html.contains("<title>" + titles[row] + "</title>"));
            // (?s) lets . cross line breaks; the HTML must end in </html>, followed only by
            // whitespace and one script that sets onload and mentions .main-footer.
            assertTrue(html, html.matches("(?s).*</html>\\s*<script>onload=function\\(\\)\\{.*\\.main-footer.*</script>"));
        }
    }

    /** Forms: each row opens its page. */
    @Test
    public void formsOpenTheirPages() throws Exception {
        walkPages(open(FormActivity.class), WebPageForm.class, "VAT 1991 Forms", "VAT 2012 Forms", "Other Forms");
    }

    /** Reports: each row opens its page. */
    @Test
    public void reportsOpenTheirPages() throws Exception {
        walkPages(open(ReportActivity.class), WebPageReport.class,
                "e-BIN Report", "Statistics", "VAT Publications", "VAT Advisors");
    }

    /** Resources: the pages, and the header clock padded like the siblings'. */
    @Test
    public void resourcesOpenTheirPagesUnderAPaddedClock() throws Exception {
        ResourceActivity resources = open(ResourceActivity.class);
        // The clock is expected as two-digit hours and minutes, with spaces around the colon and
        // then AM or PM, for example "09 : 05 AM".
        assertTrue(text(resources, R.id.time), text(resources, R.id.time).matches("\\d\\d : \\d\\d (AM|PM)"));
        walkPages(resources, WebPageResources.class, "VAT Compliance Guides", "VAT FAQs");
    }

    /** Support: dial, mail chooser, three pages, and the two directorates' pages. */
    @Test
    public void supportDialsMailsAndOpensPages() throws Exception {
        SupportActivity support = open(SupportActivity.class);
        ListView list = support.findViewById(R.id.lv);
        // Rows 0 and 1 start intents directly rather than page screens: a dial intent and a
        // chooser wrapping a send intent.
        clickRow(list, 0);
        Intent dial = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:16555"), dial.getData());
        clickRow(list, 1);
        Intent mail = shadowOf(support).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@vat.gov.bd", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String[] titles = {"VAT Online Service Center", "VAT Commissionerates", "VAT Academy"};
        // Rows 2 to 4 open page screens; titles is indexed from 0, hence row - 2.
        for (int row = 2; row < 5; row++) {
            assertTrue(openPage(support, row, WebPageSupport.class).contains("<title>" + titles[row - 2] + "</title>"));
        }
        // Row 5 opens VatDirectorates, another list whose rows reuse WebPageSupport.
        clickRow(list, 5);
        walkPages(follow(started(support, VatDirectorates.class)), WebPageSupport.class,
                "Duty Exemption and Drawback Office", "VAT Audit, Intelligence and Investigation Directorate");
    }

    /** The online services open in the e-Learning page screen. */
    @Test
    public void servicesOpenTheirPages() throws Exception {
        // The first four service rows share one title, and every row opens in WebPageElearning
        // rather than in a screen of its own.
        walkPages(open(ServiceActivity.class), WebPageElearning.class, "VAT Online Services", "VAT Online Services",
                "VAT Online Services", "VAT Online Services", "NBR e-Learning");
    }

    /** e-Learning pages; a page the site lacks stops the spinner and says so. */
    @Test
    public void eLearningOpensItsPages() throws Exception {
        walkPages(open(ELearningActivity.class), WebPageElearning.class, "NBR e-Learning", "VAT Courses", "e-Learning FAQ");
        // The stub server has no page at this address, so the screen shows a connection toast and
        // hides its loading spinner.
        WebPageElearning missing = open(WebPageElearning.class, new Intent(RuntimeEnvironment.getApplication(),
                WebPageElearning.class).putExtra("url", "http://nbrelearning.gov.bd/page/none"));
        awaitToast("Please check your internet connection");
        assertFalse(shown(missing.findViewById(R.id.spin_kit)));
    }

    /** About Us pages, and the officers of the data file with photos. */
    @Test
    public void aboutUsOpensPagesAndListsTheOfficers() throws Exception {
        AboutUs about = open(AboutUs.class);
        // Row 4 is null because it opens the officer list instead of a page; that row is checked
        // separately below.
        String[] titles = {"About Us", "Chairman Profile", "Commissioner Profile", "Commissioner Profile", null,
                "Division Office", "VAT Online Service Center"};
        for (int row = 0; row < titles.length; row++) {
            if (titles[row] != null) {
                assertTrue(openPage(about, row, WebPageInfo.class).contains("<title>" + titles[row] + "</title>"));
            }
        }
        clickRow((ListView) about.findViewById(R.id.lv), 4);
        OfficerListActivity officers = follow(started(about, OfficerListActivity.class));
        ListView list = officers.findViewById(R.id.lv);
        // The adapter is set only once the officer list reply has arrived, hence the wait.
        await(() -> list.getAdapter() != null);
        // The stub's data file holds three officers, and row 1 is inflated on its own so that its
        // texts can be read.
        assertEquals(3, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("Farhana Haque", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("Additional Commissioner", ((TextView) row.findViewById(R.id.designation)).getText().toString());
        ImageView photo = row.findViewById(R.id.img);
        // The photo loads after the row is built, so the test waits for a drawable instead of
        // checking at once.
        await(() -> photo.getDrawable() != null);
    }

    /** Home's Regulations lists the acts, and each row opens PDFLoader on an asset that exists. */
    @Test
    public void regulationsOpenTheirPdfs() throws Exception {
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.btn_regulations);
        RegulationsActivity regulations = follow(started(home, RegulationsActivity.class));
        ListView list = regulations.findViewById(R.id.lv);
        assertEquals(4, list.getAdapter().getCount());
        for (int row = 0; row < 4; row++) {
            clickRow(list, row);
            Intent intent = started(regulations, PDFLoader.class);
            // Opening and closing the asset throws IOException if no asset has that name, which
            // fails the test.
            regulations.getAssets().open(intent.getStringExtra("url")).close();
            // Starting PDFLoader with the intent checks that it comes up with that extra.
            follow(intent);
        }
    }

    /** The star opens the rate dialog on each screen; Rate now asks the market, No, thanks closes. */
    @Test
    public void starOpensTheRateDialog() throws Exception {
        Class<?>[] screens = {HomeActivity.class, FormActivity.class, ReportActivity.class, ResourceActivity.class,
                SupportActivity.class, VatDirectorates.class, ServiceActivity.class, ELearningActivity.class,
                AboutUs.class, CalculatorActivity.class, RegulationsActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = open((Class<Activity>) screen);
            // Each listed screen must have its own star view with the id rating.
            click(activity, R.id.rating);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The screen's class name is the failure message, so it names the screen that lacks
            // the dialog.
            assertTrue(screen.getName(), dialog.isShowing());
            TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            assertEquals("Rate This app", title.getText().toString());
            ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent market = shadowOf(activity).getNextStartedActivity();
            assertEquals(Uri.parse("market://details?id=com.cyvabex.zubrein.vat_online"), market.getData());
            // A second dialog is opened so that the negative button is checked on one that is
            // still showing.
            click(activity, R.id.rating);
            Dialog again = ShadowDialog.getLatestDialog();
            ((android.support.v7.app.AlertDialog) again).getButton(Dialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(again.isShowing());
        }
    }

    /** Back once warns, a second press within two seconds leaves. */
    @Test
    public void backTwiceLeavesHome() {
        HomeActivity home = open(HomeActivity.class);
        // Both presses happen back to back, well inside the two-second window.
        home.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
