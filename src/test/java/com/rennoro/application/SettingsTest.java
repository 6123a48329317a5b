/*
 * Robolectric tests for the settings hub and its password, email and mobile-number screens, run
 * against the test server. Most tests register and log a user in, build a screen, fill its fields,
 * tap a button and then wait for the screen to finish or for a toast. Each change is then
 * confirmed on the server, by logging in with the new password, by following a verify link through
 * SplashScreen to LandingPage, or by reading the profile JSON. Refusals go through assertRefused,
 * which expects a toast and an unfinished screen; the private helpers at the end fill fields, type
 * a six-digit OTP and fetch the profile.
 */
package com.rennoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.rennoro.application.support.data.api.responses.LoginApiResponse;
import com.rennoro.application.support.manager.AuthenticationManager;
import com.rennoro.application.ui.landing_page.LandingPage;
import com.rennoro.application.ui.mySetting.MySettings;
import com.rennoro.application.ui.mySetting.changeEmail.ChangeEmail;
import com.rennoro.application.ui.mySetting.changeMobile.ChangeMobileNumber;
import com.rennoro.application.ui.mySetting.changePassword.ChangePassword;
import com.rennoro.application.ui.splashscreen.SplashScreen;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Settings hub, change password, change email, change mobile number by OTP. */
public class SettingsTest extends AppTest {

    @Test
    public void settingsHubOpensTheThreeChangeScreens() {
        // The hub is built without a logged-in user, and its title must be the my_setting string.
        Activity settings = Robolectric.buildActivity(MySettings.class).setup().get();
        assertEquals(settings.getString(R.string.my_setting), text(settings, R.id.toolbarTitleTV));
        // getNextStartedActivity removes the intent it returns, so each row's click is paired with
        // exactly the screen it started.
        assertOpens(settings, R.id.changePasswordLayout, ChangePassword.class);
        assertOpens(settings, R.id.changeEmailLayout, ChangeEmail.class);
        assertOpens(settings, R.id.changePhoneNumberLayout, ChangeMobileNumber.class);
    }

