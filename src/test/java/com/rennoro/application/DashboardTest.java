/*
 * Drives the job seeker's dashboard tab and the applied, saved and recommended job screens under
 * Robolectric against a test server, checking what each screen shows and which screen each tap
 * starts. Each test first builds its account through the server's REST endpoints using the seeker,
 * apply and bookmark helpers and resume or profile calls. Where a test needs the dashboard,
 * storeUserInfo always runs before the LandingPage is built. Screens are then read through helpers
 * that lay out RecyclerViews at a fixed size, so their rows exist. Waits poll until the
 * asynchronous server answers have reached the views on the main thread.
 */
package com.rennoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import androidx.lifecycle.ViewModelProvider;
import androidx.startup.InitializationProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.rennoro.application.support.data.api.ApiFactory;
import com.rennoro.application.support.data.api.responses.LoginApiResponse;
import com.rennoro.application.support.data.api.responses.Resource;
import com.rennoro.application.support.data.database.entity.DBAppliedJobs;
import com.rennoro.application.support.manager.AuthenticationManager;
import com.rennoro.application.ui.companyProfile.CompanyProfileActivity;
import com.rennoro.application.ui.dashboard.Dashboard;
import com.rennoro.application.ui.dashboard.appliedJobs.AppliedJobDetailActivity;
import com.rennoro.application.ui.dashboard.appliedJobs.AppliedJobsActivity;
import com.rennoro.application.ui.dashboard.recommendedJobs.RecommendedJobsActivity;
import com.rennoro.application.ui.dashboard.savedJobs.SavedJobsActivity;
import com.rennoro.application.ui.jobs.jobDetail.JobsDetail;
import com.rennoro.application.ui.landing_page.LandingPage;
import com.rennoro.application.ui.profile.viewmodel.ProfileRepository;
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dashboard tab, applied jobs and their detail, saved jobs, recommended jobs. */
public class DashboardTest extends AppTest {

    /**
     * Every account these tests register shares this password, so a later login call (such as the
     * one that checks phone verification on the server) can authenticate again.
     */
    static final String PASSWORD = "Dash@1234";

    /** Registers a job seeker with a graduate degree and logs in; returns the Authorization header. */
    private static String seeker(String email, String mobile) throws Exception {
        register(email, PASSWORD, mobile);
        String token = "Bearer " + login(email, PASSWORD).getAccessToken();
        // The graduate education entry is posted with the fresh bearer token right after login; in
        // the dashboard test it is one of the two sections behind the 20% completeness.
        call("POST", "rest/mob/jsEdu/reg", token, "application/json",
                "{\"type\":\"grad\",\"course\":\"BSc\",\"instName\":\"Tri-Chandra\",\"passedYr\":\"2020\"}");
        return token;
    }

    private static void apply(String token, String... jobIds) throws Exception {
        for (String id : jobIds) {
            String answer = call("POST", "rest/mob/jobApply/apply", token, "application/json",
                    "{\"appliedViaType\":\"A\",\"jobCreateId\":\"" + id + "\"}");
            // The assertion message is the server's whole answer, so a refused application shows
            // the reason in the failure.
            assertTrue(answer, answer.contains("Applied successfully"));
        }
    }

    private static void bookmark(String token, String... jobIds) throws Exception {
        for (String id : jobIds) {
            // Unlike apply, the bookmark answers are not checked here; the saved counts and rows
            // asserted later are what show the bookmarks took effect.
            call("POST", "rest/jobSearch/bookmark", token, "application/x-www-form-urlencoded", "jobId=" + id);
        }
    }

    /** Stores the user info in the local DB as Login does, after which the app counts as logged in. */
    private static void storeUserInfo() {
        // The view model is built outside any activity with the app's API service, and the method
        // returns only once its user-info LiveData holds a Resource.Success.
        ProfileViewModel profile = new ProfileViewModel(new ProfileRepository(ApiFactory.Companion.getAPIService(context())));
        profile.getUserInfo("login");
        waitFor(() -> profile.getUserInfoApiData().getValue() instanceof Resource.Success);
    }

