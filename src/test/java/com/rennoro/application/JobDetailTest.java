/*
 * Drives the job detail screen through each job source it accepts, and also the company profile
 * and the full image viewer, against the app's test server. Helpers build fixtures through the
 * server's REST paths. seeker registers and logs in a fresh user. latestJob, searched and paged
 * fetch real job objects, and detail starts JobsDetail with one of them in its "type" and "jobObj"
 * extras. Each test then clicks views, waits with waitFor for results that arrive asynchronously,
 * and checks the screen's text against the server's own apply and bookmark status. Tests that need
 * a user create their seeker before opening the screen.
 */
package com.rennoro.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orm.SugarRecord;
import com.rennoro.application.support.data.api.responses.CompanyApiResponse;
import com.rennoro.application.support.data.api.responses.JobEjeeJobsApiResponse;
import com.rennoro.application.support.data.api.responses.JobSearchApiResponse;
import com.rennoro.application.support.data.api.responses.NewspaperJobsApiResponse;
import com.rennoro.application.support.data.api.responses.PagedApiResponse;
import com.rennoro.application.support.data.api.responses.Resource;
import com.rennoro.application.support.data.database.entity.DBCompanyJobs;
import com.rennoro.application.support.data.database.entity.DBRecommendedJobs;
import com.rennoro.application.support.data.database.entity.DBSavedJobs;
import com.rennoro.application.support.data.database.entity.JobEjeeJobs;
import com.rennoro.application.support.data.database.entity.JobSearch;
import com.rennoro.application.support.data.database.entity.NewspaperJobs;
import com.rennoro.application.ui.companyProfile.CompanyProfileActivity;
import com.rennoro.application.ui.companyProfile.viewModel.CompanyViewModel;
import com.rennoro.application.ui.imageViewer.FullImageViewer;
import com.rennoro.application.ui.jobs.jobDetail.JobsDetail;
import com.rennoro.application.ui.jobs.viewModel.JobsViewModel;
import com.rennoro.application.utils.ServerUrl;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job detail (every job type, bookmark, apply, cover letter, company, image), company profile, image viewer. */
public class JobDetailTest extends AppTest {

    /**
     * Shared by every seeker the class creates, so each login in these tests uses the same
     * password.
     */
    static final String PASSWORD = "Detail@123";
    /**
     * Counter behind each seeker's email and phone; it is static, so it is not reset with each new
     * test instance.
     */
    static int users;

    /** A new logged-in job seeker (user info stored as Login does) with a graduate degree, the skills and years. */
    private static String seeker(String skills, String years) throws Exception {
        String email = "detail" + (++users) + "@example.com";
        // %02d pads the counter to two digits: the third seeker gets 9807780003, ten digits, while
        // a hundredth would get eleven.
        register(email, PASSWORD, "98077800" + String.format("%02d", users));
        // Stores the user info locally so the screens opened later see a logged-in seeker; the
        // login below is used for its access token, which the REST calls send as a Bearer header.
        LandingTest.loginAsLoginDoes(email, PASSWORD);
        String token = "Bearer " + login(email, PASSWORD).getAccessToken();
        // Gives the seeker an education entry of type grad before the resume update.
        call("POST", "rest/mob/jsEdu/reg", token, "application/json", "{\"type\":\"grad\",\"instName\":\"Amrit Campus\"}");
        // Experience goes as the years followed by "/0", so seeker(..., "2") sends totalExp "2/0";
        // keySkill is the comma-separated list as given.
        call("POST", "rest/mob/jsInfo/updateResume", token, "application/json",
                "{\"resumeTitle\":\"Engineer\",\"totalExp\":\"" + years + "/0\",\"keySkill\":\"" + skills + "\"}");
        return token;
    }

    /**
     * Raw JSON of the server's apply and bookmark state for one job; tests search it for "applied"
     * or "bookmarked" set to Y or N rather than parsing it.
     */
    private static String status(String token, String job) throws Exception {
        return call("GET", "rest/mob/jobApply/status?jobCreateId=" + job, token, null, null);
    }

