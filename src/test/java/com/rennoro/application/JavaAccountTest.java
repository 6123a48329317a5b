/*
 * Drives the Java-side account screens under Robolectric against a test server. The flows covered
 * are login, password reset, OTP verification, the home page and its navigation, push-notification
 * routing, the in-app browser, push-token refresh and the three-step registration. Most tests
 * build an activity, fill its views and click, then check one of four things: the intent the
 * activity started, a toast, the fragment in the home container, or data read back by posting to
 * the server's dashboard endpoint. Screens that need a logged-in user get one from
 * PreferenceHelper, seeded with SEEKER or a similar JSON string before the activity is built. The
 * static helpers dialog, shown, step, select and pushed hold the waiting that fragments, spinners
 * and notifications need.
 */
package com.rennoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.rennoro.application.activity.ApplicationStatus;
import com.rennoro.application.activity.DefaultPage;
import com.rennoro.application.activity.ForgotPassword;
import com.rennoro.application.activity.JobAlert;
import com.rennoro.application.activity.JobSearchActivity;
import com.rennoro.application.activity.JobSearchDetail;
import com.rennoro.application.activity.JobejeeBrowser;
import com.rennoro.application.activity.JobsForYou;
import com.rennoro.application.activity.LoginActivity;
import com.rennoro.application.activity.NewspaperDetails;
import com.rennoro.application.activity.NewspaperJobs;
import com.rennoro.application.activity.Notification;
import com.rennoro.application.activity.OTPVerification;
import com.rennoro.application.activity.ProfilePerformance;
import com.rennoro.application.activity.Questionaire;
import com.rennoro.application.activity.ReferFriend;
import com.rennoro.application.activity.RegisterAndApply;
import com.rennoro.application.activity.SettingsActivity;
import com.rennoro.application.activity.SplashScreenActivity;
import com.rennoro.application.broadcastreceivers.FirebaseInstanceServiceId;
import com.rennoro.application.broadcastreceivers.FirebaseServiceMessaging;
import com.rennoro.application.fragments.Frag_NewsByCategoroy;
import com.rennoro.application.fragments.ProfileFragment;
import com.rennoro.application.fragments.RecommendedJob;
import com.rennoro.application.fragments.SuggestedCompanies;
import com.rennoro.application.storage.PreferenceHelper;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

/** The Java half's log in, password reset, OTP, home page, push messages, browser and registration. */
public class JavaAccountTest extends AppTest {

    /**
     * Checks the login screen's two links, then three login attempts: a wrong password and an
     * employer account both get the same toast and store no user, and a seeker reaches the home
     * page. Because both refusals share one message, the test cannot tell a bad password from a
     * refused account type.
     */
    @Test
    public void seedUsersLogInAndAWrongPasswordOrAnEmployerIsRefused() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(login.findViewById(R.id.emailET)); // no second, Kotlin form
        login.findViewById(R.id.tvRegister).performClick();
        // The register link passes "register" under the key "register", the same extra the
        // registration test gives RegisterAndApply.
        Intent register = nextStarted(login);
        assertEquals(RegisterAndApply.class.getName(), JavaStartTest.target(register));
        assertEquals("register", register.getStringExtra("register"));
        login.findViewById(R.id.tvForgotPwd).performClick();
        assertEquals(ForgotPassword.class.getName(), JavaStartTest.target(nextStarted(login)));

        fill(login, R.id.editEmail, "seeker@example.com");
        fill(login, R.id.editPassword, "Wrong@123");
        login.findViewById(R.id.relativeLogin).performClick();
        // Refusals are awaited with waitFor, while the successful login further down is asserted
        // right after its click.
        waitFor(() -> "Invalid Username or Password".equals(toast()));
        // Clearing the toast means the employer check needs a fresh refusal; otherwise it could
        // pass on the toast left by the wrong password.
        ShadowToast.reset();
        fill(login, R.id.editEmail, "employer@example.com");
        fill(login, R.id.editPassword, "Employer@123");
        login.findViewById(R.id.relativeLogin).performClick();
        waitFor(() -> "Invalid Username or Password".equals(toast()));
        // After both refusals no user model has been stored and the screen is still open.
        assertNull(PreferenceHelper.getUserDetailModel(login));
        assertFalse(login.isFinishing());