    /**
     * The caller passes in the controller so a test can drive the activity's lifecycle afterwards,
     * as the exit-time test does with pause, stop, start and resume; idle after the click lets the
     * fragment change finish before the container is checked.
     */
    private static LandingPage dashboard(ActivityController<LandingPage> controller) {
        LandingPage landing = controller.setup().get();
        landing.findViewById(R.id.navigation_dashboard).performClick();
        idle();
        assertTrue(landing.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof Dashboard);
        return landing;
    }

    private static LandingPage dashboard() {
        return dashboard(Robolectric.buildActivity(LandingPage.class));
    }

    /** The dashboard tab's view model, whose four requests (user info, stats, overview, completeness) fill the tab. */
    private static ProfileViewModel requests(LandingPage landing) {
        // Scoping the provider to the fragment in the container gives the view model stored for
        // that fragment, so tests can wait on the same LiveData the tab observes.
        return new ViewModelProvider(landing.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer))
                .get(ProfileViewModel.class);
    }

    private static void waitForText(Activity screen, int id, String text) {
        // The equals is called on the expected text, so a null current text keeps the wait going
        // instead of throwing.
        waitFor(() -> text.equals(text(screen, id)));
    }

    private static boolean visible(Activity screen, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Presses a button of the dashboard's latest confirm dialog (alert_dialog). */
    private static void confirm(int button) {
        // getLatestDialog is the last dialog shown anywhere, so this must be called right after
        // the click that opens the confirm dialog; idle then runs the main-thread work the
        // button's click posted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        idle();
    }

    private static void enterOtp(Activity screen, String otp) {
        // The six fields take one character each, so otp must have at least six characters or
        // substring throws.
        int[] fields = {R.id.codeField1, R.id.codeField2, R.id.codeField3, R.id.codeField4, R.id.codeField5, R.id.codeField6};
        for (int i = 0; i < 6; i++) fill(screen, fields[i], otp.substring(i, i + 1));
    }

    /**
     * The EXACTLY specs of 1080 by 1920 give the list a fixed screen size, so only the rows that
     * fit are laid out and getChildCount counts laid-out rows, not all of the adapter's items.
     */
    private static RecyclerView list(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // lay the rows out, as a frame on the device would
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The texts of each row's given view. */
    private static String rows(Activity screen, int listId, int textId) {
        RecyclerView list = list(screen, listId);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The separator is added only before the second and later rows, so two rows give
            // "Junior Accountant | Android Developer" and an empty list gives an empty string.
            if (out.length() > 0) out.append(" | ");
            out.append(((android.widget.TextView) list.getChildAt(i).findViewById(textId)).getText());
        }
        return out.toString();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start, postCreate, resume and visible, so the screen has already sent
        // its first requests when this returns.
        return Robolectric.buildActivity(screen).setup().get();
    }

    // ---------------- dashboard ----------------

    @Test
    public void dashboardShowsTheUserCountsAndCompletenessAndOpensTheLists() throws Exception {
        String token = seeker("dash.info@example.com", "9807771001");
        apply(token, "1001");
        // One application, two bookmarks and the Java skill below account for the applied 1, saved
        // 2 and recommended 1 asserted further down.
        bookmark(token, "1003", "1005");
        // a skill of the Senior Backend Engineer job, which is then recommended
        call("POST", "rest/mob/jsInfo/updateResume", token, "application/json",
                "{\"resumeTitle\":\"Developer\",\"keySkill\":\"Java\"}");
        // This update sets the first and last name and the address fields that nameTV and
        // addressTV later show.
        call("POST", "rest/mob/jsInfo/normalUpdate", token, "application/json", "{\"firstName\":\"New\","
                + "\"lastName\":\"Seeker\",\"tempAddress\":\"Baneshwor\",\"tempAddressCity\":\"Kathmandu\"}");
        storeUserInfo();

        LandingPage landing = dashboard();
        // Only the applied count is waited for; the saved and recommended counts further down are
        // read directly.
        waitForText(landing, R.id.appliedJobTV, "1");
        // the user info comes with its own call
        waitForText(landing, R.id.nameTV, "New Seeker");
        assertEquals("dash.info@example.com", text(landing, R.id.emailTV));
        assertEquals("9807771001", text(landing, R.id.contactTV));
        // Both flags read Not Verified because this new account has confirmed neither the email
        // code nor an OTP.
        assertEquals("Not Verified", text(landing, R.id.emailVerifiedTV));
        assertEquals("Not Verified", text(landing, R.id.phoneVerifiedTV));
        assertEquals("2", text(landing, R.id.savedJobTV));
        assertEquals("1", text(landing, R.id.recommendedJobsTV));
        // education and resume: two of ten sections
        waitForText(landing, R.id.profileCompletePercentTV, "20%");
        waitForText(landing, R.id.addressTV, "Baneshwor, Kathmandu");

        // Each card's intent is read right after its own click, before the next card is clicked.
        landing.findViewById(R.id.appliedJobsRootView).performClick();
        assertEquals(AppliedJobsActivity.class.getName(), nextStarted(landing).getComponent().getClassName());
        landing.findViewById(R.id.savedJobsRootView).performClick();
        assertEquals(SavedJobsActivity.class.getName(), nextStarted(landing).getComponent().getClassName());
        landing.findViewById(R.id.recommendedJobsRootView).performClick();
        assertEquals(RecommendedJobsActivity.class.getName(), nextStarted(landing).getComponent().getClassName());
    }

    @Test
    public void verifyEmailRequestsANewMail() throws Exception {
        seeker("dash.email@example.com", "9807771002");
        // The code the server sent at registration is kept so the resent mail can be told apart
        // from it.
        String first = server.lastEmailCode("dash.email@example.com");
        storeUserInfo();
        LandingPage landing = dashboard();
        waitFor(() -> visible(landing, R.id.verifyEmailBtn));

        landing.findViewById(R.id.verifyEmailBtn).performClick();
        // The verify button first opens a confirm dialog, and only its ok button sends the
        // request.
        confirm(R.id.okBtn);
        waitFor(() -> "Email has been sent to verify your email.".equals(toast()));
        assertNotEquals(first, server.lastEmailCode("dash.email@example.com"));
        // The email under verification is also kept in preferences under newEmail.
        assertEquals("dash.email@example.com", prefs().getString("newEmail", null));
    }

    @Test
    public void verifyPhoneByOtpRefusesAWrongCodeAndResendsAfterSixtySeconds() throws Exception {
        String mobile = "9807771003";
        seeker("dash.phone@example.com", mobile);
        storeUserInfo();
        LandingPage landing = dashboard();
        waitFor(() -> visible(landing, R.id.verifyPhoneBtn));

        landing.findViewById(R.id.verifyPhoneBtn).performClick();
        confirm(R.id.okBtn);
        waitFor(() -> visible(landing, R.id.otpVerificationView));
        // The code the test server issued for this number; assertNotNull shows the OTP request
        // reached it.
        String otp = server.lastOtp(mobile);
        assertNotNull(otp);
        // While the 60-second countdown runs, the resend button is not clickable.
        assertFalse(landing.findViewById(R.id.resendOtpBtn).isClickable());

        // The entered code is sure to differ from the real one: if the OTP happens to be 123456,
        // 654321 is entered instead.
        enterOtp(landing, otp.equals("123456") ? "654321" : "123456");
        landing.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "Verification error".equals(toast()));
        assertEquals("Not Verified", text(landing, R.id.phoneVerifiedTV));

        // the resend button opens after the 60 s wait and asks for a new code
        landing.findViewById(R.id.verifyPhoneBtn).performClick();
        confirm(R.id.okBtn);
        // The wait also needs a new OTP on the server, so the seconds idled below are counted from
        // this second request.
        waitFor(() -> visible(landing, R.id.otpVerificationView) && !otp.equals(server.lastOtp(mobile)));
        // After 30 seconds the button is still shut; 31 more make 61, past the 60-second wait, so
        // the timer reads 00:00 and the button opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(landing.findViewById(R.id.resendOtpBtn).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("00:00 seconds", text(landing, R.id.timerTV));
        assertTrue(landing.findViewById(R.id.resendOtpBtn).isClickable());
        String second = server.lastOtp(mobile);
        // The toast log is cleared so the wait below finds the resend's own toast.
        ShadowToast.reset();
        landing.findViewById(R.id.resendOtpBtn).performClick();
        // the code is entered once the app has the resend's answer, which would otherwise toast after the verification
        waitFor(() -> ShadowToast.showedToast("An OTP was sent to " + mobile));
        assertNotEquals(second, server.lastOtp(mobile));

        enterOtp(landing, server.lastOtp(mobile));
        landing.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "Mobile number Verified".equals(toast()));
        assertEquals("Verified", text(landing, R.id.phoneVerifiedTV));
        assertEquals(View.GONE, landing.findViewById(R.id.verifyPhoneBtn).getVisibility());
        // A fresh login token checks the server side: the user info now carries mobileVerified Y.
        assertTrue(call("GET", "rest/mob/userDetail/userInfo", "Bearer " + login("dash.phone@example.com", PASSWORD)
                .getAccessToken(), null, null).contains("\"mobileVerified\":\"Y\""));
    }

    @Test
    public void theAppsExitTimeShortensTheResendWaitOnReturn() throws Exception {
        String mobile = "9807771004";
        seeker("dash.exit@example.com", mobile);
        storeUserInfo();
        // Robolectric does not run the manifest's providers; androidx-startup's starts ProcessLifecycleOwner
        Robolectric.setupContentProvider(InitializationProvider.class, "com.rennoro.application.androidx-startup");
        ActivityController<LandingPage> controller = Robolectric.buildActivity(LandingPage.class);
        LandingPage landing = dashboard(controller);
        waitFor(() -> visible(landing, R.id.verifyPhoneBtn));
        landing.findViewById(R.id.verifyPhoneBtn).performClick();
        confirm(R.id.okBtn);
        waitFor(() -> visible(landing, R.id.otpVerificationView));

        // the app goes to the background: the process lifecycle's ON_STOP writes the exit time
        controller.pause().stop();
        // A second of main-looper time lets the process-wide stop run, which ProcessLifecycleOwner
        // dispatches after a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String exit = prefs().getString("exitTime", null);
        assertNotNull(exit);
        // Parsing with the same pattern checks that the stored time is in that format, since parse
        // throws if it is not.
        new SimpleDateFormat("MMM dd, yyyy, hh:mm:ss aa", Locale.ENGLISH).parse(exit);

        // two minutes away: on return the wait is over
        prefs().edit().putString("exitTime", new SimpleDateFormat("MMM dd, yyyy, hh:mm:ss aa", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() - 120_000))).commit();
        // The stored exit time was moved 120 000 ms back, two minutes, twice the 60-second wait,
        // so on return none of the wait is left.
        controller.start().resume();
        idle();
        assertEquals("00:00 seconds", text(landing, R.id.timerTV));
        assertTrue(landing.findViewById(R.id.resendOtpBtn).isClickable());
        // The exit time is removed from preferences once it has been used on return.
        assertFalse(prefs().contains("exitTime"));
    }

    @Test
    public void changePhotoUploadsThePickedOrTakenPictureAndSetsItOnTheProfile() throws Exception {
        String token = seeker("dash.photo@example.com", "9807771005");
        storeUserInfo();
        // Both permissions are granted before the dashboard opens, and the test never answers a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LandingPage landing = dashboard();

        // from the gallery: a picture file
        landing.findViewById(R.id.changeProfileImageLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectFromGalleryBtn).performClick();
        // The gallery button starts a chooser for a result, which the test then answers itself
        // with a file URI.
        Intent chooser = shadowOf(landing).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File picture = new File(context().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            picture(out);
        }
        shadowOf(landing).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> "Profile picture uploaded".equals(toast()));
        String gallery = profilePic(token);
        assertTrue(gallery, gallery.endsWith(".png"));

        // over 3 MB: refused before any upload
        File big = new File(context().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(big)) {
            // 3 500 000 bytes is above 3 MB whether that means 3 000 000 or 3 145 728 bytes.
            out.write(new byte[3_500_000]);
        }
        landing.findViewById(R.id.changeProfileImageLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectFromGalleryBtn).performClick();
        shadowOf(landing).receiveResult(shadowOf(landing).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(big)));
        idle();
        assertEquals("Please upload file less than 3 MB", toast());
        // The profile picture name on the server is unchanged, so the large file was never
        // uploaded.
        assertEquals(gallery, profilePic(token));

        // from the camera: it writes the photo where the app asked, then the app compresses it before the upload
        landing.findViewById(R.id.changeProfileImageLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhotoBtn).performClick();
        Intent camera = shadowOf(landing).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        picture(photo);
        // The bytes of a real PNG are registered at the EXTRA_OUTPUT URI the app put in the
        // capture intent, as the photo a camera would have written there.
        shadowOf(context().getContentResolver()).registerInputStreamSupplier(
                camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), () -> new ByteArrayInputStream(photo.toByteArray()));
        // The gallery upload's toast is cleared so the wait below sees only the camera upload's
        // toast.
        ShadowToast.reset();
        // The result carries no data intent, so the app has to read the photo from its own output
        // URI.
        shadowOf(landing).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> "Profile picture uploaded".equals(toast()));
        String taken = profilePic(token);
        assertNotEquals(gallery, taken);
        // the camera wrote a PNG, the compressor made it a JPEG
        assertTrue(taken, taken.endsWith(".jpg"));
        // A JPEG with a JFIF header has the text JFIF at byte offset 6, after the two-byte start
        // marker, the two-byte APP0 marker and its two-byte length.
        assertTrue(call("GET", "files/" + taken, null, null, null).startsWith("JFIF", 6));
    }

    private static void picture(OutputStream out) {
        // A 40 by 40 solid red bitmap, PNG-encoded; PNG is lossless, so the quality of 100 has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    /** The stored file name of the user's profile picture on the server. */
    private static String profilePic(String token) throws Exception {
        String profile = call("GET", "rest/mob/jsInfo/dashboard", token, null, null);
        // With (?s) the dots also cross line breaks; the greedy leading .* makes the last
        // profilePic field win, and without any such field replaceAll returns the whole answer
        // unchanged.
        return profile.replaceAll("(?s).*\"profilePic\":\"([^\"]*)\".*", "$1");
    }

    // ---------------- applied jobs ----------------

    @Test
    public void appliedJobsListOpensTheDetailAndTheCompany() throws Exception {
        String token = seeker("dash.applied@example.com", "9807771006");
        apply(token, "1001", "1003");
        AppliedJobsActivity applied = open(AppliedJobsActivity.class);
        waitFor(() -> list(applied, R.id.appliedJobsRecyclerView).getChildCount() == 2);
        // Job 1003 is listed before 1001, the reverse of the order in which they were applied to.
        assertEquals("Junior Accountant | Android Developer", rows(applied, R.id.appliedJobsRecyclerView, R.id.jobTitleTV));
        assertEquals("Status: Pending | Status: Pending", rows(applied, R.id.appliedJobsRecyclerView, R.id.statusTV));

        list(applied, R.id.appliedJobsRecyclerView).getChildAt(1).performClick();
        Intent detail = nextStarted(applied);
        assertEquals(AppliedJobDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail activity is built from the started intent itself, so it reads the same extras
        // the list put in.
        AppliedJobDetailActivity screen = Robolectric.buildActivity(AppliedJobDetailActivity.class, detail).setup().get();
        assertEquals("Android Developer", text(screen, R.id.designationTV));
        // jobObj is the serialized DBAppliedJobs row; its employer is what the company name shows
        // and its empId is what the company screen receives as companyId.
        DBAppliedJobs job = (DBAppliedJobs) detail.getSerializableExtra("jobObj");
        assertEquals(job.getEmployer(), text(screen, R.id.companyNameTV));
        screen.findViewById(R.id.companyNameTV).performClick();
        Intent company = nextStarted(screen);
        assertEquals(CompanyProfileActivity.class.getName(), company.getComponent().getClassName());
        assertEquals(job.getEmpId(), company.getStringExtra("companyId"));
    }

    // ---------------- saved jobs ----------------

    @Test
    public void savedJobsListOpensTheJob() throws Exception {
        String token = seeker("dash.saved@example.com", "9807771007");
        bookmark(token, "1002", "1004");
        SavedJobsActivity saved = open(SavedJobsActivity.class);
        waitFor(() -> list(saved, R.id.savedJobsRecyclerView).getChildCount() == 2);
        // Bookmarks 1002 and 1004 are listed as Relationship Officer, then Senior Backend
        // Engineer.
        assertEquals("Relationship Officer | Senior Backend Engineer",
                rows(saved, R.id.savedJobsRecyclerView, R.id.jobTitleTV));

        list(saved, R.id.savedJobsRecyclerView).getChildAt(0).performClick();
        Intent job = nextStarted(saved);
        assertEquals(JobsDetail.class.getName(), job.getComponent().getClassName());
        // Each list tags its detail intent with its own type: SavedJob here, RecommendedJob for
        // recommendations.
        assertEquals("SavedJob", job.getStringExtra("type"));
    }

    // ---------------- recommended jobs ----------------

    @Test
    public void recommendedJobsListOpensTheJob() throws Exception {
        String token = seeker("dash.recommended@example.com", "9807771008");
        // a skill of the Android Developer and Senior Backend Engineer jobs
        call("POST", "rest/mob/jsInfo/updateResume", token, "application/json",
                "{\"resumeTitle\":\"Developer\",\"keySkill\":\"Java\"}");
        // Applying to 1001 takes it out of the recommendations, leaving one of the two Java jobs.
        apply(token, "1001");
        RecommendedJobsActivity recommended = open(RecommendedJobsActivity.class);
        waitFor(() -> list(recommended, R.id.recommendedJobsRecyclerView).getChildCount() == 1);
        assertEquals("Senior Backend Engineer", rows(recommended, R.id.recommendedJobsRecyclerView, R.id.jobTitleTV));

        list(recommended, R.id.recommendedJobsRecyclerView).getChildAt(0).performClick();
        Intent job = nextStarted(recommended);
        assertEquals(JobsDetail.class.getName(), job.getComponent().getClassName());
        assertEquals("RecommendedJob", job.getStringExtra("type"));
    }

    // ---------------- rules ----------------

    @Test
    public void listsLoadPageAfterPageUntilAShortPage() throws Exception {
        String token = seeker("dash.paging@example.com", "9807771009");
        call("POST", "rest/mob/jsInfo/updateResume", token, "application/json",
                "{\"resumeTitle\":\"All-rounder\",\"keySkill\":\"Java,Sales,English,Accounting\"}");
        // Three applications and five bookmarks, read below in pages of two.
        apply(token, "1001", "1003", "1005");
        bookmark(token, "1001", "1002", "1003", "1004", "1005");

        // pages of two; each laid-out page shows its last row, which asks for the next page
        ActivityController<SavedJobsActivity> savedScreen = Robolectric.buildActivity(SavedJobsActivity.class);
        // setSize is called on the controller's activity before setup, so the very first request
        // already asks for pages of two.
        savedScreen.get().setSize(2);
        SavedJobsActivity saved = savedScreen.setup().get();
        waitFor(() -> list(saved, R.id.savedJobsRecyclerView).getAdapter().getItemCount() == 5 && !saved.isLoading());
        // Five saved jobs in pages of two come as 2 + 2 + 1, so the short page at index 2 is the
        // last and nothing more is loaded.
        assertEquals(2, saved.getCurrentPage());
        assertFalse(saved.isMoreToLoad());

        ActivityController<AppliedJobsActivity> appliedScreen = Robolectric.buildActivity(AppliedJobsActivity.class);
        appliedScreen.get().setSize(2);
        AppliedJobsActivity applied = appliedScreen.setup().get();
        waitFor(() -> list(applied, R.id.appliedJobsRecyclerView).getAdapter().getItemCount() == 3 && !applied.isLoading());
        // Three applied jobs in pages of two come as 2 + 1, so loading ends at page index 1.
        assertEquals(1, applied.getCurrentPage());
        assertFalse(applied.isMoreToLoad());

        // two recommended jobs (1002, 1004) fill the first page exactly: one more, empty, page ends it
        ActivityController<RecommendedJobsActivity> recommendedScreen = Robolectric.buildActivity(RecommendedJobsActivity.class);
        recommendedScreen.get().setSize(2);
        RecommendedJobsActivity recommended = recommendedScreen.setup().get();
        waitFor(() -> recommended.getCurrentPage() == 1 && !recommended.isLoading());
        assertEquals(2, list(recommended, R.id.recommendedJobsRecyclerView).getAdapter().getItemCount());
        assertFalse(recommended.isMoreToLoad());
    }

    @Test
    public void emptyListsShowTheirEmptyViewsAndTheCardsStayShut() throws Exception {
        seeker("dash.empty@example.com", "9807771010");
        storeUserInfo();
        LandingPage landing = dashboard();
        // "0" is also the layout's text: wait for the server's stats
        ProfileViewModel requests = requests(landing);
        waitFor(() -> requests.getStatApiData().getValue() instanceof Resource.Success);
        assertEquals("0", text(landing, R.id.appliedJobTV));
        // With no applied or saved jobs these cards are not clickable, so they cannot open an
        // empty list.
        assertFalse(landing.findViewById(R.id.appliedJobsRootView).isClickable());
        assertFalse(landing.findViewById(R.id.savedJobsRootView).isClickable());

        AppliedJobsActivity applied = open(AppliedJobsActivity.class);
        waitFor(() -> visible(applied, R.id.noDataLayout));
        // The empty view replaces the list: the RecyclerView itself is GONE, not just empty.
        assertEquals(View.GONE, applied.findViewById(R.id.appliedJobsRecyclerView).getVisibility());
        SavedJobsActivity saved = open(SavedJobsActivity.class);
        waitFor(() -> visible(saved, R.id.noDataLayout));
        RecommendedJobsActivity recommended = open(RecommendedJobsActivity.class);
        waitFor(() -> visible(recommended, R.id.noDataLayout));
    }

    @Test
    public void dashboardAndListsShowTheirCacheWhenTheServerRefuses() throws Exception {
        String token = seeker("dash.cache@example.com", "9807771011");
        apply(token, "1001");
        bookmark(token, "1002");
        storeUserInfo();
        LandingPage landing = dashboard();
        waitForText(landing, R.id.appliedJobTV, "1");
        AppliedJobsActivity applied = open(AppliedJobsActivity.class);
        waitFor(() -> list(applied, R.id.appliedJobsRecyclerView).getChildCount() == 1);
        SavedJobsActivity saved = open(SavedJobsActivity.class);
        waitFor(() -> list(saved, R.id.savedJobsRecyclerView).getChildCount() == 1);

        // the stored token is no longer valid: the server answers 401
        LoginApiResponse expired = login("dash.cache@example.com", PASSWORD);
        // Only the access token of a real login answer is replaced before it is saved, so the
        // stored session is otherwise intact.
        expired.setAccessToken("expired");
        new AuthenticationManager().saveAuthentication(context(), expired);
        ShadowToast.reset();
        LandingPage again = dashboard();
        // each request shows its cached copy, then the server's refusal ends it
        ProfileViewModel requests = requests(again);
        // The wait needs both the stats and the user info to end in Error, so the assertions below
        // read views after each request has finished.
        waitFor(() -> requests.getStatApiData().getValue() instanceof Resource.Error
                && requests.getUserInfoApiData().getValue() instanceof Resource.Error);
        assertTrue(ShadowToast.showedToast("Unauthorized"));
        // The count and the name are what the first, successful opening left behind.
        assertEquals("1", text(again, R.id.appliedJobTV));
        assertEquals("New Seeker", text(again, R.id.nameTV));

        ShadowToast.reset();
        AppliedJobsActivity appliedAgain = open(AppliedJobsActivity.class);
        // The list screens report the 401 with their own toast, unlike the dashboard's
        // Unauthorized, and keep showing the rows from the first opening.
        waitFor(() -> ShadowToast.showedToast("Please log in again"));
        assertEquals("Android Developer", rows(appliedAgain, R.id.appliedJobsRecyclerView, R.id.jobTitleTV));
        ShadowToast.reset();
        SavedJobsActivity savedAgain = open(SavedJobsActivity.class);
        waitFor(() -> ShadowToast.showedToast("Please log in again"));
        assertEquals("Senior Backend Engineer", rows(savedAgain, R.id.savedJobsRecyclerView, R.id.jobTitleTV));
    }
}
