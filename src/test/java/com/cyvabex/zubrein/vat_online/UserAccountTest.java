/*
 * Drives the end-user account screens: login, registration with phone-code verification, forgotten
 * password and the profile. loginScreen opens UserLoginActivity with a source extra that decides
 * where a successful login goes: the profile for user_login and ComplainActivity for complain.
 * login only fills and submits a screen that is already open, so one screen can take several
 * attempts. Verification codes are read back with StubServer.lastCode, and the session lives in
 * the loggedin, loggedintype and phone preferences.
 */
package com.cyvabex.zubrein.vat_online;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyvabex.zubrein.vat_online.Complain.ComplainActivity;
import com.cyvabex.zubrein.vat_online.Login.LoginHome;
import com.cyvabex.zubrein.vat_online.Login.UserLoginActivity;
import com.cyvabex.zubrein.vat_online.Profile.ProfileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserAccountTest extends AppTest {

    /**
     * RAHIM is a registered, verified account. A login as NASIMA is sent to code verification
     * instead of a home screen.
     */
    static final String RAHIM = "01711000001", NASIMA = "01711000002";

    static UserLoginActivity loginScreen(String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class);
        intent.putExtra("source", source);
        return open(UserLoginActivity.class, intent);
    }

    /**
     * Submits without waiting; the caller then awaits a toast or a started activity.
     */
    static void login(Activity screen, String phone, String password) {
        type(screen, R.id.input_emaill, phone);
        type(screen, R.id.input_passwordd, password);
        click(screen, R.id.cardViewLogin);
    }

    /** A verified user logs in and lands on the profile. */
    @Test
    public void userLogsInToTheProfile() {
        UserLoginActivity screen = loginScreen("user_login");
        // With user_login as the source, a successful login opens ProfileActivity and stores the
        // user session.
        login(screen, RAHIM, "rahim123");
        assertEquals(ProfileActivity.class.getName(), awaitStarted(screen).getComponent().getClassName());
        assertEquals("yes", prefs().getString("loggedin", ""));
        assertEquals("user", prefs().getString("loggedintype", ""));
        assertEquals(RAHIM, prefs().getString("phone", ""));
    }

    @Test
    public void loginRepliesAndEmptyFields() {
        // Every refusal keeps the same screen open, so the later attempts reuse it.
        UserLoginActivity screen = loginScreen("complain");
        login(screen, RAHIM, "");
        assertEquals("Field must not empty", ShadowToast.getTextOfLatestToast());
        // An unregistered number gets a different message from a wrong password.
        login(screen, "01700000000", "x");
        awaitToast("This number is not registered");
        login(screen, RAHIM, "wrong");
        awaitToast("Check your number and password");
        // An unverified number starts CodeVerificationActivity with the phone in mobile, and a
        // code has been recorded for that number.
        login(screen, NASIMA, "nasima123");
        Intent verify = awaitStarted(screen);
        assertEquals(CodeVerificationActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(NASIMA, verify.getStringExtra("mobile"));
        assertNotNull(StubServer.lastCode(NASIMA));
        UserLoginActivity fromComplain = loginScreen("complain");
        login(fromComplain, RAHIM, "rahim123");
        assertEquals(ComplainActivity.class.getName(), awaitStarted(fromComplain).getComponent().getClassName());
    }

    /**
     * Clicking register reveals the registration layout. Male is chosen every time, so only the
     * name, number and passwords vary between calls.
     */
    static UserLoginActivity register(String name, String mobile, String password, String confirm) {
        UserLoginActivity screen = loginScreen("user_login");
        click(screen, R.id.register);
        assertTrue(shown(screen.findViewById(R.id.layoutRegistration)));
        type(screen, R.id.input_name, name);
        click(screen, R.id.male);
        type(screen, R.id.input_mobile, mobile);
        type(screen, R.id.input_password, password);
        type(screen, R.id.input_confirm_password, confirm);
        click(screen, R.id.cardViewRegister);
        return screen;
    }

    /** A new number registers, its code verifies it, and it can log in; resend after 30 s. */
    @Test
    public void registrationAndPhoneVerification() throws Exception {
        String mobile = "01911222333";
        UserLoginActivity screen = register("Tania Islam", mobile, "tania123", "tania123");
        CodeVerificationActivity verify = follow(awaitStarted(screen));
        assertEquals(mobile, text(verify, R.id.output_mobile));
        // The resend control shows only after 30 s, so 31 s of virtual time are advanced here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(shown(verify.findViewById(R.id.resend)));
        // The first code is kept to prove that resend records a different one and that only the
        // newest code is accepted.
        String first = StubServer.lastCode(mobile);
        click(verify, R.id.resend);
        await(() -> !first.equals(StubServer.lastCode(mobile)));
        // Resend restarts the wait: 20 s later it is still hidden, and 11 s more, 31 s in all,
        // shows it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(shown(verify.findViewById(R.id.resend)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(shown(verify.findViewById(R.id.resend)));

        type(verify, R.id.input_code, first);
        click(verify, R.id.confirm);
        awaitToast("Please check your verification code");
        type(verify, R.id.input_code, StubServer.lastCode(mobile));
        click(verify, R.id.confirm);
        // Successful verification returns to the login screen, where the registered password now
        // logs in to the profile.
        UserLoginActivity again = follow(awaitStarted(verify));
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
        login(again, mobile, "tania123");
        assertEquals(ProfileActivity.class.getName(), awaitStarted(again).getComponent().getClassName());
    }

    @Test
    public void registrationChecks() {
        register("", "01911222333", "a", "a");
        assertEquals("Field must not empty", ShadowToast.getTextOfLatestToast());
        register("Tania", "01911222333", "a", "b");
        assertEquals("please provide same password", ShadowToast.getTextOfLatestToast());
        // A nine-digit number is refused as invalid, while the eleven-digit numbers pass this
        // check.
        register("Tania", "019112223", "a", "a");
        assertEquals("please provide a valide mobile number", ShadowToast.getTextOfLatestToast());
        // A number that already has an account is refused by the server, so the test awaits the
        // toast instead of asserting it at once.
        register("Rahim", RAHIM, "a", "a");
        awaitToast("Already Registered");
    }

    /** Code by SMS, code check, new password; the new one logs in. */
    @Test
    public void forgottenPasswordIsReplaced() {
        ForgotPassActivity forgot = open(ForgotPassActivity.class);
        type(forgot, R.id.input_mobile, RAHIM);
        click(forgot, R.id.send);
        // The flow goes through three layouts: the number first, then the code in layout_two, then
        // the new password in layout_three. Each one shows only after the previous step is
        // accepted.
        await(() -> shown(forgot.findViewById(R.id.layout_two)));
        assertEquals(RAHIM, text(forgot, R.id.output_mobile));
        type(forgot, R.id.input_code, StubServer.lastCode(RAHIM));
        click(forgot, R.id.submit);
        await(() -> shown(forgot.findViewById(R.id.layout_three)));
        type(forgot, R.id.password, "fresh456");
        type(forgot, R.id.conpassword, "fresh456");
        click(forgot, R.id.confirm);
        awaitToast("Password changed successfully");
        // Success finishes the screen, and the new password logs in afterwards.
        assertTrue(forgot.isFinishing());
        UserLoginActivity screen = loginScreen("user_login");
        login(screen, RAHIM, "fresh456");
        assertEquals(ProfileActivity.class.getName(), awaitStarted(screen).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordChecks() {
        ForgotPassActivity forgot = open(ForgotPassActivity.class);
        click(forgot, R.id.send);
        assertEquals("Field must not empty", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.input_mobile, "0171");
        click(forgot, R.id.send);
        assertEquals("please provid a valide mobile number", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.input_mobile, "01700000000");
        click(forgot, R.id.send);
        awaitToast("This number is not registered.");
        type(forgot, R.id.input_mobile, RAHIM);
        click(forgot, R.id.send);
        await(() -> shown(forgot.findViewById(R.id.layout_two)));
        // The typed code is chosen to differ from the recorded one: 111111 when the recorded code
        // is 000000, and 000000 otherwise.
        type(forgot, R.id.input_code, "000000".equals(StubServer.lastCode(RAHIM)) ? "111111" : "000000");
        click(forgot, R.id.submit);
        awaitToast("Your verification code is wrong");
        // Different passwords are refused at once with a toast, without waiting for a reply.
        type(forgot, R.id.password, "a");
        type(forgot, R.id.conpassword, "b");
        click(forgot, R.id.confirm);
        assertEquals("Password not matched", ShadowToast.getTextOfLatestToast());
    }

    /** The profile shows the account, stores a new name, and logout clears the prefs; a refused update says so. */
    @Test
    public void profileShowsUpdatesAndLogsOut() {
        // A stored user session makes LoginHome forward to ProfileActivity.
        prefs().edit().putString("loggedin", "yes").putString("loggedintype", "user").putString("phone", RAHIM).commit();
        LoginHome loginHome = open(LoginHome.class);
        ProfileActivity profile = follow(started(loginHome, ProfileActivity.class));
        // The account details are read only once pro is shown.
        await(() -> shown(profile.findViewById(R.id.pro)));
        assertEquals("Rahim Uddin", text(profile, R.id.user_name));
        assertEquals("MALE", text(profile, R.id.gender));
        assertEquals(RAHIM, text(profile, R.id.phone));
        click(profile, R.id.cardViewUpdate);
        type(profile, R.id.update_name, "Rahim Chowdhury");
        click(profile, R.id.cardViewConfirm);
        // Confirming the new name finishes the profile. Reopening it shows the stored name, with
        // the gender unchanged.
        await(profile::isFinishing);

        ProfileActivity reopened = open(ProfileActivity.class);
        await(() -> shown(reopened.findViewById(R.id.pro)));
        assertEquals("Rahim Chowdhury", text(reopened, R.id.user_name));
        assertEquals("MALE", text(reopened, R.id.gender));
        click(reopened, R.id.cardViewLogout);
        assertEquals("no", prefs().getString("loggedin", ""));
        assertEquals("", prefs().getString("phone", ""));
        open(LoginHome.class);

        // With phone cleared, the update has no account to match and is refused, and the update
        // form stays on screen.
        ProfileActivity unknown = open(ProfileActivity.class);
        click(unknown, R.id.cardViewUpdate);
        type(unknown, R.id.update_name, "Nobody");
        click(unknown, R.id.cardViewConfirm);
        awaitToast("Profile not updated");
        assertTrue(shown(unknown.findViewById(R.id.update)));
    }
}
