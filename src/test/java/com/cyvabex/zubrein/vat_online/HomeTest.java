/*
 * Opens Home from the package's launch intent and presses each button in turn, checking the class
 * of the activity that each one starts. Because each check consumes the started intent, a button
 * that starts nothing or the wrong screen fails at its own row.
 */
package com.cyvabex.zubrein.vat_online;

import android.content.Intent;

import com.cyvabex.zubrein.vat_online.About_Us.AboutUs;
import com.cyvabex.zubrein.vat_online.Calculator.CalculatorActivity;
import com.cyvabex.zubrein.vat_online.CheckBIN.SearchActivity;
import com.cyvabex.zubrein.vat_online.Forms.FormActivity;
import com.cyvabex.zubrein.vat_online.Login.LoginHome;
import com.cyvabex.zubrein.vat_online.Login.UserLoginActivity;
import com.cyvabex.zubrein.vat_online.Online_Services.ServiceActivity;
import com.cyvabex.zubrein.vat_online.Regulations.RegulationsActivity;
import com.cyvabex.zubrein.vat_online.Reports.ReportActivity;
import com.cyvabex.zubrein.vat_online.Resources.ResourceActivity;
import com.cyvabex.zubrein.vat_online.Support.SupportActivity;
import com.cyvabex.zubrein.vat_online.VAT_eLearning.ELearningActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTest {

    /** The launcher entry opens Home with today's date and "Login", and each button opens its screen. */
    @Test
    public void launcherOpensHomeAndEveryButtonOpensItsScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cyvabex.zubrein.vat_online");
        // Home is built with the real launch intent, and the next assertion confirms that the
        // manifest resolves that intent to HomeActivity.
        HomeActivity home = (HomeActivity) open(HomeActivity.class, launch);
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // The expected text is formatted the same way, in the FULL style of the default locale.
        assertEquals(DateFormat.getDateInstance(DateFormat.FULL).format(new Date()), text(home, R.id.date));
        // With no login stored, the header reads "Login" and the notification icon is expected
        // hidden.
        assertEquals("Login", text(home, R.id.txt_login));
        assertFalse(shown(home.findViewById(R.id.noti_icon)));

        // Each row pairs a view id with the activity class that clicking it must start.
        Object[][] buttons = {{R.id.btn_check_bin, SearchActivity.class}, {R.id.btn_calculator, CalculatorActivity.class},
                {R.id.btn_form, FormActivity.class}, {R.id.btn_report, ReportActivity.class},
                {R.id.btn_regulations, RegulationsActivity.class}, {R.id.btn_resources, ResourceActivity.class},
                {R.id.btn_support, SupportActivity.class}, {R.id.btn_service, ServiceActivity.class},
                {R.id.button_eLearning, ELearningActivity.class}, {R.id.btn_profile, LoginHome.class},
                {R.id.info, AboutUs.class}, {R.id.notification, NotificationActivity.class}};
        for (Object[] button : buttons) {
            click(home, (Integer) button[0]);
            started(home, (Class<?>) button[1]);
        }
        // No login is stored, so Complain is refused with a toast and leads to the login screen
        // tagged with source "complain".
        click(home, R.id.btn_complain);
        assertEquals("You must loggin first .", ShadowToast.getTextOfLatestToast());
        assertEquals("complain", started(home, UserLoginActivity.class).getStringExtra("source"));
    }
}