    /**
     * Fetches the public latest-jobs list without a token and picks the job with that jobCreateId;
     * calling equals on the argument keeps a job with a null id from throwing, while an id not in
     * the list makes get() throw NoSuchElementException.
     */
    private static JobEjeeJobs latestJob(String id) throws Exception {
        JobEjeeJobsApiResponse latest = new Gson().fromJson(
                call("GET", "rest/mob/jobView/latestJobs", null, null, null), JobEjeeJobsApiResponse.class);
        return latest.getData().stream().filter(j -> id.equals(j.getJobCreateId())).findFirst().get();
    }

    /**
     * Posts the search key for page 0 with ten per page and returns the first hit; an empty result
     * makes get(0) throw, so the key must match at least one seeded job.
     */
    private static JobSearch searched(String key) throws Exception {
        JobSearchApiResponse found = new Gson().fromJson(call("POST", "rest/mob/jobSearch/searchResult?page=0&size=10",
                null, "application/json", "{\"searchKey\":\"" + key + "\"}"), JobSearchApiResponse.class);
        return found.getJobList().get(0);
    }

    /**
     * TypeToken.getParameterized builds PagedApiResponse<T>, so Gson makes each element a T
     * instead of a map, and the result can go straight into the detail intent as that list's
     * entity type.
     */
    private static <T> T paged(String path, String token, Class<T> type, String id) throws Exception {
        PagedApiResponse<T> page = new Gson().fromJson(call("GET", path, token, null, null),
                TypeToken.getParameterized(PagedApiResponse.class, type).getType());
        // Matches by re-serialising each item and searching the JSON text, which works for any
        // entity type without a shared getter; the closing quote in the pattern keeps id 1001 from
        // matching 10011.
        return page.getData().stream().filter(j -> new Gson().toJson(j).contains("\"jobCreateId\":\"" + id + "\""))
                .findFirst().get();
    }

    /**
     * The "type" extra selects how the screen reads the job in "jobObj"; these tests use
     * JobejeeJob, searchedJob, NewsJob, RecommendedJob, SavedJob and CompanyJobs.
     */
    private static JobsDetail detail(String type, Serializable job) {
        return detail(new Intent(context(), JobsDetail.class).putExtra("type", type).putExtra("jobObj", job));
    }

    private static JobsDetail detail(Intent intent) {
        // setup() takes the activity through create, start and resume, and idle() then runs the
        // work those steps posted; data loaded over the network still needs waitFor.
        JobsDetail detail = Robolectric.buildActivity(JobsDetail.class, intent).setup().get();
        idle();
        return detail;
    }

