/*
 * One listener handles every menu row, and the lower container holds one fragment at a time,
 * swapped by showInContainer. The home page request fills homeModel, which drives the verify row,
 * the recommended jobs and the number used for code requests. Incoming extras are handled on first
 * creation and on each new intent; a job with a questionnaire is parked in pendingJobCreateId,
 * saved across recreation, and applied to when the questionnaire returns. Back first returns the
 * container to the recommended jobs before leaving.
 */
package com.rennoro.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.fragments.ChangeProfilePicture;
import com.rennoro.application.fragments.CongratulateDialog;
import com.rennoro.application.fragments.Frag_NewsByCategoroy;
import com.rennoro.application.fragments.HomepageVerifyMobile;
import com.rennoro.application.fragments.NewVersion;
import com.rennoro.application.fragments.ProfileFragment;
import com.rennoro.application.fragments.ProfileVerifyMobile;
import com.rennoro.application.fragments.RecommendedJob;
import com.rennoro.application.fragments.SuggestedCompanies;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.HomeModel;
import com.rennoro.application.model.JobApply;
import com.rennoro.application.model.JobSearchList;
import com.rennoro.application.model.RecommendedJobs;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.AppRater;
import com.rennoro.application.utils.Utility;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Home screen of a logged-in job seeker. The upper half lists the screens reached from here; the
 * lower half (R.id.defaultPageContainer) shows the recommended jobs from /rest/mob/jsInfo/homePage,
 * or the profile, the job categories or the suggested companies. It also offers mobile
 * verification while the number is unverified.
 * Extras: "NEW_VERSION" opens the new-version dialog; "jobCreateId" (with "questionaire") continues
 * an application begun before login. A screen started from here that ends with result code 5
 * (PROFILE_CODE) opens the profile.
 */