    @Test
    public void changePasswordThenTheNewPasswordLogsInAlsoFromTheVerificationLink() throws Exception {
        registerAndLogin("settings.pw@example.com", "Old@1234", "9811100001");
        // as Register and Login's saveCredentials leave them
        prefs().edit().putString("newEmail", "settings.pw@example.com").putString("email", "settings.pw@example.com")
                .putString("password", "Old@1234").commit();
        Activity screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
        assertNull(screen.findViewById(R.id.editCurrentPassword)); // no second, Java form
        // fill takes id and text pairs, so this sets all three fields before the tap.
        fill(screen, R.id.currentPasswordET, "Old@1234", R.id.newPasswordET, "New@1234", R.id.confirmPasswordET, "New@1234");
        screen.findViewById(R.id.saveChangesBtn).performClick();
        // The screen finishes only after the server has answered, so waiting on isFinishing waits
        // for the request.
        waitFor(screen::isFinishing);
        assertEquals("Password changed successfully", toast());
        assertNotNull(login("settings.pw@example.com", "New@1234").getAccessToken());

        // the link in the registration mail logs in with the stored credentials
        String code = server.lastEmailCode("settings.pw@example.com");
        // Reaching LandingPage rather than Login shows that the splash's log-in still worked after
        // the password change.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jobportal.example/verify?code=" + code));
        Activity splash = Robolectric.buildActivity(SplashScreen.class, link).setup().get();
        assertEquals(LandingPage.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void changePasswordRefusesEmptyOrMismatchedFieldsAndAWrongOldPassword() throws Exception {
        registerAndLogin("settings.pw.rules@example.com", "Old@1234", "9811100002");
        Activity screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
        // Fields keep their text between calls: here new is New@1234 and confirm is still empty,
        // so the current-password check must come first.
        assertRefused(screen, "Current password is empty", R.id.currentPasswordET, "", R.id.newPasswordET, "New@1234");
        assertRefused(screen, "Confirm password is empty", R.id.currentPasswordET, "Old@1234", R.id.confirmPasswordET, "");
        // Current is Old@1234 and new is New@1234 from the calls before, and new@1234 differs only
        // in case, which is enough to fail the match.
        assertRefused(screen, "Password does not match", R.id.confirmPasswordET, "new@1234");
        // Three characters fail the length rule even though new and confirm agree.
        assertRefused(screen, "Password length should be greater than 5 characters.",
                R.id.newPasswordET, "Ab1", R.id.confirmPasswordET, "Ab1");

        fill(screen, R.id.currentPasswordET, "Wrong@123", R.id.newPasswordET, "New@1234", R.id.confirmPasswordET, "New@1234");
        screen.findViewById(R.id.saveChangesBtn).performClick();
        // The wrong old password is only detected by the server, so the test waits for the toast
        // instead of idling once.
        waitFor(() -> "Old password is incorrect".equals(toast()));
        assertFalse(screen.isFinishing());
        // The old password still logs in, so the refused change never reached the account.
        assertNotNull(login("settings.pw.rules@example.com", "Old@1234").getAccessToken());
    }

    @Test
    public void changeEmailKeepsTheNewEmailForTheVerificationLink() throws Exception {
        registerAndLogin("settings.mail@example.com", "Mail@1234", "9811100003");
        prefs().edit().putString("password", "Mail@1234").commit(); // as Login's saveCredentials leaves it
        Activity screen = Robolectric.buildActivity(ChangeEmail.class).setup().get();
        fill(screen, R.id.newEmailET, "settings.mail.new@example.com", R.id.confirmEmailET, "settings.mail.new@example.com",
                R.id.passwordET, "Mail@1234");
        screen.findViewById(R.id.saveChangesBtn).performClick();
        waitFor(screen::isFinishing);
        // After saving, the newEmail preference holds the address that the verify link is for.
        assertEquals("settings.mail.new@example.com", prefs().getString("newEmail", ""));

        // the link in the mail opens the splash, which verifies the code and logs in with the new email
        String code = server.lastEmailCode("settings.mail.new@example.com");
        // The code read here belongs to the new address, not to the registration address.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jobportal.example/verify?code=" + code));
        Activity splash = Robolectric.buildActivity(SplashScreen.class, link).setup().get();
        assertEquals(LandingPage.class.getName(), nextStarted(splash).getComponent().getClassName());
        // Once the splash has verified the code and logged in, the email preference has switched
        // to the new address.
        assertEquals("settings.mail.new@example.com", prefs().getString("email", ""));
    }

    @Test
    public void changeEmailRefusesAnInvalidOrMismatchedEmailAndAWrongPassword() throws Exception {
        registerAndLogin("settings.mail.rules@example.com", "Mail@1234", "9811100004");
        Activity screen = Robolectric.buildActivity(ChangeEmail.class).setup().get();
        // The password field is still empty here, yet the mismatch message wins, so the match is
        // checked before the password.
        assertRefused(screen, "Email does not match", R.id.newEmailET, "a.new@example.com", R.id.confirmEmailET, "b@example.com");
        assertRefused(screen, screen.getString(R.string.invalidEmail), R.id.newEmailET, "not-an-email",
                R.id.confirmEmailET, "not-an-email");
        assertRefused(screen, screen.getString(R.string.passwordEmpty), R.id.newEmailET, "a.new@example.com",
                R.id.confirmEmailET, "a.new@example.com", R.id.passwordET, "");

        fill(screen, R.id.passwordET, "Wrong@123");
        screen.findViewById(R.id.saveChangesBtn).performClick();
        waitFor(() -> "Password is incorrect".equals(toast()));
        assertFalse(screen.isFinishing());
        // No code exists for the new address, so the refused change sent no mail.
        assertEquals(null, server.lastEmailCode("a.new@example.com"));
    }

    @Test
    public void changeMobileNumberByOtp() throws Exception {
        registerAndLogin("settings.mobile@example.com", "Mob@1234", "9811100005");
        // openChangeMobile returns only once the screen shows the registered number, which means
        // the profile has loaded.
        ChangeMobileNumber screen = openChangeMobile("9811100005");
        fill(screen, R.id.newMobileNumberET, "9811100055");
        screen.findViewById(R.id.saveChangesBtn).performClick();
        // The OTP view becomes visible only after the send request succeeds.
        waitFor(() -> screen.findViewById(R.id.otpVerificationView).getVisibility() == View.VISIBLE);
        assertEquals("An OTP was sent to 9811100055", toast());

        enterOtp(screen, server.lastOtp("9811100055"));
        screen.findViewById(R.id.submitBtn).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Mobile number changed", toast());
        String profile = profile();
        // The profile is passed as the message, so a failing check prints the whole JSON.
        assertTrue(profile, profile.contains("\"mobNo\":\"9811100055\"") && profile.contains("\"verifyMobNo\":\"Y\""));
    }

    @Test
    public void changeMobileRefusesBadNumbersAndAWrongOtpAndResendsAfterTheCountdown() throws Exception {
        registerAndLogin("settings.mobile.rules@example.com", "Mob@1234", "9811100006");
        ChangeMobileNumber screen = openChangeMobile("9811100006");
        assertRefused(screen, "Please enter new mobile number", R.id.newMobileNumberET, "");
        // 981110006 has nine digits, one short of the ten used by every valid number in these
        // tests.
        assertRefused(screen, "Please enter valid mobile number", R.id.newMobileNumberET, "981110006");
        // The number the account already has is refused before any OTP is sent.
        assertRefused(screen, "Mobile number is same as previous number", R.id.newMobileNumberET, "9811100006");

        fill(screen, R.id.newMobileNumberET, "9811100066");
        screen.findViewById(R.id.saveChangesBtn).performClick();
        waitFor(() -> screen.findViewById(R.id.otpVerificationView).getVisibility() == View.VISIBLE);
        String otp = server.lastOtp("9811100066");
        // This code never equals the real one: when the server sent 123456 the test types 654321,
        // and otherwise it types 123456.
        enterOtp(screen, otp.equals("123456") ? "654321" : "123456");
        screen.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "Verification error".equals(toast()));
        assertFalse(screen.isFinishing());
        // The number on the server is unchanged after the failed OTP.
        assertTrue(profile().contains("\"mobNo\":\"9811100006\""));

        // resend waits for the 60 s countdown
        TextView resend = screen.findViewById(R.id.resendOtpBtn);
        assertEquals("60 seconds", text(screen, R.id.timerTV));
        assertFalse(resend.isClickable());
        // Idling the main looper for 61 s moves its clock past the 60 s countdown without waiting
        // in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("00:00", text(screen, R.id.timerTV));
        assertTrue(resend.isClickable());
        // The first send showed the same text, so without the reset toast() could match the old
        // toast at once.
        ShadowToast.reset();
        resend.performClick();
        waitFor(() -> "An OTP was sent to 9811100066".equals(toast()));
        // The resend restarts the countdown and makes the button unclickable again.
        assertEquals("60 seconds", text(screen, R.id.timerTV));
        assertFalse(resend.isClickable());
    }

    /** Registers a job seeker on the server and logs in as them. */
    private static void registerAndLogin(String email, String password, String mobile) throws Exception {
        // Logging in needs the account that register has just created on the server.
        register(email, password, mobile);
        login(email, password);
    }

    private static ChangeMobileNumber openChangeMobile(String current) {
        ChangeMobileNumber screen = Robolectric.buildActivity(ChangeMobileNumber.class).setup().get();
        // The screen fills the current number asynchronously, so the test waits for it instead of
        // reading it right after setup.
        waitFor(() -> current.equals(text(screen, R.id.currentMobileNumberET)));
        return screen;
    }

    private static void enterOtp(Activity screen, String otp) {
        int[] fields = {R.id.codeField1, R.id.codeField2, R.id.codeField3, R.id.codeField4, R.id.codeField5, R.id.codeField6};
        // Each digit goes into its own box: "123456" puts "1" in codeField1 through "6" in
        // codeField6. An OTP shorter than six characters throws from substring.
        for (int i = 0; i < 6; i++) ((EditText) screen.findViewById(fields[i])).setText(otp.substring(i, i + 1));
    }

    /** The logged-in user's profile as the server holds it (JSON). */
    private static String profile() throws Exception {
        // The stored authentication gives the header value, type, space, token: a type "bearer"
        // and token "t1" give "bearer t1".
        LoginApiResponse auth = new AuthenticationManager().getAuthentication(context());
        return call("GET", "rest/mob/jsInfo/dashboard", auth.getTokenType() + " " + auth.getAccessToken(), null, null);
    }

    private static void assertOpens(Activity hub, int row, Class<?> screen) {
        hub.findViewById(row).performClick();
        // If the click started nothing, getNextStartedActivity returns null and this line throws
        // instead of failing the assertion.
        assertEquals(screen.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    /** Fills the given fields (id, text, …), taps save and expects the validation message and no request. */
    private static void assertRefused(Activity screen, String message, Object... fields) {
        fill(screen, fields);
        screen.findViewById(R.id.saveChangesBtn).performClick();
        // Idling runs the work the click posted, so any validation toast is shown before it is
        // read.
        idle();
        assertEquals(message, toast());
        assertFalse(screen.isFinishing());
    }

    private static void fill(Activity screen, Object... fields) {
        // Entries alternate boxed int id and String text; an odd count overruns the array, and an
        // id that is not an EditText throws ClassCastException.
        for (int i = 0; i < fields.length; i += 2) ((EditText) screen.findViewById((int) fields[i])).setText((String) fields[i + 1]);
    }
}
