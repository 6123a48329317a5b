/*
 * Robolectric tests that drive the app's job screens against a local HTTP server. They cover
 * keyword and location search with suggestions, the job detail's like, bookmark, follow, share and
 * apply actions, questionnaires and cover letters that hand a result code back to the screen that
 * asked, and the application status, alert, company, recommendation and bookmark lists. They also
 * cover result filtering, advanced search, guest apply, the rate prompt and web or post
 * applications. Helpers build each next screen from the intent the previous one started. They log
 * in by storing the loginCheck reply, and they check effects by querying the server directly
 * rather than trusting what the screen shows. The server's data carries over between test methods:
 * applications, bookmarks, CVs and alerts made by one test are seen by later ones in name order.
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
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import com.rennoro.application.activity.ApplicationStatus;
import com.rennoro.application.activity.ApplyWithoutReg;
import com.rennoro.application.activity.CompanyInfo;
import com.rennoro.application.activity.CompanyList;
import com.rennoro.application.activity.DefaultPage;
import com.rennoro.application.activity.JobSearchDetail;
import com.rennoro.application.activity.JobAdvanceSearch;
import com.rennoro.application.activity.JobAlert;
import com.rennoro.application.activity.JobsForYou;
import com.rennoro.application.activity.JobSearchActivity;
import com.rennoro.application.activity.JobSearchResults;
import com.rennoro.application.activity.JobejeeBrowser;
import com.rennoro.application.activity.OptionsActivity;
import com.rennoro.application.activity.Questionaire;
import com.rennoro.application.activity.RegisterAndApply;
import com.rennoro.application.activity.SettingsActivity;
import com.rennoro.application.custom.TokenViewJobSearch;
import com.rennoro.application.custom.TokenViewLocation;
import com.rennoro.application.model.JobSearchModel;
import com.rennoro.application.model.Location;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.AppRater;
import com.rennoro.application.utils.ServerUrl;
import com.rennoro.application.utils.Utility;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import server.StandInServer;

/** The Java half's job search, job detail and apply, job lists, alerts, companies, rating. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // one stand-in server per class, so a fixed order
public class JavaJobsTest extends AppTest {

    /** The screen the given one starts next, built from the intent it sent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Checks that the started intent names the expected class before building anything, so a
        // wrong navigation fails here with both class names rather than later as a null or a bad
        // cast.
        Intent intent = JavaStartTest.nextScreen(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The very intent the previous screen sent is passed in, so its extras reach the new
        // screen's onCreate. setup() takes the activity through create, start and resume, so its
        // views exist on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The client token the app fetches at its start (the instance-ID service), which the suggestion look-ups use. */
    static void clientToken() {
        // A one-element array lets the anonymous callback set a flag that the lambda given to
        // waitFor can read; captured locals must be effectively final, so a plain boolean could
        // not be changed there.
        boolean[] done = {false};
        Utility.checkOAuth(context(), new NetworkoAuth() {
            @Override
            public void onAuthenticationUpdated(boolean isUpdated) {
                // Only the success callback sets the flag. onAuthenticationError leaves it false,
                // so a failed token fetch never ends the wait as if it had worked.
                done[0] = true;
            }

            @Override
            public void onAuthenticationError(String errorCode, String message) {
            }
        }, null);
        // The search and advanced-search tests call this first, because their suggestion look-ups
        // use this token.
        waitFor(() -> done[0]);
    }

    /** No screen started (a permission request is not one). */
    static void assertNothingStarted(Activity activity) {
        Intent next;
        // Drains every intent the activity started, not just the first, so one allowed implicit
        // intent cannot hide a screen start queued behind it.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // An intent with a component names a screen and fails the test, with the intent itself
            // as the message; implicit intents carry no component and pass.
            assertTrue(String.valueOf(next), next.getComponent() == null);
        }
    }

    /** Logs the seeker in as LoginActivity does: the loginCheck reply becomes the stored user model. */
    static void loginSeeker() throws Exception {
        // This account's user-info id is "1" on the server, which is the id that applied(),
        // giveTheSeekerACv() and the direct API calls in the tests use for "the seeker".
        javaLogin("seeker@example.com", "Seeker@123");
    }

    static void javaLogin(String email, String password) throws Exception {
        // Email and password are spliced into the JSON text without escaping, so they must not
        // contain quotes or backslashes. userType "JS" picks the seeker login.
        String json = call("POST", "rest/mob/userDetail/loginCheck", JavaStartTest.bearer(), "application/json",
                "{\"email\":\"" + email + "\",\"password\":\"" + password + "\",\"userType\":\"JS\"}");
        // The whole reply is the assertion message, so a refused login shows the server's answer.
        assertEquals(json, "success", new JSONObject(json).getString("status"));
        // The raw reply is stored unchanged as the user model. Screens read the logged-in user
        // from it, and one test later reads its jsInfoId back out.
        PreferenceHelper.setUserDetailModel(context(), json);
    }

    static JobSearchDetail jobDetail(String jobCreateId) {
        // The jobCreateId extra is the only input the detail screen gets; it loads the job for
        // that id.
        JobSearchDetail detail = Robolectric.buildActivity(JobSearchDetail.class,
                new Intent().putExtra("jobCreateId", jobCreateId)).setup().get();
        // The like counter only reads "Like n" once the detail reply has been shown, so waiting on
        // it means callers can read the other fields at once.
        waitFor(() -> text(detail, R.id.tvLikeCount).startsWith("Like "));
        return detail;
    }

    static Fragment dialog(FragmentActivity host, String tag) {
        // Dialogs are found by fragment tag. A tag such as "apply" appearing is the tests' sign
        // that an action went through, and the tests check the server only after it appears.
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The seeker's applications as the server keeps them. */
    static List<String> applied() throws Exception {
        // "1" is the seeker that loginSeeker logs in.
        return applied("1");
    }

    static List<String> applied(String jsInfoId) throws Exception {
        // The applicationState reply uses the same jobSearchList shape as a search, so ids() reads
        // it and returns the applied job ids in the server's order.
        return ids(call("POST", "rest/jobApply/applicationState", JavaStartTest.bearer(), "application/json",
                "{\"jsInfoId\":\"" + jsInfoId + "\"}"));
    }

    /** The seeker's CV, uploaded as the registration does (uploadTest with the user's id). */
    static void giveTheSeekerACv() throws Exception {
        giveACv("1");
    }

    static void giveACv(String jsInfoId) throws Exception {
        // The boundary text must not occur inside any part's content, or the server would split
        // the body there.
        String boundary = "cvboundary";
        // Two parts, the jsInfoId field and a file part holding a tiny PDF header. Every line ends
        // in CRLF, and the closing delimiter carries the trailing "--" that multipart format needs
        // to end the body.
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"jsInfoId\"\r\n\r\n" + jsInfoId + "\r\n--" + boundary
                + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"cv.pdf\"\r\nContent-Type: application/pdf"
                + "\r\n\r\n%PDF-1.4 cv\r\n--" + boundary + "--\r\n";
        String json = call("POST", "rest/jsInfo/uploadTest", JavaStartTest.bearer(), "multipart/form-data; boundary=" + boundary, body);
        // The upload counts as done only when the reply names a stored file; the reply is printed
        // if not.
        assertTrue(json, json.contains("fileName"));
    }

    static List<String> items(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        // A null adapter gives an empty list instead of a NullPointerException, so a waitFor
        // condition can call this before the view has an adapter. Matching on "Android" relies on
        // each item's toString being its shown name.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) out.add(adapter.getItem(i).toString());
        return out;
    }

    static List<String> ids(String searchJson) throws Exception {
        // Throws a JSONException if the reply has no jobSearchList or a row has no jobCreateId.
        // The ids keep the server's order, which the list assertions such as ["1003", "1004"]
        // depend on.
        JSONArray rows = new JSONObject(searchJson).getJSONArray("jobSearchList");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) out.add(rows.getJSONObject(i).getString("jobCreateId"));
        return out;
    }

    @Test
    public void searchWithSuggestionsOpensTheResults() throws Exception {
        // The suggestion look-ups below need the client token, so it is fetched before any typing.
        clientToken();
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        // The Search Jobs row of the options screen must start the search screen; follow() fails
        // if it starts anything else.
        options.findViewById(R.id.relativeSearchJobs).performClick();
        JobSearchActivity search = follow(options, JobSearchActivity.class);

        TokenViewJobSearch skills = search.findViewById(R.id.autoKeySkills);
        // Typing a prefix starts the suggestion look-up. The wait ends only once the server's
        // "Android" entry is in the adapter.
        skills.setText("andr");
        waitFor(() -> items(skills.getAdapter()).contains("Android"));
        // The typed prefix is cleared before the token is added, so only the chosen token stays in
        // the field.
        skills.setText("");
        // The item is picked by the index of its name in items(), so it is the model object the
        // adapter holds, not a newly built one.
        skills.addObject((JobSearchModel) skills.getAdapter().getItem(items(skills.getAdapter()).indexOf("Android")));
        TokenViewLocation place = search.findViewById(R.id.autoLocation);
        place.setText("kath");
        waitFor(() -> items(place.getAdapter()).contains("Kathmandu"));
        place.setText("");
        place.addObject((Location) place.getAdapter().getItem(items(place.getAdapter()).indexOf("Kathmandu")));
        idle();
        // Experience starts at 0 and each plus adds one: 0 → 1 → 2, which the next line checks.
        search.findViewById(R.id.yearButtonPlus).performClick();
        search.findViewById(R.id.yearButtonPlus).performClick();
        assertEquals("2", text(search, R.id.editYear));

        search.findViewById(R.id.buttonSearch).performClick();
        Intent results = JavaStartTest.nextScreen(search);
        assertEquals(JobSearchResults.class.getName(), results.getComponent().getClassName());
        // The results screen gets the search reply as raw JSON in "search_data". Android in
        // Kathmandu with two years matches job 1001 only.
        assertEquals(List.of("1001"), ids(results.getStringExtra("search_data")));

        JobSearchActivity again = Robolectric.buildActivity(JobSearchActivity.class).setup().get();
        // A skill that no job has: the search must say so in a toast and stay on the same screen.
        fill(again, R.id.autoKeySkills, "Plumber");
        again.findViewById(R.id.buttonSearch).performClick();
        waitFor(() -> "No Jobs Found !!".equals(toast()));
        assertNothingStarted(again);
    }

    @Test
    public void jobDetailLikeBookmarkFollowApplyShareCallAndMail() throws Exception {
        // A server of its own: the other tests give the seeker a CV and apply to and bookmark 1001.
        server.stop();
        // The old server is stopped first, and the new one's base URL is stored in the app, so
        // every later call in this test goes to a server with no earlier applications, bookmarks
        // or CV.
        server = StandInServer.start(0);
        ServerUrl.setServerBaseUrl(context(), server.baseUrl());
        loginSeeker();
        JobSearchDetail detail = jobDetail("1001");
        assertEquals("Android Developer", text(detail, R.id.tvDesignation));
        // The counter starts at 0 on the new server; one click takes it to "Like 1", and the
        // bookmark counter goes the same way.
        assertEquals("Like 0", text(detail, R.id.tvLikeCount));
        detail.findViewById(R.id.containerLike).performClick();
        waitFor(() -> "Like 1".equals(text(detail, R.id.tvLikeCount)));
        detail.findViewById(R.id.containerBookmark).performClick();
        waitFor(() -> "Bookmark 1".equals(text(detail, R.id.tvBookmarkCount)));
        detail.findViewById(R.id.containerFollow).performClick();
        waitFor(() -> text(detail, R.id.tvFollow).endsWith("Following"));
        // The detail is fetched again with jsInfoId 1, so the Y flags below show what the server
        // stored, not what the screen drew.
        JSONObject fresh = new JSONObject(call("POST", "rest/mob/jobView/jobDetail", JavaStartTest.bearer(),
                "application/json", "{\"jobCreateId\":\"1001\",\"jsInfoId\":\"1\"}"));
        assertEquals("Y", fresh.getString("liked"));
        assertEquals("Y", fresh.getString("bookmarked"));
        assertEquals("Y", fresh.getString("followed"));

        // No CV yet: the upload dialog instead of the application.
        detail.findViewById(R.id.containerApplyForJob).performClick();
        // With no CV on the new server, applying opens the "uploadCv" dialog instead of applying.
        View upload = dialog(detail, "uploadCv").getView();
        upload.findViewById(R.id.tvChooseFile).performClick();
        Intent chooser = nextStarted(detail);
        // The file chooser's intent is answered with a picked PDF, as the system picker would.
        shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(PickedFiles.file("cv.pdf", "%PDF-1.4 cv".getBytes())));
        waitFor(() -> "CV uploaded. You can apply now.".equals(toast()));
        // An upload only stores the CV; the job must not be in the applications yet.
        assertFalse(applied().contains("1001"));

        // The same screen under another name, now with a CV on the server, so the next click takes
        // the apply path.
        JobSearchDetail again = detail;
        again.findViewById(R.id.containerApplyForJob).performClick();
        // The "apply" dialog appears only after the apply went through, so the server check comes
        // after it.
        dialog(again, "apply");
        assertTrue(applied().contains("1001"));
        assertEquals("Applied", text(again, R.id.tvApplyButtonText));
        // A second apply on an applied job only shows the toast; the button already reads
        // "Applied".
        again.findViewById(R.id.containerApplyForJob).performClick();
        assertEquals("You've already applied for this job.", toast());

        again.findViewById(R.id.containerCompany).performClick();
        Intent company = nextStarted(again);
        assertEquals(CompanyInfo.class.getName(), company.getComponent().getClassName());
        // The company row carries the job's employer id, 101, to the company screen.
        assertEquals("101", company.getStringExtra("employerId"));
        again.findViewById(R.id.containerEmail).performClick();
        Intent mail = nextStarted(again);
        // Mail goes through a chooser, so the action is ACTION_CHOOSER, not a direct send.
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        again.findViewById(R.id.containerCall).performClick();
        assertNotNull(nextStarted(again));

        // Registers one activity for ACTION_SEND, so the share code finds an app to offer.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.chat";
        app.activityInfo.name = "Share";
        shadowOf(again.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND), app);
        again.findViewById(R.id.imageRight).performClick();
        Intent share = nextStarted(again);
        // The chooser wraps the real send intent in EXTRA_INTENT, as Intent.createChooser does, so
        // the shared text is read from the inner intent.
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("Apply Now via JobPortal"));

        RecyclerView similar = again.findViewById(R.id.recycler_similar_jobs);
        // Only checks that the similar-jobs list has at least one row.
        assertTrue(similar.getAdapter().getItemCount() > 0);
    }

    @Test
    public void questionnaireAndCoverLetterReturnCodeSevenAndTheDetailApplies() throws Exception {
        loginSeeker();
        // Logged in and with a CV, applying to a job with a questionnaire opens the questions
        // instead of the upload dialog.
        giveTheSeekerACv();
        JobSearchDetail detail = jobDetail("1002");
        assertEquals("Backend screening", text(detail, R.id.tvQuestionaireLink));
        detail.findViewById(R.id.containerApplyForJob).performClick();
        Intent asked = nextStarted(detail);
        assertEquals(Questionaire.class.getName(), asked.getComponent().getClassName());
        // Job 1002 has questionnaire 71 and asks for a cover letter ("Y"); both travel as string
        // extras.
        assertEquals("71", asked.getStringExtra("questionaire"));
        assertEquals("Y", asked.getStringExtra("coverletter"));
        Questionaire questions = Robolectric.buildActivity(Questionaire.class, asked).setup().get();
        RecyclerView list = questions.findViewById(R.id.recyclerQuestions);
        // Questionnaire 71 has two questions; the list gets its adapter only after the questions
        // load.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Backend screening", text(questions, R.id.tvQuesTitle));

        questions.findViewById(R.id.relativeSubmit).performClick();
        // Submitting with nothing answered is refused with a toast.
        assertEquals("Please answer all the questions.", toast());
        // A RecyclerView creates child views only when laid out, so without measure and layout
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // One option per question is enough to answer it; the next refusal is about the letter,
        // which shows the answers were accepted.
        list.getChildAt(0).findViewById(R.id.rbOption1).performClick();
        list.getChildAt(1).findViewById(R.id.rbOption3).performClick();
        questions.findViewById(R.id.relativeSubmit).performClick();
        assertEquals("Please upload your cover letter.", toast());

        questions.findViewById(R.id.tvUploadCoverLetter).performClick();
        // The letter is picked through the same result path as the CV.
        shadowOf(questions).receiveResult(nextStarted(questions), Activity.RESULT_OK,
                new Intent().setData(PickedFiles.file("letter.pdf", "%PDF-1.4 letter".getBytes())));
        waitFor(() -> "letter.pdf".equals(text(questions, R.id.tvCoverLetterName)));
        questions.findViewById(R.id.relativeSubmit).performClick();
        // A full submit finishes the questionnaire with QUESTIONAIRE_CODE as its result code.
        waitFor(questions::isFinishing);
        assertEquals(JobSearchDetail.QUESTIONAIRE_CODE, shadowOf(questions).getResultCode());
        // The questionnaire does not apply; the job is applied only after the detail gets the
        // result.
        assertFalse(applied().contains("1002"));

        // Hands the questionnaire's code and data to the detail as onActivityResult would, since
        // the two activities were built separately.
        shadowOf(detail).receiveResult(asked, shadowOf(questions).getResultCode(), shadowOf(questions).getResultIntent());
        dialog(detail, "apply");
        assertTrue(applied().contains("1002"));
    }

    @Test
    public void jobWithQuestionsAloneIsAnsweredFromItsLinkAndApplied() throws Exception {
        loginSeeker();
        giveTheSeekerACv();
        JobSearchDetail detail = jobDetail("1007");
        detail.findViewById(R.id.tvQuestionaireLink).performClick();
        // The link starts the questionnaire for a result, with the same request code as the apply
        // path, so the detail treats both returns alike.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(JobSearchDetail.QUESTIONAIRE_CODE, started.requestCode);
        Intent link = started.intent;
        assertEquals("1007", link.getStringExtra("jobCreateId"));
        // Job 1007 has questionnaire 72 with no cover letter ("N"), so two answers are enough to
        // submit.
        assertEquals("N", link.getStringExtra("coverletter"));
        assertEquals("72", link.getStringExtra("questionaire"));
        Questionaire questions = Robolectric.buildActivity(Questionaire.class, link).setup().get();
        RecyclerView list = questions.findViewById(R.id.recyclerQuestions);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layOut(list);
        list.getChildAt(0).findViewById(R.id.rbOption2).performClick();
        list.getChildAt(1).findViewById(R.id.rbOption1).performClick();
        questions.findViewById(R.id.relativeSubmit).performClick();
        waitFor(questions::isFinishing);
        shadowOf(detail).receiveResult(link, shadowOf(questions).getResultCode(), shadowOf(questions).getResultIntent());
        dialog(detail, "apply");
        assertTrue(applied().contains("1007"));
    }

    @Test
    public void applicationStatusFromAPushListsTheApplicationsAndBackGoesHome() throws Exception {
        loginSeeker();
        giveTheSeekerACv();
        // Applies to 1003 through the API, so the status list has a known title to find.
        call("POST", "rest/mob/jobApply/apply", JavaStartTest.bearer(), "application/json",
                "{\"jobCreateId\":\"1003\",\"jsInfoId\":\"1\"}");
        // A snapshot of the server's list; a row's index here is taken as its row position on the
        // screen.
        List<String> applied = applied();
        // With the app tour marked as seen, the splash's intent for status code 103 names
        // ApplicationStatus, which the next line checks.
        PreferenceHelper.setAppTourPreferences(context(), true);
        Intent push = JavaStartTest.splash(new Intent().putExtra("statusCode", "103"));
        assertEquals(ApplicationStatus.class.getName(), push.getComponent().getClassName());
        ApplicationStatus status = Robolectric.buildActivity(ApplicationStatus.class, push).setup().get();
        RecyclerView list = status.findViewById(R.id.recyclerJobList);
        waitFor(() -> list.getAdapter() != null);
        // The count is pluralised: one application reads "You have applied for 1 Job.", three read
        // "… 3 Jobs.".
        assertEquals("You have applied for " + applied.size() + (applied.size() == 1 ? " Job." : " Jobs."),
                text(status, R.id.tvAppliedMsg));
        assertEquals(applied.size(), list.getAdapter().getItemCount());
        list.measure(0, 0);
        // 2000 pixels of height must fit every application; a row below that is never created, and
        // getChildAt would return null.
        list.layout(0, 0, 1000, 2000);
        assertEquals("Junior Accountant", ((TextView) list.getChildAt(applied.indexOf("1003")).findViewById(R.id.tvJobTitle)).getText().toString());
        // The row opens the detail of its own job id.
        list.getChildAt(applied.indexOf("1003")).performClick();
        Intent job = nextStarted(status);
        assertEquals(JobSearchDetail.class.getName(), job.getComponent().getClassName());
        assertEquals("1003", job.getStringExtra("jobCreateId"));

        status.onBackPressed();
        Intent home = nextStarted(status);
        assertEquals(DefaultPage.class.getName(), home.getComponent().getClassName());
        // Back from the status screen starts the home page with REORDER_TO_FRONT, so an existing
        // home is brought forward rather than a second one stacked.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    /** A logged-in home page whose row opens the given screen. */
    static <T extends Activity> T fromHome(int row, Class<T> screen) {
        DefaultPage home = Robolectric.buildActivity(DefaultPage.class).setup().get();
        // Each home row must start exactly the screen named; follow() checks the class.
        home.findViewById(row).performClick();
        return follow(home, screen);
    }

    static void layOut(RecyclerView list) {
        list.measure(0, 0);
        // Taller than the 2000 used elsewhere, so longer lists get all their rows created; only
        // created rows can be found.
        list.layout(0, 0, 1000, 4000);
    }

    @Test
    public void jobAlertsAreCreatedListedAndDeleted() throws Exception {
        loginSeeker();
        JobAlert alerts = fromHome(R.id.tvJobAlerts, JobAlert.class);
        TabLayout tabs = alerts.findViewById(R.id.tabs);
        // The tab titles come from the loaded alerts, so two tabs means the screen is ready.
        waitFor(() -> tabs.getTabCount() == 2);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 0 is the create-alert form.
        View form = alerts.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":0").getView();
        form.findViewById(R.id.bottomBar).performClick();
        // An empty key-skills field is flagged on the field itself, not by toast.
        assertEquals("Enter Keyskills", ((TextView) form.findViewById(R.id.autoKeySkills)).getError().toString());

        ((TextView) form.findViewById(R.id.autoKeySkills)).setText("Java");
        ((Spinner) form.findViewById(R.id.autoTvLakhs)).setSelection(2);
        form.findViewById(R.id.bottomBar).performClick();
        // A salary choice past the first one also needs a salary type; setting position 0 back
        // lets the save go through.
        assertEquals("Please Select Salary type", toast());
        ((Spinner) form.findViewById(R.id.autoTvLakhs)).setSelection(0);
        form.findViewById(R.id.yearButtonPlus).performClick();
        form.findViewById(R.id.bottomBar).performClick();
        // Saving adds the count to the second tab's title: one alert gives "View Job Alerts (1)".
        waitFor(() -> "View Job Alerts (1)".contentEquals(tabs.getTabAt(1).getText()));

        View view = alerts.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":1").getView();
        RecyclerView list = view.findViewById(R.id.recyclerViewAlert);
        layOut(list);
        assertEquals("Java", ((TextView) list.getChildAt(0).findViewById(R.id.tvJobAlert)).getText().toString());
        // Reads the saved alert back from the server; the single plus click is stored as expYr
        // "1".
        String saved = call("POST", "rest/mob/jobSearchAlert/userDetail", JavaStartTest.bearer(), "application/json",
                "{\"userDetailId\":\"1\"}");
        assertEquals("1", new JSONObject(saved).getJSONArray("jobSearchAlertList").getJSONObject(0).getString("expYr"));

        list.getChildAt(0).findViewById(R.id.containerDelete).performClick();
        waitFor(() -> "Job Alert Removed !".equals(toast()));
        // With no alerts left, the count leaves the title and the empty-list container is shown.
        waitFor(() -> "View Job Alerts".contentEquals(tabs.getTabAt(1).getText()));
        assertEquals(View.VISIBLE, view.findViewById(R.id.containerJobAlert).getVisibility());
    }

    @Test
    public void companiesSuggestedSearchedOpenedFollowedAndUnfollowed() throws Exception {
        loginSeeker();
        DefaultPage home = Robolectric.buildActivity(DefaultPage.class).setup().get();
        home.findViewById(R.id.tvCompanies).performClick();
        // The companies row swaps in a fragment on the home page instead of starting a screen, so
        // its view is looked up by tag.
        View suggested = fragmentView(home, "companies_frag_id");
        RecyclerView cards = suggested.findViewById(R.id.recyclerSuggestedCompanies);
        // At least three suggested companies from the server.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() >= 3);

        suggested.findViewById(R.id.containerSearch).performClick();
        CompanyList companies = follow(home, CompanyList.class);
        ListView list = companies.findViewById(R.id.myCompanyList);
        // The full company list has three entries; typing "bank" must leave one.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        fill(companies, R.id.hintSearch, "bank");
        waitFor(() -> list.getAdapter().getCount() == 1);
        // A ListView only reports clicks on its own rows, so the row view is taken from the
        // adapter and clicked by position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        CompanyInfo info = follow(companies, CompanyInfo.class);
        waitFor(() -> "Everest Bank Ltd.".equals(text(info, R.id.tvCompanyTitle)));
        TabLayout tabs = info.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        ViewPager pager = info.findViewById(R.id.viewpager);
        // The second tab's list exists only after the pager builds that page, hence the tab change
        // and idle before the lookup.
        pager.setCurrentItem(1);
        idle();
        RecyclerView jobs = info.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1")
                .getView().findViewById(R.id.recyclerJobList);
        assertEquals(2, jobs.getAdapter().getItemCount());

        assertEquals("Follow", text(info, R.id.tvFollow));
        info.findViewById(R.id.containerFollow).performClick();
        waitFor(() -> text(info, R.id.tvFollow).endsWith("Following"));
        // Follow raises the count from 0 to 1 and reads "1 Follower"; unfollow brings it back to
        // "0 Followers", plural at zero.
        assertEquals("1 Follower", text(info, R.id.tvFollowersCount));
        info.findViewById(R.id.containerFollow).performClick();
        waitFor(() -> "Follow".equals(text(info, R.id.tvFollow)));
        assertEquals("0 Followers", text(info, R.id.tvFollowersCount));
    }

    static View fragmentView(FragmentActivity host, String tag) {
        // Both conditions are needed: a fragment can be added before its view is created, and
        // getView() would then be null.
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag(tag) != null
                && host.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return host.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The laid-out row of a job list showing that title. */
    static View row(RecyclerView list, String title) {
        // Only laid-out rows are searched, so a title beyond the 4000-pixel layout is reported as
        // missing.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView designation = list.getChildAt(i).findViewById(R.id.tvDesignation);
            // Rows without a designation view, such as headers, are skipped rather than failing on
            // null.
            if (designation != null && title.contentEquals(designation.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void jobsForYouRecommendedAlertAndBookmarkedLists() throws Exception {
        loginSeeker();
        giveTheSeekerACv();
        String token = JavaStartTest.bearer();
        // Applies to 1001 and bookmarks 1001 and 1005 through the API, so the bookmark list below
        // has one applied and one open job.
        call("POST", "rest/mob/jobApply/apply", token, "application/json", "{\"jobCreateId\":\"1001\",\"jsInfoId\":\"1\"}");
        for (String id : new String[] {"1001", "1005"}) {
            call("POST", "rest/mob/jobReview/review", token, "application/json",
                    "{\"jobCreateId\":\"" + id + "\",\"jsInfoId\":\"1\",\"jobBookmark\":\"Y\"}");
        }
        // The "irrelevant jobs?" panel comes back two days after it was closed.
        context().getSharedPreferences("jobsforyou", 0).edit()
                .putLong("launch_date", System.currentTimeMillis() - 3 * 86400000L).commit();
        // A skill of a job nobody applies to here, so the recommendations are never used up.
        call("POST", "rest/mob/jsInfo/updateKeySkill", token, "application/json",
                "{\"jsInfoId\":\"1\",\"keySkill\":\"Kotlin,Android,Java,Sales\"}");
        // The stored launch date is three days back (3 × 86,400,000 ms), past the two days, so the
        // irrelevant-jobs panel shows again.
        JobsForYou forYou = fromHome(R.id.tvJobsForYou, JobsForYou.class);
        assertEquals("Jobs For You", text(forYou, R.id.toolbarTitle));
        View page = fragmentView(forYou, "jobs_for_you");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_irrelevant).getVisibility());
        page.findViewById(R.id.tvIconClose).performClick();
        // Closing the panel hides it at once.
        assertEquals(View.GONE, page.findViewById(R.id.layout_irrelevant).getVisibility());
        row(list, "Relationship Officer").findViewById(R.id.relativeMainView).performClick();
        Intent job = nextStarted(forYou);
        assertEquals(JobSearchDetail.class.getName(), job.getComponent().getClassName());
        assertEquals("1004", job.getStringExtra("jobCreateId"));
        // A recommended row opens job 1004 and passes "recommended" as hash_key, so the detail
        // knows the list it came from.
        assertEquals("recommended", job.getStringExtra("hash_key"));

        // The alert test runs earlier in name order and deletes its alert, so this seeker has none
        // and the alert list shows its empty state.
        JobsForYou alerts = Robolectric.buildActivity(JobsForYou.class, new Intent().putExtra("hash_key", "alert")).setup().get();
        View empty = fragmentView(alerts, "jobs_for_you");
        waitFor(() -> empty.findViewById(R.id.containerRecommendations).getVisibility() == View.VISIBLE);
        assertEquals("Create Job Alert", ((TextView) empty.findViewById(R.id.tvErrorButtonText)).getText().toString());
        // The empty state's button reads "Create Job Alert" and starts the alert screen.
        empty.findViewById(R.id.relativeCompleteProfile).performClick();
        assertEquals(JobAlert.class.getName(), nextStarted(alerts).getComponent().getClassName());

        JobsForYou saved = Robolectric.buildActivity(JobsForYou.class, new Intent().putExtra("hash_key", "bookmark")).setup().get();
        assertEquals("Bookmarked Jobs", text(saved, R.id.toolbarTitle));
        RecyclerView bookmarks = fragmentView(saved, "jobs_for_you").findViewById(R.id.recyclerView);
        // Both bookmarked jobs must be in the list before rows are searched by title.
        waitFor(() -> bookmarks.getAdapter().getItemCount() >= 2);
        row(bookmarks, "Android Developer").findViewById(R.id.relativeApply).performClick();
        // Apply from the list also knows 1001 is applied and only shows the toast.
        assertEquals("You've already applied for this job.", toast());
        row(bookmarks, "Front Office Executive").findViewById(R.id.relativeApply).performClick();
        // The open bookmark, 1005, is applied from the list.
        dialog(saved, "apply");
        assertTrue(applied().contains("1005"));
    }

    static RecyclerView resultsTab(JobSearchResults results, int position) {
        // The results pager uses the same "android:switcher" tag form; position 0 is relevance, 1
        // is date.
        View tab = fragmentView(results, "android:switcher:" + R.id.container + ":" + position);
        RecyclerView list = tab.findViewById(R.id.recyclerJobResults);
        layOut(list);
        return list;
    }

    static String title(RecyclerView list, int row) {
        // The row must have been laid out, as resultsTab does, or getChildAt returns null.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvDesignation)).getText().toString();
    }

    @Test
    public void resultsByRelevanceAndDateRefinedByTheFilterDrawer() throws Exception {
        // The search is made through the API and its reply handed to the screen as "search_data",
        // as the search screen does.
        String search = call("POST", "rest/mob/jobSearch/searchResult", JavaStartTest.bearer(), "application/json",
                "{\"searchKey\":\"Java,SQL,Accounting\",\"sortBy\":\"relevance\"}");
        JobSearchResults results = Robolectric.buildActivity(JobSearchResults.class,
                new Intent().putExtra("search_data", search)).setup().get();
        RecyclerView relevance = resultsTab(results, 0);
        assertEquals(3, relevance.getAdapter().getItemCount());
        // Three jobs match these skills; relevance puts the backend job first and date puts the
        // accountant job first.
        assertEquals("Senior Backend Engineer", title(relevance, 0));
        RecyclerView latest = resultsTab(results, 1);
        assertEquals("Junior Accountant", title(latest, 0));

        // The filter icon shows only once the results are in.
        waitFor(() -> results.findViewById(R.id.imageRight).getVisibility() == View.VISIBLE);
        results.findViewById(R.id.imageRight).performClick();
        View drawer = fragmentView(results, "filter_job_results");
        RecyclerView kinds = drawer.findViewById(R.id.recyclerFilter);
        layOut(kinds);
        // The first filter kind opens the location list; the rows read touches, so a tap is sent,
        // not a click.
        tap(kinds, 0);
        View locations = fragmentView(results, "job_filter");
        RecyclerView places = locations.findViewById(R.id.recyclerFilerList);
        layOut(places);
        for (int i = 0; i < places.getChildCount(); i++) {
            TextView name = places.getChildAt(i).findViewById(R.id.tvFilterName);
            // Location rows are picked by shown name, so the result does not depend on row order.
            if ("Lalitpur".contentEquals(name.getText())) places.getChildAt(i).performClick();
        }
        locations.findViewById(R.id.tvDone).performClick();
        idle();
        fragmentView(results, "filter_job_results").findViewById(R.id.tvRefine).performClick();
        // Refine reruns the search with Lalitpur, which leaves two jobs in each tab.
        waitFor(() -> resultsTab(results, 0).getAdapter().getItemCount() == 2);
        assertEquals(2, resultsTab(results, 1).getAdapter().getItemCount());
        assertEquals("Junior Accountant", title(resultsTab(results, 1), 0));
        assertEquals("Senior Backend Engineer", title(resultsTab(results, 1), 1));
        // In the date tab the backend job is second, and it opens job 1002.
        resultsTab(results, 1).getChildAt(1).findViewById(R.id.relativeMainView).performClick();
        Intent job = nextStarted(results);
        assertEquals(JobSearchDetail.class.getName(), job.getComponent().getClassName());
        assertEquals("1002", job.getStringExtra("jobCreateId"));
    }

    /** A finger's tap on a row of a list (the filter list reads touches, not clicks). */
    static void tap(RecyclerView list, int row) {
        // The row must be laid out; it is null otherwise.
        View child = list.getChildAt(row);
        // A point 5 pixels inside the row's top left corner, in the list's own coordinates.
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Down then up at the same point 50 ms apart reads as a tap, not a drag or a long press;
        // idle lets the handler's posted work run.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void advancedSearchWithIndustryJobTypeEmployerAndSort() throws Exception {
        clientToken();
        JobSearchActivity basic = Robolectric.buildActivity(JobSearchActivity.class).setup().get();
        basic.findViewById(R.id.advanceSearch).performClick();
        JobAdvanceSearch search = follow(basic, JobAdvanceSearch.class);
        Spinner industry = search.findViewById(R.id.spinnerIndustry);
        // Six industries from the server plus the "---Select---" placeholder at index 0.
        waitFor(() -> industry.getAdapter() != null && industry.getAdapter().getCount() == 7);
        assertEquals("---Select---", industry.getAdapter().getItem(0));

        search.findViewById(R.id.bottomBar).performClick();
        // Advanced search also flags empty key skills on the field.
        assertEquals("Enter Keyskills", ((TextView) search.findViewById(R.id.autoKeySkills)).getError().toString());
        fill(search, R.id.autoKeySkills, "Accounting,Sales,Android");
        // Index 2 is the second real industry. With full time, company as employer type and sort
        // by date, the reply is 1003 then 1004 in that order.
        industry.setSelection(2);
        ((RadioButton) search.findViewById(R.id.rbFullTime)).setChecked(true);
        ((RadioButton) search.findViewById(R.id.rbCompany)).setChecked(true);
        ((RadioButton) search.findViewById(R.id.rbDate)).setChecked(true);
        search.findViewById(R.id.bottomBar).performClick();
        Intent results = JavaStartTest.nextScreen(search);
        assertEquals(JobSearchResults.class.getName(), results.getComponent().getClassName());
        assertEquals(List.of("1003", "1004"), ids(results.getStringExtra("search_data")));

        ((RadioButton) search.findViewById(R.id.rbPartTime)).setChecked(true);
        search.findViewById(R.id.bottomBar).performClick();
        // Changing only the job type to part time leaves no match: a toast, and no screen.
        waitFor(() -> "No Jobs Found !!".equals(toast()));
        assertNothingStarted(search);
    }

    @Test
    public void guestAppliesWithoutRegisteringRegistersOrLogsInToApply() throws Exception {
        JobSearchDetail detail = jobDetail("1005");
        detail.findViewById(R.id.containerApplyForJob).performClick();
        // With nobody logged in, apply opens the "jobPop" choice instead of applying.
        View popup = dialog(detail, "jobPop").getView();
        popup.findViewById(R.id.tvRegApply).performClick();
        assertEquals(RegisterAndApply.class.getName(), nextStarted(detail).getComponent().getClassName());

        popup.findViewById(R.id.tvApplyWithoutReg).performClick();
        ApplyWithoutReg guest = follow(detail, ApplyWithoutReg.class);
        guest.findViewById(R.id.relativeApply).performClick();
        // Every required field is flagged "Required"; the first name is checked here.
        assertEquals("Required", ((TextView) guest.findViewById(R.id.editFirstName)).getError().toString());
        fill(guest, R.id.editFirstName, "Gita");
        fill(guest, R.id.editLastName, "Guest");
        fill(guest, R.id.editEmail, "seeker@example.com");
        fill(guest, R.id.editMobile, "9801234567");
        guest.findViewById(R.id.relativeApply).performClick();
        // The email of a registered seeker is refused, and the guest is told to log in.
        waitFor(() -> "Email already exists. Please log in to apply".equals(toast()));
        fill(guest, R.id.editEmail, "gita.guest@example.com");
        guest.findViewById(R.id.relativeApply).performClick();
        // A new email applies at once, and the congrats dialog shows.
        dialog(guest, "congrats_dialog");
        // A second call with the same details is told the job is already applied, which shows the
        // first application was stored.
        String again = call("POST", "rest/mob/jsInfo/registerBeforeApply", JavaStartTest.bearer(), "application/json",
                "{\"jobCreateId\":\"1005\",\"firstName\":\"Gita\",\"email\":\"gita.guest@example.com\",\"mobNo\":\"9801234567\"}");
        assertTrue(again, again.contains("already applied"));

        popup.findViewById(R.id.relativeLogin).performClick();
        View login = dialog(detail, "reg").getView();
        ((TextView) login.findViewById(R.id.editEmail)).setText("seeker@example.com");
        ((TextView) login.findViewById(R.id.editPassword)).setText("Seeker@123");
        // Logging in from the popup goes home with the job id in the intent, not straight back to
        // the detail.
        login.findViewById(R.id.relativeLogin).performClick();
        Intent home = nextStarted(detail);
        assertEquals(DefaultPage.class.getName(), home.getComponent().getClassName());
        assertEquals("1005", home.getStringExtra("jobCreateId"));
        DefaultPage page = Robolectric.buildActivity(DefaultPage.class, home).setup().get();
        // The home page reads jobCreateId and forwards to that job's detail.
        Intent job = nextStarted(page);
        assertEquals(JobSearchDetail.class.getName(), job.getComponent().getClassName());
        assertEquals("1005", job.getStringExtra("jobCreateId"));
    }

    @Test
    public void guestLogsInToApplyAnswersTheQuestionsAndTheLetterAndIsApplied() throws Exception {
        register("login.apply@example.com", "Login@1234", "9807770017");
        JobSearchDetail detail = jobDetail("1002");
        detail.findViewById(R.id.containerApplyForJob).performClick();
        dialog(detail, "jobPop").getView().findViewById(R.id.relativeLogin).performClick();
        View login = dialog(detail, "reg").getView();
        ((TextView) login.findViewById(R.id.editEmail)).setText("login.apply@example.com");
        ((TextView) login.findViewById(R.id.editPassword)).setText("Login@1234");
        login.findViewById(R.id.relativeLogin).performClick();
        Intent home = nextStarted(detail);
        // The jsInfoId of the newly registered user comes from the user model the login stored.
        String jsInfoId = new JSONObject(PreferenceHelper.getUserDetailModel(detail)).getString("jsInfoId");
        // The CV is given after login but before the home page runs, so the forward finds a user
        // with a CV.
        giveACv(jsInfoId);
        DefaultPage page = Robolectric.buildActivity(DefaultPage.class, home).setup().get();
        // For job 1002 the home page forwards straight to the questionnaire, which asks for a
        // cover letter.
        Intent asked = nextStarted(page);
        assertEquals("Y", asked.getStringExtra("coverletter"));
        Questionaire questions = Robolectric.buildActivity(Questionaire.class, asked).setup().get();
        answerAndSubmit(questions);
        shadowOf(page).receiveResult(asked, shadowOf(questions).getResultCode(), shadowOf(questions).getResultIntent());
        dialog(page, "apply");
        // The new user has exactly this one application.
        assertEquals(List.of("1002"), applied(jsInfoId));
    }

    /** The guest popup's Apply without registering, filled in and applied. */
    static ApplyWithoutReg applyWithoutRegistering(JobSearchDetail detail, String firstName, String email, String mobile) {
        dialog(detail, "jobPop").getView().findViewById(R.id.tvApplyWithoutReg).performClick();
        ApplyWithoutReg guest = follow(detail, ApplyWithoutReg.class);
        fill(guest, R.id.editFirstName, firstName);
        fill(guest, R.id.editLastName, "Guest");
        fill(guest, R.id.editEmail, email);
        fill(guest, R.id.editMobile, mobile);
        // Returns the form after submit; for a job with a questionnaire the form starts it next,
        // and the caller reads that intent.
        guest.findViewById(R.id.relativeApply).performClick();
        return guest;
    }

    @Test
    public void guestAnswersTheQuestionsAndTheAnswersGoWithTheApplication() throws Exception {
        JobSearchDetail detail = jobDetail("1002");
        detail.findViewById(R.id.containerApplyForJob).performClick();
        ApplyWithoutReg guest = applyWithoutRegistering(detail, "Ram", "ram.guest@example.com", "9807654321");
        Intent asked = nextStarted(guest);
        // The guest form asks questionnaire 71 for job 1002 itself, before the application is
        // made.
        assertEquals("71", asked.getStringExtra("questionaire"));
        Questionaire questions = Robolectric.buildActivity(Questionaire.class, asked).setup().get();
        RecyclerView list = questions.findViewById(R.id.recyclerQuestions);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layOut(list);
        list.getChildAt(0).findViewById(R.id.rbOption1).performClick();
        list.getChildAt(1).findViewById(R.id.rbOption2).performClick();
        questions.findViewById(R.id.relativeSubmit).performClick();
        // The guest questionnaire enforces the letter as the logged-in one does.
        assertEquals("Please upload your cover letter.", toast());
        questions.findViewById(R.id.tvUploadCoverLetter).performClick();
        shadowOf(questions).receiveResult(nextStarted(questions), Activity.RESULT_OK,
                new Intent().setData(PickedFiles.file("guest.pdf", "%PDF-1.4 guest".getBytes())));
        waitFor(() -> "guest.pdf".equals(text(questions, R.id.tvCoverLetterName)));
        questions.findViewById(R.id.relativeSubmit).performClick();
        assertTrue(questions.isFinishing());
        // The guest form gets the answers and letter and then applies; the congrats dialog marks
        // success.
        shadowOf(guest).receiveResult(asked, shadowOf(questions).getResultCode(), shadowOf(questions).getResultIntent());
        dialog(guest, "congrats_dialog"); // the stand-in takes the application only with both answers and the letter
    }

    @Test
    public void guestAnswersThroughTheLinkThenAppliesWithoutRegistering() throws Exception {
        JobSearchDetail detail = jobDetail("1007");
        detail.findViewById(R.id.tvQuestionaireLink).performClick();
        Intent link = nextStarted(detail);
        Questionaire linked = Robolectric.buildActivity(Questionaire.class, link).setup().get();
        answerAndSubmit(linked);
        // Answers given through the link go back to the detail, but the guest form still starts
        // questionnaire 72 after the details are filled in.
        shadowOf(detail).receiveResult(link, shadowOf(linked).getResultCode(), shadowOf(linked).getResultIntent());
        ApplyWithoutReg guest = applyWithoutRegistering(detail, "Sita", "sita.guest@example.com", "9807654322");
        Intent asked = nextStarted(guest);
        assertEquals("72", asked.getStringExtra("questionaire"));
        Questionaire questions = Robolectric.buildActivity(Questionaire.class, asked).setup().get();
        answerAndSubmit(questions);
        shadowOf(guest).receiveResult(asked, shadowOf(questions).getResultCode(), shadowOf(questions).getResultIntent());
        dialog(guest, "congrats_dialog");
    }

    static SharedPreferences rater() {
        // The rate prompt's counters live in their own preferences file, named by
        // AppRater.APP_RATER.
        return context().getSharedPreferences(AppRater.APP_RATER, 0);
    }

    static Fragment rateDialog(FragmentActivity host) {
        // Lets a pending dialog show before the lookup; null means no prompt.
        idle();
        return host.getSupportFragmentManager().findFragmentByTag("rate");
    }

    @Test
    public void theRatePromptCountsLaunchesAndDaysAndRemembersTheChoice() throws Exception {
        loginSeeker();
        // The first home launch counts 1 and shows no prompt.
        assertNull(rateDialog(Robolectric.buildActivity(DefaultPage.class).setup().get()));
        assertEquals(1, rater().getLong("launch_count", 0));
        assertNull(rateDialog(Robolectric.buildActivity(DefaultPage.class).setup().get()));
        // Three launches are not enough on their own; the days since the first launch count too.
        assertNull("three launches, but not three days yet", rateDialog(Robolectric.buildActivity(DefaultPage.class).setup().get()));

        // Moving the first launch four days back (4 × 86,400,000 ms) makes the next launch show
        // the prompt.
        rater().edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 86400000L).commit();
        DefaultPage home = Robolectric.buildActivity(DefaultPage.class).setup().get();
        View prompt = rateDialog(home).getView();
        // The automatic prompt offers "No thanks"; the one from settings does not.
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.containerNoThanks).getVisibility());
        prompt.findViewById(R.id.containerRemindMeLater).performClick();
        // Remind me later leaves DONT_SHOW_AGAIN false, so the prompt comes back on the next
        // launch.
        assertFalse(rater().getBoolean(AppRater.DONT_SHOW_AGAIN, false));

        home = Robolectric.buildActivity(DefaultPage.class).setup().get();
        rateDialog(home).getView().findViewById(R.id.containerRate).performClick();
        Intent store = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate opens the store page for this package through a market: URI with ACTION_VIEW.
        assertEquals("market://details?id=com.rennoro.application", store.getDataString());
        // Rating sets DONT_SHOW_AGAIN. After that a launch neither shows the prompt nor raises
        // launch_count.
        assertTrue(rater().getBoolean(AppRater.DONT_SHOW_AGAIN, false));
        long launches = rater().getLong("launch_count", 0);
        assertNull(rateDialog(Robolectric.buildActivity(DefaultPage.class).setup().get()));
        assertEquals(launches, rater().getLong("launch_count", 0));

        // The flag is cleared by hand so that No thanks can be shown to set it too.
        rater().edit().putBoolean(AppRater.DONT_SHOW_AGAIN, false).commit();
        home = Robolectric.buildActivity(DefaultPage.class).setup().get();
        rateDialog(home).getView().findViewById(R.id.containerNoThanks).performClick();
        assertTrue(rater().getBoolean(AppRater.DONT_SHOW_AGAIN, false));

        home.findViewById(R.id.tvSettings).performClick();
        SettingsActivity settings = follow(home, SettingsActivity.class);
        ListView rows = settings.findViewById(R.id.myList);
        // Settings row 3 opens the prompt on request; performItemClick gets the row view from the
        // adapter.
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        assertEquals(View.GONE, rateDialog(settings).getView().findViewById(R.id.containerNoThanks).getVisibility());
    }

    /** Answers every question of an open questionnaire, uploads a cover letter and submits it. */
    static void answerAndSubmit(Questionaire questions) {
        RecyclerView list = questions.findViewById(R.id.recyclerQuestions);
        // Expects exactly two questions, which both questionnaires 71 and 72 have.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layOut(list);
        list.getChildAt(0).findViewById(R.id.rbOption2).performClick();
        list.getChildAt(1).findViewById(R.id.rbOption4).performClick();
        // A letter is uploaded even when the job asks for none; the tests that call this pass
        // either way.
        questions.findViewById(R.id.tvUploadCoverLetter).performClick();
        shadowOf(questions).receiveResult(nextStarted(questions), Activity.RESULT_OK,
                new Intent().setData(PickedFiles.file("letter.pdf", "%PDF-1.4 letter".getBytes())));
        waitFor(() -> "letter.pdf".equals(text(questions, R.id.tvCoverLetterName)));
        questions.findViewById(R.id.relativeSubmit).performClick();
        waitFor(questions::isFinishing);
    }

    @Test
    public void questionnaireFromAListEchoesItsRowAndTheListApplies() throws Exception {
        // A second seeker with user-info id 3, so its one bookmark and one application are counted
        // apart from the first seeker's.
        javaLogin("hari@example.com", "Hari@1234");
        clientToken();
        giveACv("3");
        call("POST", "rest/mob/jobReview/review", JavaStartTest.bearer(), "application/json",
                "{\"jobCreateId\":\"1002\",\"jsInfoId\":\"3\",\"jobBookmark\":\"Y\"}");
        JobsForYou saved = Robolectric.buildActivity(JobsForYou.class, new Intent().putExtra("hash_key", "bookmark")).setup().get();
        RecyclerView bookmarks = fragmentView(saved, "jobs_for_you").findViewById(R.id.recyclerView);
        // Exactly one bookmark, so the row for 1002 is at position 0.
        waitFor(() -> bookmarks.getAdapter().getItemCount() == 1);
        row(bookmarks, "Senior Backend Engineer").findViewById(R.id.relativeApply).performClick();
        Intent asked = nextStarted(saved);
        assertEquals(Questionaire.class.getName(), asked.getComponent().getClassName());
        // Apply from a list sends the row position as "pos", so the list knows which row the
        // result belongs to.
        assertEquals("0", asked.getStringExtra("pos"));
        Questionaire questions = Robolectric.buildActivity(Questionaire.class, asked).setup().get();
        answerAndSubmit(questions);
        assertEquals(JobSearchDetail.QUESTIONAIRE_CODE, shadowOf(questions).getResultCode());
        // The questionnaire echoes "pos" back in its result, unchanged.
        assertEquals("0", shadowOf(questions).getResultIntent().getStringExtra("pos"));

        shadowOf(saved).receiveResult(asked, shadowOf(questions).getResultCode(), shadowOf(questions).getResultIntent());
        dialog(saved, "apply");
        // The list applies on the result; the server holds 1002 for user 3 and nothing else.
        assertEquals(List.of("1002"), applied("3"));
    }

    @Test
    public void walkInJobSetsItsDatesTimesAndContactButItsCardStaysHidden() throws Exception {
        JobSearchDetail walkIn = jobDetail("1005");
        // The walk-in dates, times and phone number are written into their views even though the
        // card holding them is GONE.
        assertEquals("2026-12-28 to 2026-12-30", text(walkIn, R.id.tvWalkInDate));
        assertEquals("10:00 AM to 4:00 PM", text(walkIn, R.id.tvWalkInTime));
        assertEquals("061-465000", text(walkIn, R.id.tvPhoneNumber));
        assertEquals(View.GONE, walkIn.findViewById(R.id.card_walk_in).getVisibility());
    }

    @Test
    public void jobsAppliedForOnTheWebOrByPost() throws Exception {
        JobSearchDetail web = jobDetail("1006");
        // A job with a web link shows "Apply Via Web" and opens that link in the in-app browser,
        // without any login.
        assertEquals("Apply Via Web", text(web, R.id.tvApplyButtonText));
        web.findViewById(R.id.containerApplyForJob).performClick();
        Intent browser = nextStarted(web);
        assertEquals(JobejeeBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://careers.himaltech.example/qa-intern", browser.getStringExtra("url"));

        loginSeeker();
        JobSearchDetail post = jobDetail("1004");
        assertEquals("Apply Via Post", text(post, R.id.tvApplyButtonText));
        post.findViewById(R.id.containerApplyForJob).performClick();
        // A postal job shows its postal address in a toast and still opens the browser, but no
        // application is made.
        assertEquals("Please contact this company via postmail (हुलाक).\nHR Department, Everest Bank Ltd., GPO Box 8975, Kathmandu",
                toast());
        assertEquals(JobejeeBrowser.class.getName(), nextStarted(post).getComponent().getClassName());
        assertFalse(applied().contains("1004"));
    }
}