    private static boolean visible(Activity a, int id) {
        // Only VISIBLE counts: INVISIBLE and GONE both give false, and the parent's visibility is
        // not checked.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A browser on the device that opens the url. */
    private static void browserFor(String url) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers an activity for an ACTION_VIEW of exactly this url in the shadowed package
        // manager, so that intent resolves when the screen opens the site; any other url still
        // resolves to nothing.
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    private static int icon(Activity a, int id) {
        // Reads the resource id the ImageView's drawable was created from, so a test can compare
        // it with R.drawable.ic_tick or ic_cancel.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Dialog dialog() {
        // Returns the most recent dialog even if it was already dismissed, which is why tests
        // check isShowing() on it after tapping a button.
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /** Taps Apply Now and answers the confirmation with Yes. */
    private static void apply(JobsDetail detail) {
        // The confirmation dialog has to be open before yesBtn is looked up on it, so the click
        // order matters.
        detail.findViewById(R.id.applyNowBtn).performClick();
        dialog().findViewById(R.id.yesBtn).performClick();
    }

    /** Waits for the screen's applied/bookmarked status, which comes with a call of its own ("Bookmark" is also the layout's text). */
    private static void waitForStatus(JobsDetail detail) {
        // The activity's provider returns the JobsViewModel it stores for that class, so this
        // observes the screen's own status result instead of starting another call.
        JobsViewModel jobs = new ViewModelProvider(detail).get(JobsViewModel.class);
        waitFor(() -> jobs.getJobAppliedBookmarkApiResponse().getValue() instanceof Resource.Success);
    }

    private static boolean applyButtonSays(JobsDetail detail, String label) {
        // Idles before each read because it runs inside waitFor, where the status result may still
        // be queued on the main looper.
        idle();
        return text(detail, R.id.applyNowBtn).equals(label);
    }

    @Test
    public void jobEjeeJobShowsItsDetailAndBookmarkState() throws Exception {
        // Created before the bookmark and the screen, so both act for a logged-in seeker.
        String token = seeker("Kotlin,Android,Java", "2");
        // Bookmarked on the server before the screen opens, so the Bookmarked label below can only
        // come from the screen's status call.
        call("POST", "rest/jobSearch/bookmark", token, "application/x-www-form-urlencoded", "jobId=1001");
        JobsDetail detail = detail("JobejeeJob", latestJob("1001"));
        assertEquals("Android Developer", text(detail, R.id.designationTV));
        assertEquals("Himal Tech Pvt. Ltd.", text(detail, R.id.companyNameTV));
        assertEquals("Apply before 28 days from Now", text(detail, R.id.applyBeforeTV));
        assertEquals("Putalisadak, Kathmandu, Bagmati, Nepal", text(detail, R.id.locationTV));
        // A second job, opened only to check a location with one part fewer than the first job's.
        assertEquals("Pokhara, Gandaki, Nepal", text(detail("JobejeeJob", latestJob("1007")), R.id.locationTV));
        assertEquals("Not Required", text(detail, R.id.jobSpecCoverLetterTV));
        // Waits because the bookmark state comes with a separate call, and an immediate read would
        // depend on timing.
        waitFor(() -> text(detail, R.id.bookmarkTV).equals("Bookmarked"));
        assertEquals("Apply Now", text(detail, R.id.applyNowBtn));

        // the official-site entry is hidden for every job type; its handler opens the company's site
        assertFalse(visible(detail, R.id.visitOfficialSiteParent));
        // Registered before the click, so the view intent has an activity to resolve to.
        browserFor("https://himaltech.example");
        detail.findViewById(R.id.visitOfficialSiteParent).performClick();
        assertEquals("https://himaltech.example", nextStarted(detail).getDataString());
    }

    @Test
    public void searchedJobsLoadTheirDetailFromTheServer() throws Exception {
        // With searchedJob the screen loads the job's detail itself, so the designation is awaited
        // before the other fields are read.
        JobsDetail job = detail("searchedJob", searched("backend"));
        waitFor(() -> text(job, R.id.designationTV).equals("Senior Backend Engineer"));
        assertEquals("Himal Tech Pvt. Ltd.", text(job, R.id.companyNameTV));
        assertEquals("Apply before 20 days from Now", text(job, R.id.applyBeforeTV));
        assertEquals("Jawalakhel, Lalitpur, Bagmati, Nepal", text(job, R.id.locationTV));
        assertEquals("Required", text(job, R.id.jobSpecCoverLetterTV));
        assertTrue(visible(job, R.id.applyNowBtn));

        // A search hit from a newspaper listing: its source line shows and the apply row is
        // hidden, as for NewsJob.
        JobsDetail news = detail("searchedJob", searched("nurse"));
        waitFor(() -> text(news, R.id.designationTV).equals("Staff Nurse"));
        assertEquals("Bir Hospital", text(news, R.id.companyNameTV));
        assertEquals("Gorkhapatra", text(news, R.id.newsJobSourceTV));
        assertFalse(visible(news, R.id.applyNowParent));
    }

    @Test
    public void newspaperJobShowsWithoutApplyAndOpensItsPostImage() throws Exception {
        NewspaperJobsApiResponse list = new Gson().fromJson(
                call("GET", "rest/mob/newspapaerJob/view", null, null, null), NewspaperJobsApiResponse.class);
        // Picks listing 5002 from the public newspaper list.
        NewspaperJobs teacher = list.getData().stream()
                .filter(j -> j.getJobCreateId().equals("5002")).findFirst().get();
        JobsDetail detail = detail("NewsJob", teacher);
        assertEquals("Secondary Level Teacher", text(detail, R.id.designationTV));
        assertEquals("Kantipur", text(detail, R.id.newsJobSourceTV));
        assertEquals("Apply in person with documents.", text(detail, R.id.instructionToApplyTV));
        assertFalse(visible(detail, R.id.applyNowParent));

        // The preview opens the post image in a dialog on this screen, and its close button
        // dismisses that dialog.
        detail.findViewById(R.id.previewOriginalPostView).performClick();
        Dialog image = dialog();
        assertTrue(image.isShowing());
        image.findViewById(R.id.closeBtn).performClick();
        assertFalse(image.isShowing());
    }

    @Test
    public void recommendedAndSavedJobsShowTheEntityTheyCameWith() throws Exception {
        // Recommendations are fetched with this seeker's token.
        String token = seeker("Kotlin,Android,Java", "2");
        JobsDetail recommended = detail("RecommendedJob",
                paged("rest/jobSearch/recommend?page=0&size=10", token, DBRecommendedJobs.class, "1001"));
        assertEquals("Android Developer", text(recommended, R.id.designationTV));
        assertEquals("Apply before 28 days from Now", text(recommended, R.id.applyBeforeTV));
        // Waits for the status before reading the label, since Bookmark is also the layout's
        // starting text and would pass before the status arrives.
        waitForStatus(recommended);
        assertEquals("Bookmark", text(recommended, R.id.bookmarkTV));

        // Bookmarking 1003 puts it into the saved list fetched next.
        call("POST", "rest/jobSearch/bookmark", token, "application/x-www-form-urlencoded", "jobId=1003");
        JobsDetail saved = detail("SavedJob",
                paged("rest/mob/jobSearch/savedJobs?page=0&size=10", token, DBSavedJobs.class, "1003"));
        assertEquals("Junior Accountant", text(saved, R.id.designationTV));
        assertEquals("Everest Bank Ltd.", text(saved, R.id.companyNameTV));
        waitFor(() -> text(saved, R.id.bookmarkTV).equals("Bookmarked"));
        assertEquals("Apply Now", text(saved, R.id.applyNowBtn));
    }

    @Test
    public void expiredJobsCannotBeApplied() throws Exception {
        // Zero years and a single skill: only the expired state matters here.
        String token = seeker("Testing", "0");
        // a saved job keeps its listing after it expires
        call("POST", "rest/jobSearch/bookmark", token, "application/x-www-form-urlencoded", "jobId=1006");
        JobsDetail saved = detail("SavedJob",
                paged("rest/mob/jobSearch/savedJobs?page=0&size=10", token, DBSavedJobs.class, "1006"));
        assertEquals("Already Expired", text(saved, R.id.applyBeforeTV));
        assertEquals("Already Expired", text(saved, R.id.applyNowBtn));
        // Once expired, the button shows the same text as the deadline and stops taking clicks, so
        // no confirmation can open.
        assertFalse(saved.findViewById(R.id.applyNowBtn).isClickable());

        // the detail from the server (as company openings load it)
        DBCompanyJobs opening = new DBCompanyJobs();
        // Only the id is set; everything the screen shows is fetched for that id.
        opening.setJobCreateId("1006");
        JobsDetail loaded = detail("CompanyJobs", opening);
        waitFor(() -> text(loaded, R.id.designationTV).equals("QA Intern"));
        assertEquals("Already Expired", text(loaded, R.id.applyBeforeTV));
        assertEquals("Already Expired", text(loaded, R.id.applyNowBtn));
        assertFalse(loaded.findViewById(R.id.applyNowBtn).isClickable());
    }

    @Test
    public void bookmarkTogglesOnTheServer() throws Exception {
        String token = seeker("Sales", "1");
        JobsDetail detail = detail("JobejeeJob", latestJob("1005"));
        // a status answering after the tap would set the old state back
        waitForStatus(detail);
        assertEquals("Bookmark", text(detail, R.id.bookmarkTV));

        // The first tap bookmarks and the second removes; each waits for its toast before reading
        // the label and asking the server.
        detail.findViewById(R.id.bookmarkLayout).performClick();
        waitFor(() -> "Job bookmarked".equals(toast()));
        assertEquals("Bookmarked", text(detail, R.id.bookmarkTV));
        // Checked on the server as well, so the label is not the only evidence.
        assertTrue(status(token, "1005").contains("\"bookmarked\":\"Y\""));

        detail.findViewById(R.id.bookmarkLayout).performClick();
        waitFor(() -> "Bookmark removed".equals(toast()));
        assertEquals("Bookmark", text(detail, R.id.bookmarkTV));
        assertTrue(status(token, "1005").contains("\"bookmarked\":\"N\""));
    }

    @Test
    public void loggedOutUserIsAskedToLogInToBookmarkOrApply() throws Exception {
        // No seeker is created here, so both actions end in a login prompt.
        JobsDetail detail = detail("JobejeeJob", latestJob("1001"));
        detail.findViewById(R.id.bookmarkLayout).performClick();
        assertEquals("Please login to bookmark this job", dialogText(R.id.messageTV));
        // Cancelling closes this prompt before the apply tap, so the next dialog() is the apply
        // prompt.
        dialog().findViewById(R.id.cancelUpdateBtn).performClick();
        assertFalse(dialog().isShowing());

        detail.findViewById(R.id.applyNowBtn).performClick();
        assertEquals("Please login to apply for this job", dialogText(R.id.messageTV));
    }

    @Test
    public void applyAfterConfirmation() throws Exception {
        String token = seeker("Kotlin,Android,Java", "2");
        JobsDetail detail = detail("JobejeeJob", latestJob("1001"));
        detail.findViewById(R.id.applyNowBtn).performClick();
        // The confirmation names both the job and the company from the job object.
        assertEquals("Are you sure you want to Apply for Android Developer at Himal Tech Pvt. Ltd.?",
                dialogText(R.id.messageTV));
        // the No the user taps
        dialog().findViewById(R.id.cancelBtn).performClick();
        assertFalse(dialog().isShowing());
        // Declining sends nothing: the server still reports not applied.
        assertTrue(status(token, "1001").contains("\"applied\":\"N\""));

        apply(detail);
        waitFor(() -> "Applied successfully".equals(toast()));
        assertEquals("Already Applied", text(detail, R.id.applyNowBtn));
        // After success both the label and clickability change, so a second apply cannot start.
        assertFalse(detail.findViewById(R.id.applyNowBtn).isClickable());
        assertTrue(status(token, "1001").contains("\"applied\":\"Y\""));

        // opened again, the job shows it was applied for
        JobsDetail again = detail("JobejeeJob", latestJob("1001"));
        waitFor(() -> applyButtonSays(again, "Already Applied"));
        assertFalse(again.findViewById(R.id.applyNowBtn).isClickable());
    }

    @Test
    public void refusedApplyListsTheUnmetRequirements() throws Exception {
        // Skills and years fall short of job 1004, so the apply is refused and the review panel
        // opens instead.
        String token = seeker("Kotlin", "1");
        JobsDetail detail = detail("JobejeeJob", latestJob("1004"));
        apply(detail);
        waitFor(() -> visible(detail, R.id.reviewProfileLayout));
        // Each missing skill is followed by ", ", the last one included.
        assertEquals("Missing Skills: Sales, Communication, ", text(detail, R.id.missingSkillTV));
        assertTrue(visible(detail, R.id.citizenshipRootView));
        assertEquals("Not Found", text(detail, R.id.citizenshipTV));
        // The cover-letter row stays hidden for this job, unlike for the backend job, which
        // requires one.
        assertFalse(visible(detail, R.id.coverLetterRootView));
        assertEquals("Apply Now", text(detail, R.id.applyNowBtn));
        assertTrue(status(token, "1004").contains("\"applied\":\"N\""));

        java.util.ArrayList<View> close = new java.util.ArrayList<>();
        // The close control is found by its content description "Close" rather than by an id, and
        // the first match is taken.
        detail.findViewById(R.id.reviewProfileLayout).findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        assertFalse(visible(detail, R.id.reviewProfileLayout));
        // "update profile" leaves for the profile tab
        detail.findViewById(R.id.updateProfileBtn).performClick();
        // LandingPage reads this flag to open the profile tab (see
        // LandingTest.profileFlagOpensTheProfileTabOnce), and this screen finishes.
        assertTrue(prefs().getBoolean("navigateToProfile", false));
        assertTrue(detail.isFinishing());
    }

    /** The document picker answers with a document of that name and content. */
    private static void pick(JobsDetail detail, Intent picker, String name, byte[] content) {
        // Gives the activity RESULT_OK for the picker intent it started, with the Uri from
        // PickedFiles.file, as if the user had chosen that document.
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(PickedFiles.file(name, content)));
    }

    @Test
    public void coverLetterIsUploadedThenTheJobAppliedFor() throws Exception {
        // Four years of Java, Spring and SQL; the review panel then shows the missing cover
        // letter.
        String token = seeker("Java,Spring,SQL", "4");
        JobsDetail detail = detail("searchedJob", searched("backend"));
        // the job to apply for comes with the detail's call ("Apply Now" is also the layout's text)
        waitFor(() -> text(detail, R.id.designationTV).equals("Senior Backend Engineer"));
        assertEquals("Apply Now", text(detail, R.id.applyNowBtn));
        apply(detail);
        waitFor(() -> visible(detail, R.id.reviewProfileLayout));
        assertEquals("Not Found", text(detail, R.id.coverLetterTV));
        assertTrue(visible(detail, R.id.uploadCoverLetterSection));

        detail.findViewById(R.id.uploadFilesTV).performClick();
        // The upload tap starts an ACTION_OPEN_DOCUMENT picker; its intent is kept so it can be
        // answered twice.
        Intent picker = nextStarted(detail);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // over 3 MB: refused before any upload
        pick(detail, picker, "big.pdf", new byte[3 * 1024 * 1024 + 1024]);
        assertEquals("Please upload file less than 3 MB", toast());
        assertTrue(visible(detail, R.id.uploadCoverLetterSection));

        // A small file passes: the screen uploads it and then applies with no second tap on Apply
        // Now.
        pick(detail, picker, "my-cover-letter.pdf", "%PDF-1.4 cover letter".getBytes(StandardCharsets.UTF_8));

        waitFor(() -> "Applied successfully".equals(toast()));
        assertEquals("my-cover-letter.pdf", text(detail, R.id.coverLetterTV));
        assertEquals(R.drawable.ic_tick, icon(detail, R.id.coverLetterVerificationIV));
        assertEquals("Already Applied", text(detail, R.id.applyNowBtn));
        String applied = call("GET", "rest/jobApply/applicationState?page=0&size=10", token, null, null);
        // If the title is absent, the message argument prints the whole application list.
        assertTrue(applied, applied.contains("\"coverLetterTitle\":\"" + "my-cover-letter.pdf" + "\""));
    }

    @Test
    public void tooLittleExperienceIsMarkedInTheReviewPanel() throws Exception {
        // Two years against the backend job; only the experience row is checked.
        seeker("Java", "2");
        JobsDetail detail = detail("searchedJob", searched("backend"));
        // the job to apply for comes with the detail's call ("Apply Now" is also the layout's text)
        waitFor(() -> text(detail, R.id.designationTV).equals("Senior Backend Engineer"));
        assertEquals("Apply Now", text(detail, R.id.applyNowBtn));
        apply(detail);
        waitFor(() -> visible(detail, R.id.reviewProfileLayout));
        assertEquals("2 Years", text(detail, R.id.userExperienceTV));
        // The mandatory mark and the cancel icon together flag the shortfall.
        assertTrue(visible(detail, R.id.requiredExperienceMandatoryTV));
        assertEquals(R.drawable.ic_cancel, icon(detail, R.id.experienceVerificationIV));
    }

    @Test
    public void jobDetailOpensTheCompanyProfile() throws Exception {
        JobsDetail detail = detail("JobejeeJob", latestJob("1003"));
        detail.findViewById(R.id.companyNameTV).performClick();
        Intent company = nextStarted(detail);
        // Compared through String.valueOf, so the check holds whether the extra was put as a
        // string or as a number.
        assertEquals(CompanyProfileActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("102", String.valueOf(company.getExtras().get("companyId")));
    }

    @Test
    public void companyProfileShowsDetailsAndOpeningsAndOpensAJob() throws Exception {
        // The profile for company 101 loads over the network, so the name is awaited before the
        // other fields.
        CompanyProfileActivity company = Robolectric.buildActivity(CompanyProfileActivity.class,
                new Intent(context(), CompanyProfileActivity.class).putExtra("companyId", "101")).setup().get();
        waitFor(() -> text(company, R.id.companyNameTV).equals("Himal Tech Pvt. Ltd."));
        assertEquals("Putalisadak, Kathmandu", text(company, R.id.locationTV));
        assertEquals("Software company building mobile and web products.", text(company, R.id.aboutUsTV));
        RecyclerView openings = company.findViewById(R.id.currentOpeningsRecyclerView);
        // The openings arrive after their own call, so the count is awaited.
        waitFor(() -> openings.getAdapter().getItemCount() == 2);

        // A RecyclerView binds no view holders until it is measured and laid out; measure(0, 0)
        // passes unspecified specs, and layout gives it a 1000x2000 box so the first row is bound.
        openings.measure(0, 0);
        openings.layout(0, 0, 1000, 2000);
        View first = openings.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Android Developer", ((TextView) first.findViewById(R.id.jobTitleTV)).getText().toString());
        assertEquals("Apply before 28 days from Now", ((TextView) first.findViewById(R.id.applyBeforeTV)).getText().toString());
        first.performClick();
        Intent open = nextStarted(company);
        // The opened intent carries type CompanyJobs, and starting JobsDetail from it checks the
        // whole round trip.
        assertEquals("CompanyJobs", open.getStringExtra("type"));
        JobsDetail detail = detail(open);
        waitFor(() -> text(detail, R.id.designationTV).equals("Android Developer"));
    }

    @Test
    public void companyProfileShowsTheCachedCompanyWhenTheServerCannotBeReached() throws Exception {
        // the cache as an earlier visit left it
        CompanyApiResponse earlier = new Gson().fromJson(call("POST", "rest/mob/employerDetail/simpleSite", null,
                "application/json", "{\"employerDetailId\":\"102\"}"), CompanyApiResponse.class);
        SugarRecord.save(earlier.getEmpDet());
        // saveInTx stores all the openings in one transaction.
        SugarRecord.saveInTx(earlier.getJobs());

        // Points the app at a local address so the company call fails and the screen has to use
        // the stored rows.
        ServerUrl.setServerBaseUrl(context(), "http://127.0.0.1:9");
        CompanyProfileActivity offline = Robolectric.buildActivity(CompanyProfileActivity.class,
                new Intent(context(), CompanyProfileActivity.class).putExtra("companyId", "102")).setup().get();
        CompanyViewModel model = new ViewModelProvider(offline).get(CompanyViewModel.class);
        // Waiting for the Error resource means the name and openings checked next were shown after
        // the failure.
        waitFor(() -> model.getCompanyApiResponse().getValue() instanceof Resource.Error);
        assertEquals("Everest Bank Ltd.", text(offline, R.id.companyNameTV));
        assertEquals(2, ((RecyclerView) offline.findViewById(R.id.currentOpeningsRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void companyProfileCallsTheLandlineAndOpensTheWebsite() throws Exception {
        CompanyProfileActivity company = Robolectric.buildActivity(CompanyProfileActivity.class,
                new Intent(context(), CompanyProfileActivity.class).putExtra("companyId", "103")).setup().get();
        waitFor(() -> text(company, R.id.companyNameTV).equals("Annapurna Hotel"));

        // Registered before the tap, so the website intent resolves.
        browserFor("https://annapurnahotel.example");
        company.findViewById(R.id.websiteIV).performClick();
        Intent site = nextStarted(company);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://annapurnahotel.example", site.getDataString());

        company.findViewById(R.id.phoneCallIV).performClick();
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the call in the app's own dialog, and only then is CALL_PHONE requested.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(company).getLastRequestedPermission().requestedPermissions[0]);
        // no call before the grant: only the system's permission prompt
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(company).getAction());
        // Robolectric does not answer permission requests by itself, so the grant is made on the
        // shadow application and the result is delivered by hand with the recorded request code.
        shadowOf(company.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        company.onRequestPermissionsResult(shadowOf(company).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = nextStarted(company);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The landline is dialled as stored, dash included.
        assertEquals("tel:061-550103", call.getDataString());
    }

    @Test
    public void fullImageViewerShowsTheImageAndCloses() {
        FullImageViewer viewer = Robolectric.buildActivity(FullImageViewer.class,
                new Intent(context(), FullImageViewer.class).putExtra("imageUrl", server.baseUrl() + "/files/x.png"))
                .setup().get();
        assertTrue(visible(viewer, R.id.imageViewer));
        viewer.findViewById(R.id.closeIV).performClick();
        assertTrue(viewer.isFinishing());
    }
}