        fill(login, R.id.editEmail, "seeker@example.com");
        // The push token is stored before the good login so that the server check below can find
        // "device-7" registered as part of that login.
        PreferenceHelper.setFirebaseToken(login, "device-7");
        fill(login, R.id.editPassword, "Seeker@123");
        login.findViewById(R.id.relativeLogin).performClick();
        assertEquals(DefaultPage.class.getName(), JavaStartTest.target(nextStarted(login)));
        assertTrue(login.isFinishing());
        // The stored user model is a JSON string; id "1" is the same seeker that SEEKER describes.
        JSONObject user = new JSONObject(PreferenceHelper.getUserDetailModel(login));
        assertEquals("1", user.getString("jsInfoId"));
        assertEquals("seeker@example.com", user.getString("email"));
        assertTrue(server.deviceRegistered("device-7"));

        // Clears the stored seeker so the next login screen starts with no user.
        PreferenceHelper.setUserDetailModel(login, null);
        // The account this test calls unverified still reaches home, and its stored jsInfoId "3"
        // is the id the profile-completion test seeds.
        Activity unverified = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(unverified, R.id.editEmail, "hari@example.com");
        fill(unverified, R.id.editPassword, "Hari@1234");
        unverified.findViewById(R.id.relativeLogin).performClick();
        assertEquals(DefaultPage.class.getName(), JavaStartTest.target(nextStarted(unverified)));
        assertEquals("3", new JSONObject(PreferenceHelper.getUserDetailModel(unverified)).getString("jsInfoId"));
    }

    /**
     * With a user stored, LoginActivity forwards launch extras. A "newspaper" value opens
     * NewspaperDetails, with that value passed on as "jobCreateId". A bare "jobCreateId" opens
     * JobSearchDetail.
     */
    @Test
    public void aStoredUserWithTheSplashExtrasOpensTheLinkedJob() {
        PreferenceHelper.setUserDetailModel(context(), SEEKER);
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("newspaper", "5001")).setup().get();
        Intent news = nextStarted(login);
        assertEquals(NewspaperDetails.class.getName(), JavaStartTest.target(news));
        assertEquals("5001", news.getStringExtra("jobCreateId"));
        login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("jobCreateId", "1001")).setup().get();
        Intent job = nextStarted(login);
        assertEquals(JobSearchDetail.class.getName(), JavaStartTest.target(job));
        assertEquals("1001", job.getStringExtra("jobCreateId"));
        // Repeats the newspaper launch after the job launch, so the route must not depend on which
        // activity was built before it.
        login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("newspaper", "5001")).setup().get();
        news = nextStarted(login);
        assertEquals(NewspaperDetails.class.getName(), JavaStartTest.target(news));
        assertEquals("5001", news.getStringExtra("jobCreateId"));
    }

    @Test
    public void forgotPasswordSendsTheMailAndRefusesAnUnknownEmail() {
        Activity forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        // Same check as on the login screen: this layout has no emailET view.
        assertNull(forgot.findViewById(R.id.emailET));
        fill(forgot, R.id.editEmail, "nobody@example.com");
        forgot.findViewById(R.id.relativeSubmit).performClick();
        // An unknown address gets a toast that names it and the screen stays open. A known address
        // gets the verify message, the screen finishes, and a reset code is left on the server.
        waitFor(() -> "No account is registered with nobody@example.com".equals(toast()));
        assertFalse(forgot.isFinishing());
        fill(forgot, R.id.editEmail, "seeker@example.com");
        forgot.findViewById(R.id.relativeSubmit).performClick();
        waitFor(() -> forgot.getString(R.string.forget_pwd_verify_msg).equals(toast()));
        assertTrue(forgot.isFinishing());
        // A non-null reset code shows the server generated one for the address, beyond the toast
        // having appeared.
        assertNotNull(server.lastResetCode("seeker@example.com"));
    }

    /**
     * User model for seeker id 1. Tests write it through PreferenceHelper so that screens reading
     * the logged-in user start as this seeker.
     */
    static final String SEEKER = "{\"status\":\"success\",\"jsInfoId\":\"1\",\"userDetailId\":\"1\"}";

    /**
     * Waits until a fragment with the tag is attached, then looks it up again. Its view may not
     * exist yet, unlike with step, which also waits for the view.
     */
    static Fragment dialog(FragmentActivity host, String tag) {
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Calls idle before looking up defaultPageContainer so a transaction begun by the preceding
     * click can be in place. Returns null when the container holds no fragment.
     */
    static Fragment shown(FragmentActivity host) {
        idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.defaultPageContainer);
    }

    @Test
    public void otpVerificationRefusesAWrongCodeAndResendsBySmsOrEmail() throws Exception {
        // The raw reply from generateOTP becomes the screen's "JOBAPPLY" extra, and the screen's
        // message is then expected to show the phone number sent in that request.
        String sent = call("POST", "rest/mob/sendSms/generateOTP", JavaStartTest.bearer(), "application/json",
                "{\"phoneNo\":\"9841000077\",\"email\":\"otp.user@example.com\"}");
        OTPVerification otp = Robolectric.buildActivity(OTPVerification.class,
                new Intent().putExtra("JOBAPPLY", sent)).setup().get();
        // Drops the first seven characters of the bearer value and stores the rest as the OAuth2
        // key.
        PreferenceHelper.setoAuth2Key(otp, JavaStartTest.bearer().substring(7));
        assertTrue(text(otp, R.id.tvOtpMsg).contains("9841000077"));
        // An all-zero code serves as a code the server rejects.
        fill(otp, R.id.editCode, "000000");
        otp.findViewById(R.id.relativeVerify).performClick();
        waitFor(() -> "The OTP is incorrect".equals(toast()));
        assertFalse(otp.isFinishing());

        otp.findViewById(R.id.tvResendCode).performClick();
        // With the dialog's default choice the resend goes by SMS and the button reads "Mobile
        // Verification". Checking radioOtpEmail below switches both the button and the message to
        // email.
        dialog(otp, "otp").getView().findViewById(R.id.relativeResend).performClick();
        waitFor(() -> "Verification Code Sent".equals(toast()));
        assertEquals("Mobile Verification", text(otp, R.id.tvButtonText));

        // Cleared so the second "Verification Code Sent" must come from the email resend, not
        // linger from the SMS one.
        ShadowToast.reset();
        otp.findViewById(R.id.tvResendCode).performClick();
        View choice = dialog(otp, "otp").getView();
        ((RadioButton) choice.findViewById(R.id.radioOtpEmail)).setChecked(true);
        choice.findViewById(R.id.relativeResend).performClick();
        waitFor(() -> "Verification Code Sent".equals(toast()));
        assertEquals("Email Verification", text(otp, R.id.tvButtonText));
        assertTrue(text(otp, R.id.tvOtpMsg).contains("otp.user@example.com"));
        // The code the server last sent to that email address is the one that verifies.
        fill(otp, R.id.editCode, server.lastOtp("otp.user@example.com"));
        otp.findViewById(R.id.relativeVerify).performClick();
        waitFor(otp::isFinishing);
        // A successful check finishes with result code 1 and an "OTP" extra of 1. The registration
        // test hands this same result back to RegisterAndApply.
        assertEquals(1, shadowOf(otp).getResultCode());
        assertEquals(1, shadowOf(otp).getResultIntent().getIntExtra("OTP", -1));
    }

    @Test
    public void homeShowsRecommendedJobsAndVerifiesTheMobile() throws Exception {
        PreferenceHelper.setUserDetailModel(context(), SEEKER);
        DefaultPage home = Robolectric.buildActivity(DefaultPage.class).setup().get();
        // Waits for both the RecommendedJob fragment and a visible verify-mobile link, since the
        // link only shows for a seeker whose mobile is not yet verified.
        waitFor(() -> shown(home) instanceof RecommendedJob && home.findViewById(R.id.tvVerifyMobile).isShown());
        RecyclerView jobs = shown(home).getView().findViewById(R.id.recycler_view);
        assertTrue(jobs.getAdapter().getItemCount() > 0);

        home.findViewById(R.id.tvVerifyMobile).performClick();
        View verify = dialog(home, "verify").getView();
        ((EditText) verify.findViewById(R.id.editOtp)).setText("000000");
        verify.findViewById(R.id.buttonVerify).performClick();
        waitFor(() -> "The OTP is incorrect".equals(toast()));
        ((EditText) verify.findViewById(R.id.editOtp)).setText(server.lastOtp("9841000001"));
        verify.findViewById(R.id.buttonVerify).performClick();
        waitFor(() -> "Mobile Verified".equals(toast()));
        waitFor(() -> !home.findViewById(R.id.tvVerifyMobile).isShown());
        // Confirms on the server that the seeker's mobVerified flag is now "Y", not only that the
        // link disappeared.
        assertEquals("Y", new JSONObject(call("POST", "rest/mob/jsInfo/dashboard", JavaStartTest.bearer(),
                "application/json", "{\"jsInfoId\":\"1\"}")).getString("mobVerified"));
    }

    @Test
    public void homeRowsOpenTheirScreens() {
        PreferenceHelper.setUserDetailModel(context(), SEEKER);
        DefaultPage home = Robolectric.buildActivity(DefaultPage.class).setup().get();
        waitFor(() -> shown(home) instanceof RecommendedJob);
        // Each pair holds a home row and the activity its click should start. The loop clicks the
        // rows in order and checks each started intent.
        Object[][] rows = {{R.id.tvSearchJobs, JobSearchActivity.class}, {R.id.tvJobsForYou, JobsForYou.class},
            {R.id.tvJobAlerts, JobAlert.class}, {R.id.tvNewspaperJobs, NewspaperJobs.class},
            {R.id.tvNotifications, Notification.class}, {R.id.tvProfilePerformance, ProfilePerformance.class},
            {R.id.tvReferFriend, ReferFriend.class}, {R.id.tvSettings, SettingsActivity.class}};
        for (Object[] row : rows) {
            home.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), JavaStartTest.target(nextStarted(home)));
        }
        // These three rows swap fragments inside defaultPageContainer instead of starting
        // activities.
        home.findViewById(R.id.tvJobsByCategory).performClick();
        assertTrue(shown(home) instanceof Frag_NewsByCategoroy);
        home.findViewById(R.id.tvCompanies).performClick();
        assertTrue(shown(home) instanceof SuggestedCompanies);
        // Back from companies lands on RecommendedJob, not on the category fragment opened before
        // it.
        home.onBackPressed();
        assertTrue(shown(home) instanceof RecommendedJob);
        home.findViewById(R.id.tvMyProfile).performClick();
        assertTrue(shown(home) instanceof ProfileFragment);
        // Opening the profile fragment also sets the toolbar title to "Profile".
        assertEquals("Profile", text(home, R.id.toolbarTitle));
    }

    @Test
    public void homeExtrasAndResultsOpenTheirSteps() {
        PreferenceHelper.setUserDetailModel(context(), SEEKER);
        // NEW_VERSION set to true shows a dialog tagged "version". The returned fragment is
        // unused; the call only proves the dialog appears.
        DefaultPage home = Robolectric.buildActivity(DefaultPage.class, new Intent().putExtra("NEW_VERSION", true)).setup().get();
        dialog(home, "version");
        home.findViewById(R.id.tvProfilePerformance).performClick();
        Intent performance = nextStarted(home);
        // Returning PROFILE_CODE from the performance screen switches home to ProfileFragment. The
        // result intent carries no extras, so the code alone decides the switch.
        shadowOf(home).receiveResult(performance, DefaultPage.PROFILE_CODE, new Intent(home, DefaultPage.class));
        assertTrue(shown(home) instanceof ProfileFragment);

        // With both "jobCreateId" and "questionaire", home starts Questionaire and passes both
        // values on. With only "jobCreateId" it starts JobSearchDetail instead.
        home = Robolectric.buildActivity(DefaultPage.class,
                new Intent().putExtra("jobCreateId", "1002").putExtra("questionaire", "71")).setup().get();
        Intent questions = nextStarted(home);
        assertEquals(Questionaire.class.getName(), JavaStartTest.target(questions));
        assertEquals("1002", questions.getStringExtra("jobCreateId"));
        assertEquals("71", questions.getStringExtra("questionaire"));
        home = Robolectric.buildActivity(DefaultPage.class, new Intent().putExtra("jobCreateId", "1001")).setup().get();
        Intent job = nextStarted(home);
        assertEquals(JobSearchDetail.class.getName(), JavaStartTest.target(job));
        assertEquals("1001", job.getStringExtra("jobCreateId"));
    }

    @Test
    public void completeYourProfileAndChangeOrRemoveThePicture() throws Exception {
        // Seeds user id "3", for whom RecommendedJob shows the complete-profile card.
        PreferenceHelper.setUserDetailModel(context(), "{\"status\":\"success\",\"jsInfoId\":\"3\",\"userDetailId\":\"3\"}");
        DefaultPage home = Robolectric.buildActivity(DefaultPage.class).setup().get();
        waitFor(() -> shown(home) instanceof RecommendedJob && shown(home).getView().findViewById(R.id.relativeCompleteProfile).isShown());
        shown(home).getView().findViewById(R.id.relativeCompleteProfile).performClick();
        waitFor(() -> shown(home) instanceof ProfileFragment && shown(home).getView() != null);
        assertEquals("Profile", text(home, R.id.toolbarTitle));

        // A small picked file named with a .png ending. The image URL the server stores is then
        // expected to keep that ending.
        Uri photo = PickedFiles.file("me.png", new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shown(home).getView().findViewById(R.id.tvChangePicture).performClick();
        dialog(home, "picture").getView().findViewById(R.id.relativeNewProfilePic).performClick();
        Intent picker = nextStarted(home);
        // The picture dialog opens an ACTION_OPEN_DOCUMENT picker, and its result is delivered
        // back by hand with the file URI as data.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        waitFor(() -> "Photo uploaded sucessfully".equals(toast()));
        String url = new JSONObject(call("POST", "rest/mob/jsInfo/dashboard", JavaStartTest.bearer(),
                "application/json", "{\"jsInfoId\":\"3\"}")).getString("profileImage");
        // Passing url as the assertion message makes a failure show the stored value.
        assertTrue(url, url.endsWith(".png"));

        shown(home).getView().findViewById(R.id.tvChangePicture).performClick();
        dialog(home, "picture").getView().findViewById(R.id.relativeRemovePic).performClick();
        // Removal is checked on the view only: after idling, imgProfile shows the placeholder
        // mipmap.
        idle();
        ImageView picture = shown(home).getView().findViewById(R.id.imgProfile);
        assertEquals(R.mipmap.img_user_placeholder, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    /** The intent the latest notification opens. */
    static Intent pushed(Bundle message) {
        // Runs one message through FirebaseServiceMessaging and returns the last intent in the
        // posted notification's content PendingIntent.
        FirebaseServiceMessaging service = Robolectric.setupService(FirebaseServiceMessaging.class);
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first means the lookup below can only find a notification posted by this
        // message.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage(message));
        // Only a notification posted with id 0 is found; if none is, null is returned, which the
        // routing test expects for one case.
        android.app.Notification shown = shadowOf(manager).getNotification(0);
        if (shown == null) return null;
        Intent[] intents = ((ShadowPendingIntent) shadowOf(shown.contentIntent)).getSavedIntents();
        // The PendingIntent can hold a stack of intents; the last one is the screen a tap brings
        // up.
        return intents[intents.length - 1];
    }

    /**
     * Keys under "gcm.notification." are read by RemoteMessage as the notification title and body.
     * statusCode and adUrl travel as data entries.
     */
    static Bundle push(String statusCode) {
        Bundle b = new Bundle();
        b.putString("gcm.notification.title", "Jobs");
        b.putString("gcm.notification.body", "Something new");
        b.putString("statusCode", statusCode);
        b.putString("adUrl", "https://jobportal.example/ad");
        return b;
    }

    @Test
    public void pushMessagesOpenTheScreenOfTheirStatusCode() {
        // Its notifications name no channel: Android 8 and later show them only to an app that targets an older version.
        assertTrue(context().getApplicationInfo().targetSdkVersion < android.os.Build.VERSION_CODES.O);
        // With no stored user, a "101" push posts nothing, but a "105" push still opens
        // SplashScreenActivity with NEW_VERSION set.
        assertNull(pushed(push("101")));
        Intent update = pushed(push("105"));
        assertEquals(SplashScreenActivity.class.getName(), JavaStartTest.target(update));
        assertTrue(update.getBooleanExtra("NEW_VERSION", false));

        PreferenceHelper.setUserDetailModel(context(), SEEKER);
        // With the seeker stored, each status code opens its screen. In the loop, only "105"
        // carries NEW_VERSION, and every other code carries EXTRA_LAUNCHED_BY_NOTIFICATION.
        Object[][] routes = {{"101", JobsForYou.class}, {"102", JobsForYou.class}, {"103", ApplicationStatus.class},
            {"104", ReferFriend.class}, {"105", DefaultPage.class}, {"106", JobejeeBrowser.class}};
        for (Object[] route : routes) {
            Intent opens = pushed(push((String) route[0]));
            assertEquals(((Class<?>) route[1]).getName(), JavaStartTest.target(opens));
            assertEquals(route[0].equals("105"), opens.getBooleanExtra("NEW_VERSION", false));
            assertEquals(!route[0].equals("105"), opens.getBooleanExtra("EXTRA_LAUNCHED_BY_NOTIFICATION", false));
        }
        // For code 106 the message's adUrl is passed on as the "url" extra.
        Intent ad = pushed(push("106"));
        assertEquals("https://jobportal.example/ad", ad.getStringExtra("url"));

        JobejeeBrowser browser = Robolectric.buildActivity(JobejeeBrowser.class, ad).setup().get();
        WebView page = browser.findViewById(R.id.webView);
        assertEquals("https://jobportal.example/ad", shadowOf(page).getLastLoadedUrl());
        // The push intent carries EXTRA_LAUNCHED_BY_NOTIFICATION. Back from this browser starts
        // DefaultPage and finishes, while the plain url launch below just finishes with nothing
        // started.
        browser.onBackPressed();
        Intent back = nextStarted(browser);
        assertEquals(DefaultPage.class.getName(), JavaStartTest.target(back));
        assertTrue(browser.isFinishing());

        browser = Robolectric.buildActivity(JobejeeBrowser.class,
                new Intent().putExtra("url", "https://jobportal.example/faq")).setup().get();
        browser.onBackPressed();
        assertNull(shadowOf(browser).getNextStartedActivity());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aRefreshedPushTokenIsStoredAndRegistered() {
        FirebaseInstanceServiceId service = Robolectric.setupService(FirebaseInstanceServiceId.class);
        service.onTokenRefresh();
        // After the refresh, the current instance token is expected both in preferences and, once
        // the request completes, registered on the server.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, PreferenceHelper.getFirebaseToken(context()));
        waitFor(() -> server.deviceRegistered(token));
    }

    /**
     * Sets a spinner position, retrying up to five times until it holds. Each pass waits for an
     * adapter with more than position items, runs the main looper for 100 ms, then waits half a
     * second of wall-clock time. If the spinner already shows the position, the loop does not run.
     * The assertion fails if five tries do not stick.
     */
    static void select(View form, int id, int position) {
        Spinner spinner = form.findViewById(id);
        for (int tries = 0; tries < 5 && spinner.getSelectedItemPosition() != position; tries++) {
            waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
            spinner.setSelection(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            long settled = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > settled);
        }
        assertEquals(position, spinner.getSelectedItemPosition());
    }

    static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Unlike dialog, also waits for the tagged fragment's view, because the form fields are read
     * straight from it.
     */
    static View step(FragmentActivity host, String tag) {
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag(tag) != null
                && host.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return host.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void registrationVerifiesTheMobileUploadsTheCvAndStoresEmploymentAndEducation() throws Exception {
        RegisterAndApply register = Robolectric.buildActivity(RegisterAndApply.class,
                new Intent().putExtra("register", "register")).setup().get();
        // Step one of registration: personal details, mobile, city, gender, experience, industry
        // and functional area.
        View form = step(register, "reg_apply_step_one");
        type(form, R.id.editFirstName, "Maya");
        type(form, R.id.editLastName, "Thapa");
        type(form, R.id.editEmail, "maya.thapa@example.com");
        type(form, R.id.editNewPass, "Maya@1234");
        type(form, R.id.editCountryCode, "977");
        type(form, R.id.editMobile, "9841000088");
        select(form, R.id.spinnerCity, 1);
        ((RadioButton) form.findViewById(R.id.radioFemale)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.radioProfessional)).setChecked(true);
        select(form, R.id.spinnerYear, 4);
        select(form, R.id.spinnerIndustry, 1);
        select(form, R.id.spinnerFunctionalArea, 1);

        // The résumé link starts a picker, and its result is delivered with a PDF file. After the
        // "Resume Uploaded" toast, the link's text ends with the file's extension.
        form.findViewById(R.id.tvUploadResume).performClick();
        Intent picker = nextStarted(register);
        shadowOf(register).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(PickedFiles.file("cv.pdf", "%PDF-1.4 Maya's CV".getBytes())));
        waitFor(() -> "Resume Uploaded".equals(toast()));
        assertTrue(text(register, R.id.tvUploadResume).endsWith(".pdf"));
        // Register is pressed three times. The first press marks the résumé title "Required", the
        // second reports the unchecked terms, and the third, with terms checked, starts
        // OTPVerification.
        form.findViewById(R.id.relativeRegister).performClick();
        assertEquals("Required", ((EditText) form.findViewById(R.id.editHeaderResumeTitle)).getError().toString());
        type(form, R.id.editHeaderResumeTitle, "Accountant");
        form.findViewById(R.id.relativeRegister).performClick();
        assertEquals("Please agree to our Terms and Conditions", toast());
        ((CheckBox) form.findViewById(R.id.checkTerms)).setChecked(true);
        form.findViewById(R.id.relativeRegister).performClick();

        Intent otpScreen = nextStarted(register);
        assertEquals(OTPVerification.class.getName(), JavaStartTest.target(otpScreen));
        // The OTP activity is built from the started intent, and its result is passed back to the
        // registration screen by hand, since Robolectric does not run a started activity on its
        // own.
        OTPVerification otp = Robolectric.buildActivity(OTPVerification.class, otpScreen).setup().get();
        fill(otp, R.id.editCode, server.lastOtp("9841000088"));
        otp.findViewById(R.id.relativeVerify).performClick();
        waitFor(otp::isFinishing);
        shadowOf(register).receiveResult(otpScreen, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());

        View employment = step(register, "reg_apply_step_two");
        // The new account's jsInfoId is read once OTP is done, so a user model is stored by the
        // time step two shows.
        String jsInfoId = new JSONObject(PreferenceHelper.getUserDetailModel(register)).getString("jsInfoId");
        type(employment, R.id.autoKeySkills, "Accounting");
        select(employment, R.id.spinnerIndustry, 1);
        select(employment, R.id.spinnerFunctionalArea, 1);
        type(employment, R.id.autoDesignation, "Accountant");
        type(employment, R.id.autoCompany, "Everest Traders");
        employment.findViewById(R.id.addToggleCurrent).performClick();
        type(employment, R.id.editFromYear, "2021-04-01");
        select(employment, R.id.spinnerNoticePeriod, 3);
        select(employment, R.id.autoTvLakhs, 5);
        ((RadioButton) employment.findViewById(R.id.rbFullTime)).setChecked(true);
        type(employment, R.id.autoYearExp, "3");
        employment.findViewById(R.id.tvContinue).performClick();

        View education = step(register, "reg_apply_step_three");
        select(education, R.id.spinnerQualification, 3);
        select(education, R.id.spinnerCourse, 1);
        select(education, R.id.spinnerSpec, 1);
        type(education, R.id.autoUniversity, "Tribhuvan University");
        type(education, R.id.autoInstitute, "Shanker Dev Campus");
        type(education, R.id.autoPassedYear, "2020");
        select(education, R.id.spinnerCourseType, 1);
        education.findViewById(R.id.tvFinish).performClick();
        // Finishing step three starts LoginActivity and closes registration. That started intent
        // is reused to build the login screen below.
        Intent login = nextStarted(register);
        assertEquals(LoginActivity.class.getName(), JavaStartTest.target(login));
        assertTrue(register.isFinishing());

        // The server's dashboard for the new id confirms every step was saved: mobile verified,
        // résumé, key skill, and the first employment and education entries.
        JSONObject stored = new JSONObject(call("POST", "rest/mob/jsInfo/dashboard", JavaStartTest.bearer(),
                "application/json", "{\"jsInfoId\":\"" + jsInfoId + "\"}"));
        assertEquals("Y", stored.getString("mobVerified"));
        assertTrue(stored.getString("resume").endsWith(".pdf"));
        assertEquals("Accounting", stored.getString("keySkill"));
        assertEquals("Everest Traders", stored.getJSONArray("jsEmploymentList").getJSONObject(0).getString("company"));
        assertEquals("Shanker Dev Campus", stored.getJSONArray("jsEduList").getJSONObject(0).getString("instituteName"));

        // Finally the new credentials log in and reach the home page.
        Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        fill(loginScreen, R.id.editEmail, "maya.thapa@example.com");
        fill(loginScreen, R.id.editPassword, "Maya@1234");
        loginScreen.findViewById(R.id.relativeLogin).performClick();
        assertEquals(DefaultPage.class.getName(), JavaStartTest.target(nextStarted(loginScreen)));
    }
}