public class DefaultPage extends AppCompatActivity implements View.OnClickListener, NetworkoAuth,
        RecommendedJob.OnCompleteYourProfile, HomepageVerifyMobile.VerifyListener,
        ProfileVerifyMobile.OnMobileVerificationProfile, ChangeProfilePicture.OnProfilePictureChangeListener {

    /**
     * Read as a result code in onActivityResult together with HOME_REQUEST; only that pair opens
     * the profile.
     */
    public static int PROFILE_CODE = 5;
    /**
     * Request code of the screens that may answer PROFILE_CODE.
     */
    private static final int HOME_REQUEST = 1;
    /**
     * Tags of the fragments put into the container; getProfileFragment finds the profile through
     * PROFILE_FRAG_ID.
     */
    private static final String HOME_FRAG_ID = "home_frag_id";
    private static final String PROFILE_FRAG_ID = "profile_frag_id";

    TextView textTitle, tvVerifyMobile;
    ProgressBar progress;
    HttpRequest httpRequest;
    /**
     * Null until the first home page reply; requestOtp does nothing while it is null, and showHome
     * falls back to an empty list.
     */
    HomeModel homeModel;
    /**
     * The job whose questionnaire is being answered after login; applied to on return.
     */
    String pendingJobCreateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_page);
        textTitle = (TextView) findViewById(R.id.toolbarTitle);
        textTitle.setText("Home");
        initViews();
        AppRater.app_launched(this);
        // Extras are handled only on first creation; after a recreation the parked job id is
        // restored instead, so the dialog or questionnaire is not opened a second time.
        if (savedInstanceState == null) {
            handleExtras(getIntent());
        } else {
            pendingJobCreateId = savedInstanceState.getString("pendingJobCreateId");
        }
        // The home page is reloaded on every creation, recreation included.
        loadHomePage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so a questionnaire answered while this activity was recreated still leads to the
        // application.
        outState.putString("pendingJobCreateId", pendingJobCreateId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent from now on; its extras are handled like
        // those of a first start.
        setIntent(intent);
        handleExtras(intent);
    }

    private void initViews() {
        progress = (ProgressBar) findViewById(R.id.progress);
        tvVerifyMobile = (TextView) findViewById(R.id.tvVerifyMobile);
        // Every row, the verify one included, shares this activity's onClick, which tells them
        // apart by id.
        int[] rows = {R.id.tvVerifyMobile, R.id.tvMyProfile, R.id.tvSearchJobs, R.id.tvJobsForYou,
                R.id.tvJobAlerts, R.id.tvNewspaperJobs, R.id.tvJobsByCategory, R.id.tvCompanies,
                R.id.tvNotifications, R.id.tvProfilePerformance, R.id.tvReferFriend, R.id.tvSettings};
        for (int row : rows) {
            findViewById(row).setOnClickListener(this);
        }
    }

    private void handleExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.getBoolean("NEW_VERSION", false)) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("version");
            if (prev != null) {
                ft.remove(prev);
            }
            // Dialogs here go on the back stack, which onBackPressed counts before deciding to
            // show the home list.
            ft.addToBackStack(null);
            new NewVersion().show(ft, "version");
        }
        String jobCreateId = extras.getString("jobCreateId");
        // TextUtils.isEmpty treats null and an empty string alike, so a blank jobCreateId does
        // nothing and a blank questionaire opens the job detail instead.
        if (!TextUtils.isEmpty(jobCreateId)) {
            String questionId = extras.getString("questionaire");
            if (!TextUtils.isEmpty(questionId)) {
                // The questions come first; the application is sent when they return.
                pendingJobCreateId = jobCreateId;
                Intent questions = new Intent(this, Questionaire.class);
                questions.putExtra("questionaire", questionId);
                questions.putExtra("jobCreateId", jobCreateId);
                questions.putExtra("coverletter", extras.getString("coverletter"));
                startActivityForResult(questions, JobSearchDetail.QUESTIONAIRE_CODE);
            } else {
                Intent job = new Intent(this, JobSearchDetail.class);
                job.putExtra("jobCreateId", jobCreateId);
                startActivity(job);
            }
        }
    }

    private void loadHomePage() {
        // Offline it only shows a toast; with an expired token this activity is passed to
        // checkOAuth as the NetworkoAuth listener, and its onAuthenticationUpdated loads the page.
        if (!Utility.isNetworkAvailable(this)) {
            Utility.showShortToast(this, "Couldn't establish a reliable connection.");
        } else if (Utility.isTokenExpired(this)) {
            Utility.checkOAuth(this, this, progress);
        } else {
            getHomePageFromServer();
        }
    }

    private void getHomePageFromServer() {
        Utility.showView(progress);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/homePage", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    Utility.hideView(progress);
                    // The whole reply is parsed into homeModel, replacing the previous one.
                    homeModel = Utility.cStringToModel(HomeModel.class, response.toString());
                    setUpVerifyMobile();
                    // The recommended jobs replace whatever the lower half showed only when it
                    // showed them already or nothing yet.
                    Fragment current = getSupportFragmentManager().findFragmentById(R.id.defaultPageContainer);
                    if (current == null || current instanceof RecommendedJob) {
                        showHome();
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.hideView(progress);
                    Utility.showLongToastForErrorNoCode(DefaultPage.this, errorMessage);
                    // On failure the empty home list appears only when the container is still
                    // empty, so a screen the user opened stays.
                    if (getSupportFragmentManager().findFragmentById(R.id.defaultPageContainer) == null) {
                        showHome();
                    }
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJsonHome());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.hideView(progress);
        }
    }

    private JSONObject createJsonHome() {
        HomeModel model = new HomeModel();
        // The request identifies the user by the ids kept in preferences.
        model.setJsInfoId(PreferenceHelper.getJsInfoId(this));
        model.setUserDetailId(PreferenceHelper.getUserDetailId(this));
        return Utility.cModelToJsonObject(model);
    }

    private void setUpVerifyMobile() {
        // Shown only with a non-empty number whose verified flag is not Y in either case; a
        // missing homeModel hides the row.
        if (homeModel != null && !TextUtils.isEmpty(homeModel.getMobNo())
                && !"Y".equalsIgnoreCase(homeModel.getMobVerified())) {
            Utility.showView(tvVerifyMobile);
        } else {
            Utility.hideView(tvVerifyMobile);
        }
    }

    /**
     * The recommended jobs of the last home page read; an empty list when there is none.
     */
    private void showHome() {
        RecommendedJobs recommendedJobs = homeModel != null ? homeModel.getRecommendedJob() : null;
        // A missing recommended block or job list becomes a RecommendedJobs with an empty list, so
        // the fragment always gets a model.
        if (recommendedJobs == null || recommendedJobs.getJobSearchList() == null) {
            recommendedJobs = new RecommendedJobs(null, "0", new ArrayList<JobSearchList>());
        }
        showInContainer(RecommendedJob.createInstance(recommendedJobs, "recommend"), HOME_FRAG_ID, "Home");
    }

    private void showProfile() {
        showInContainer(new ProfileFragment(), PROFILE_FRAG_ID, "Profile");
    }

    /**
     * replace removes the current fragment, so getProfileFragment finds the profile only while it
     * is shown; allowing state loss lets a late reply commit after the state was saved without
     * throwing.
     */
    private void showInContainer(Fragment fragment, String tag, String title) {
        // Committed at once, so a home-page reply that comes after a tap sees the tapped screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.defaultPageContainer, fragment, tag).commitNowAllowingStateLoss();
        textTitle.setText(title);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Rows started with HOME_REQUEST are the ones whose PROFILE_CODE result opens the profile
        // here; the others are started without a result.
        switch (view.getId()) {
            case R.id.tvVerifyMobile:
                // Acts only once a home page has arrived; see requestOtp.
                requestOtp();
                break;
            case R.id.tvMyProfile:
                showProfile();
                break;
            case R.id.tvSearchJobs:
                startActivity(new Intent(this, JobSearchActivity.class));
                break;
            case R.id.tvJobsForYou:
                intent = new Intent(this, JobsForYou.class);
                intent.putExtra("hash_key", "recommended");
                startActivityForResult(intent, HOME_REQUEST);
                break;
            case R.id.tvJobAlerts:
                startActivity(new Intent(this, JobAlert.class));
                break;
            case R.id.tvNewspaperJobs:
                startActivity(new Intent(this, NewspaperJobs.class));
                break;
            case R.id.tvJobsByCategory:
                // These two show inside the container instead of a new screen, so back from them
                // returns to the recommended jobs.
                showInContainer(new Frag_NewsByCategoroy(), "category_frag_id", "Jobs by Category");
                break;
            case R.id.tvCompanies:
                showInContainer(new SuggestedCompanies(), "companies_frag_id", "Companies");
                break;
            case R.id.tvNotifications:
                intent = new Intent(this, Notification.class);
                // Empty, so Notification fetches the list itself.
                intent.putExtra("/rest/notification/view", "");
                startActivityForResult(intent, HOME_REQUEST);
                break;
            case R.id.tvProfilePerformance:
                startActivityForResult(new Intent(this, ProfilePerformance.class), HOME_REQUEST);
                break;
            case R.id.tvReferFriend:
                startActivity(new Intent(this, ReferFriend.class));
                break;
            case R.id.tvSettings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The profile opens only for a screen started with HOME_REQUEST that returns PROFILE_CODE,
        // 5; the questionnaire must return QUESTIONAIRE_CODE as its result too, and the parked id
        // is cleared after use so a repeated result cannot apply twice.
        if (requestCode == HOME_REQUEST && resultCode == PROFILE_CODE) {
            showProfile();
        } else if (requestCode == JobSearchDetail.QUESTIONAIRE_CODE && resultCode == JobSearchDetail.QUESTIONAIRE_CODE
                && pendingJobCreateId != null) {
            applyForJob(pendingJobCreateId);
            pendingJobCreateId = null;
        }
    }

    /**
     * Applies as the logged-in user, with only the job id and the stored jsInfoId in the body.
     */
    private void applyForJob(String jobCreateId) {
        Utility.showView(progress);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobApply/apply", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    Utility.hideView(progress);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // An earlier congratulation under the apply tag is removed in the same
                    // transaction, so only one is shown.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("apply");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    CongratulateDialog.createInstance().show(ft, "apply");
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.hideView(progress);
                    Utility.showLongToastForErrorNoCode(DefaultPage.this, errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            JobApply jobApply = new JobApply();
            jobApply.setJobCreateId(jobCreateId);
            jobApply.setJsInfoId(PreferenceHelper.getJsInfoId(this));
            httpRequest.setJsonBody(Utility.cModelToJsonObject(jobApply));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            // A failure while building the request only hides the progress bar.
            Utility.hideView(progress);
        }
    }

    /**
     * Sends a code to the home page's mobile number, then opens the dialog that checks it.
     */
    private void requestOtp() {
        // Before the first home page reply there is no number to send to, so the tap does nothing.
        if (homeModel == null) {
            return;
        }
        Utility.showView(progress);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/sendSms/generateOTP", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    Utility.hideView(progress);
                    // The reply's hashCode goes to the dialog together with the number, which is
                    // read from homeModel when the reply arrives.
                    JobApply jobApply = Utility.cStringToModel(JobApply.class, response.toString());
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("verify");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    HomepageVerifyMobile.createInstance(homeModel.getMobNo(), jobApply.getHashCode()).show(ft, "verify");
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.hideView(progress);
                    Utility.showLongToastForErrorNoCode(DefaultPage.this, errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            JobApply jobApply = new JobApply();
            // The body carries the number and country code from the last home page and the stored
            // jsInfoId.
            jobApply.setPhoneNo(homeModel.getMobNo());
            jobApply.setCountryCode(homeModel.getCountryCode());
            jobApply.setJsInfoId(PreferenceHelper.getJsInfoId(this));
            httpRequest.setJsonBody(Utility.cModelToJsonObject(jobApply));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.hideView(progress);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the profile, the categories or the companies returns to the recommended jobs.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.defaultPageContainer);
        // With the profile shown and no dialog on the back stack, back shows the recommended jobs;
        // pressed again on them, the activity handles back as usual.
        if (current != null && !(current instanceof RecommendedJob)
                && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showHome();
        } else {
            super.onBackPressed();
        }
    }

    private ProfileFragment getProfileFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PROFILE_FRAG_ID);
        // Null when no profile fragment is attached under that tag, for example while the
        // recommended jobs are shown.
        return fragment instanceof ProfileFragment ? (ProfileFragment) fragment : null;
    }

    @Override
    public void onCompleteProfileButtonPressed() {
        // RecommendedJob puts the profile into the container itself.
        textTitle.setText("Profile");
    }

    @Override
    public void onVerified(boolean verified) {
        Utility.showShortToast(this, "Mobile Verified");
        // The row is hidden at once, and the reload re-evaluates it from the new home page.
        Utility.hideView(tvVerifyMobile);
        loadHomePage();
    }

    @Override
    public void onVerifiedFailed(boolean verified, String message) {
        // The dialog stays open and shows the message itself.
    }

    @Override
    public void onMobileNumberVerifySuccess(boolean b) {
        Utility.showShortToast(this, "Mobile Verified");
        Utility.hideView(tvVerifyMobile);
        // The profile is refreshed only when it is in the container.
        ProfileFragment profileFragment = getProfileFragment();
        if (profileFragment != null) {
            profileFragment.refreshProfile();
        }
    }

    @Override
    public void onMobileNumberVerifyFailed(boolean b, String error) {
        // The dialog stays open and shows the message itself.
    }

    @Override
    public void onProfilePictureChange(String fileUri) {
    }

    @Override
    public void onProfilePictureChangeStatus(boolean isChanged) {
        ProfileFragment profileFragment = getProfileFragment();
        // Only a successful change refreshes the profile, and only when it is in the container.
        if (isChanged && profileFragment != null) {
            profileFragment.refreshProfile();
        }
    }

    @Override
    public void onProfilePictureRemoved(String fileUri) {
        ProfileFragment profileFragment = getProfileFragment();
        // A removed picture puts the placeholder into the profile, if it is shown.
        if (profileFragment != null) {
            profileFragment.showPicturePlaceholder();
        }
    }

    @Override
    public void onAuthenticationUpdated(boolean isUpdated) {
        // Only loadHomePage starts a token check here, so a finished refresh resumes the home page
        // request.
        getHomePageFromServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        // A failed refresh only shows its message; the home page is not loaded.
        Utility.showShortToast(this, errorMessage);
    }
}
