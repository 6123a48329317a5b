/*
 * Tests the login, registration and forgot-password screens against the server. Each test builds
 * an activity with Robolectric, fills fields by view id, clicks, and checks toasts, started
 * intents, preferences and the local user database. Outcomes that need a server reply are awaited
 * with waitFor, while refusals decided on the device are read from the toast right after the
 * click. Fresh accounts use nanoTime-based emails, because the server is shared across tests and
 * refuses an address that is already registered.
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
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.rennoro.application.support.data.database.dbHandlers.DBUserInfoHandler;
import com.rennoro.application.ui.auth.forgotPassword.ForgotPassword;
import com.rennoro.application.ui.auth.login.Login;
import com.rennoro.application.ui.auth.register.Register;
import com.rennoro.application.ui.landing_page.LandingPage;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, forgot password. */
public class AuthTest extends AppTest {

    @Test
    public void loginStoresTokenCredentialsAndUserInfoThenOpensTheLandingPage() throws Exception {
        // A unique address each run keeps the shared server from answering "Email already exists".
        String email = "login." + System.nanoTime() + "@example.com";
        // Registered straight on the server with an empty mobile number; the verification code is
        // not used, and login still succeeds.
        register(email, "Fresh@123", "");
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        fill(login, R.id.emailET, email);
        fill(login, R.id.passwordET, "Fresh@123");
        login.findViewById(R.id.loginBtn).performClick();

        // nextStarted waits for the login reply, so the preference checks after it see what the
        // app stored.
        assertEquals(LandingPage.class.getName(), nextStarted(login).getComponent().getClassName());
        // The auth preference holds the stored login response, recognised by its access_token
        // field.
        assertTrue(prefs().getString("auth", "").contains("access_token"));
        assertEquals(email, prefs().getString("email", null));
        assertEquals("Fresh@123", prefs().getString("password", null));
        assertEquals(email, new DBUserInfoHandler().getUserInfo().getEmail());
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordAndTheEmployer() {
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        // The layout must have no view with the editEmail id.
        assertNull(login.findViewById(R.id.editEmail)); // no second, Java form
        login.findViewById(R.id.loginBtn).performClick();
        // The empty-field checks run before any network call, so the toast is read with no
        // waiting.
        assertEquals("Email Cannot be empty", toast());
        fill(login, R.id.emailET, "employer@example.com");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("Password cannot be empty", toast());
        assertNull(prefs().getString("auth", null));

        fill(login, R.id.passwordET, "Wrong@123");
        login.findViewById(R.id.loginBtn).performClick();
        // A wrong password is refused only after the server replies, so the toast is awaited.
        waitFor(() -> "Bad credentials".equals(toast()));

        fill(login, R.id.passwordET, "Employer@123");
        login.findViewById(R.id.loginBtn).performClick();
        // The employer's password is correct, but the app refuses any account that is not a job
        // seeker: no screen opens and the login screen stays.
        waitFor(() -> "Sorry, Please login as a Jobseeker".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // nothing of the refused login stays stored
        assertNull(prefs().getString("auth", null));
        assertNull(prefs().getString("password", null));
        assertNull(new DBUserInfoHandler().getUserInfo());
    }

    @Test
    public void registerPicksAnIndustryFromTheServerAndCreatesTheAccount() throws Exception {
        String email = "register." + System.nanoTime() + "@example.com";
        Activity register = openFromLogin(R.id.createAccountTV, Register.class);
        ListPopupWindow industries = openIndustryList(register);
        // Six industries come from the server; index 2, the third, must show as "Education".
        assertEquals(6, industries.getListView().getAdapter().getCount());
        industries.performItemClick(2);
        assertEquals("Education", text(register, R.id.industrySpinnerTV));

        fillForm(register, email);
        register.findViewById(R.id.registerBtn).performClick();
        // The screen finishing marks that the registration reply came back.
        waitFor(register::isFinishing);
        assertEquals("Register successful, Please verify your email", toast());
        // The address just registered is kept under newEmail.
        assertEquals(email, prefs().getString("newEmail", null));
        assertNotNull(server.lastEmailCode(email));
        // stored with the gender picked (Female)
        String token = "Bearer " + login(email, "New@1234").getAccessToken();
        assertTrue(call("GET", "rest/mob/jsInfo/dashboard", token, null, null).contains("\"gender\":\"F\""));
    }

    @Test
    public void registerRefusesAnInvalidEmailUncheckedTermsAndATakenEmail() {
        Activity register = Robolectric.buildActivity(Register.class).setup().get();
        // An industry is picked first so the later refusals come from the email and terms checks.
        openIndustryList(register).performItemClick(0);
        fillForm(register, "not-an-email");
        register.findViewById(R.id.registerBtn).performClick();
        // A malformed email is refused on the device, so the toast shows at once.
        assertEquals(register.getString(R.string.invalidEmail), toast());

        fill(register, R.id.emailET, "employer@example.com");
        // Valid email with terms unchecked: the terms check refuses before anything is sent.
        register.<CheckBox>findViewById(R.id.checkBox).setChecked(false);
        register.findViewById(R.id.registerBtn).performClick();
        assertEquals("You need to agree with Terms and Condition. Please select the check box below", toast());

        register.<CheckBox>findViewById(R.id.checkBox).setChecked(true);
        register.findViewById(R.id.registerBtn).performClick();
        // With the form valid, the taken address is refused by the server and the screen stays
        // open.
        waitFor(() -> "Email already exists".equals(toast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void registerTermsLinksOpenTheirPages() {
        Activity register = Robolectric.buildActivity(Register.class).setup().get();
        TextView terms = register.findViewById(R.id.termsAndConditionTV);
        // The terms text carries two URLSpans; clicking each starts an ACTION_VIEW intent, the
        // first for the terms page and the second for the privacy page.
        URLSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(terms);
        Intent page = shadowOf(register).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("/terms-and-conditions"));
        links[1].onClick(terms);
        assertTrue(shadowOf(register).getNextStartedActivity().getDataString().endsWith("/privacy-policies"));
    }

    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        String email = "forgot." + System.nanoTime() + "@example.com";
        register(email, "Fresh@123", "");
        Activity forgot = openFromLogin(R.id.forgotPasswordTV, ForgotPassword.class);
        fill(forgot, R.id.emailET, email);
        forgot.findViewById(R.id.sendBtn).performClick();
        // The success toast names the address, and the server must have recorded a reset code for
        // it.
        waitFor(() -> ("A password reset link was sent to " + email).equals(toast()));
        assertNotNull(server.lastResetCode(email));
    }

    @Test
    public void forgotPasswordRefusesAnEmptyEmailAndShowsTheServerErrorForAnUnknownOne() {
        Activity forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        // The layout must have no view with the editEmail id.
        assertNull(forgot.findViewById(R.id.editEmail));
        forgot.findViewById(R.id.sendBtn).performClick();
        assertEquals("Please enter your email address", toast());
        fill(forgot, R.id.emailET, "nobody@example.com");
        forgot.findViewById(R.id.sendBtn).performClick();
        // An unknown address gets the error naming it, and no reset code is recorded.
        waitFor(() -> "No account is registered with nobody@example.com".equals(toast()));
        assertNull(server.lastResetCode("nobody@example.com"));
    }

    /** Opens the screen through the login screen's link to it. */
    private static <T extends Activity> T openFromLogin(int link, Class<T> screen) {
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(link).performClick();
        // Checks that the link started the expected screen before building it.
        Intent intent = nextStarted(login);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the started intent so any extras it carries reach the new screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the industries to come from the server, then opens the screen's industry pop-up list. */
    private static ListPopupWindow openIndustryList(Activity register) {
        // The click is repeated each round because the pop-up opens only once the industries have
        // loaded; the wait ends when a pop-up exists.
        waitFor(() -> {
            register.findViewById(R.id.industrySpinner).performClick();
            return ShadowListPopupWindow.getLatestListPopupWindow() != null;
        });
        return ShadowListPopupWindow.getLatestListPopupWindow();
    }

    private static void fillForm(Activity register, String email) {
        fill(register, R.id.firstNameET, "New");
        fill(register, R.id.lastNameET, "Seeker");
        // Clicked rather than set, so the radio group's listener records the choice.
        register.findViewById(R.id.femaleRadioBtn).performClick();
        fill(register, R.id.emailET, email);
        fill(register, R.id.passwordET, "New@1234");
        fill(register, R.id.confirmPasswordET, "New@1234");
        // A ten-digit number, and matching password and confirmation, so only the case under test
        // is refused.
        fill(register, R.id.phoneET, "9800000001");
        register.<CheckBox>findViewById(R.id.checkBox).setChecked(true);
    }
}
