/*
 * Shows one job posting loaded by id, with an optional hash key from the launching intent, and
 * lets the user apply, follow the employer, like, bookmark, call, email or share it. Loading runs
 * getData, then getJobDetailsFromServer, possibly after a token refresh reported through
 * onAuthenticationUpdated. The reply becomes the field jd, which setUpViews, the click handlers
 * and the follow, review and apply requests all read. Applying depends on login state and the
 * job's apply route: in-app applications may pass through the questionnaire activity or a CV
 * upload dialog before applyForApi posts. Tapping a similar job reloads this activity in place
 * with a new id.
 */
package com.rennoro.application.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.squareup.picasso.Picasso;
import com.rennoro.application.R;
import com.rennoro.application.adapters.JobDetailEducationAdapter;
import com.rennoro.application.adapters.SimilarJobsAdapter;
import com.rennoro.application.fragments.CongratulateDialog;
import com.rennoro.application.fragments.UnregisteredJobPopUp;
import com.rennoro.application.fragments.UploadCVDialog;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.interfaces.OnResumeUpload;
import com.rennoro.application.interfaces.RecyclerViewListener;
import com.rennoro.application.model.Company;
import com.rennoro.application.model.JobApply;
import com.rennoro.application.model.JobDetails;
import com.rennoro.application.model.WalkIn;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JobSearchDetail extends AppCompatActivity implements View.OnClickListener, NetworkoAuth, RecyclerViewListener, OnResumeUpload {

    private String TAG = getClass().getSimpleName();
    Toolbar toolbar;                                                                                //Toolbar
    CoordinatorLayout main_content;
    ImageView imageBack, imageShare;
    TextView tvToolbarTitle;
    CongratulateDialog cDialog;
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    // Views
    CircleImageView profile_image;
    TextView tvFollow, tvDesignation, tvJobDegCompanyName, tvLocation, tvMoney, tvExp,
            tvApplyButtonText, tvQuestionaireLink, tvApplicantNo, tvPostedOn, tvApplyBefore,
            tvValidUntil, tvFuncArea, tvCoverLetter, tvJobRole, tvIndustry, tvEmailResume, tvVacancies,
            tvJobType, tvWalkInDate, tvWalkInTime, tvPhoneNumber, tvAddress,
            tvHeaderApply, tvDesignationTitle, tvJobDescription,
            tvHeaderCompanyName, tvApplyInstruct, tvOffer, tvLocationOfJob, tvViewAll
            , tvSalaryDetails, tvDesiredExp, tvCardQuestionaire;

    View card_Offer, card_walk_in, card_Questionaire, card_Instruct, card_similar, card_salary;
    View oops;
    AppBarLayout appbar;
    Button buttonLogin;
    View buttonApply, bottomBar, containerCall, containerBookmark, containerEmail, containerLike,
            containerCompany, containerCompanyInfo, containerApplyForJob, containerFollow;
    TagFlowLayout flowLayout;                                                           // Skill Flow Layout
    RecyclerView recyclerWalkIn, recyclerViewSimilarJobs;                               // View RecyclerView
    GoogleMap mMaps;
    View relative_job_detail_container;
    /**
     * Details of the job on screen. It is null until the first successful response and is replaced
     * whole on each reload. Sharing, following, reviewing and applying all dereference it, so
     * those actions assume a load has completed.
     */
    JobDetails jd;

    // Api Call
    HttpRequest httpRequest;

    // Progress view // Scrollview
    ProgressBar progressBar;
    NestedScrollView scrollView;
    TabLayout tabs;
    /**
     * These dialog fragments are kept in fields after being shown. Each new show replaces the
     * previous reference.
     */
    UnregisteredJobPopUp jobPopUp;
    UploadCVDialog uploadCVDialog;

    TextView tvCall, tvBookmark, tvEmail, tvLike, tvBookmarkCount, tvLikeCount;
    View containerQuestionaire;
    /**
     * Local like and bookmark totals. setUpViews seeds them from the response, and jobReviewAPI
     * moves them by one on each successful toggle without refetching.
     */
    int bookmarkCount;
    int likeCount;
    /**
     * Employer phone number used by makePhoneCall. It is assigned only when the response carries
     * one, so a reload keeps the previous job's number if the new job has none.
     */
    String telephoneNumber;
    String token;
    TextView tvSalary;
    RecyclerView recyclerQualification;
    View containerQualificationReq, containerAgeRange, containerGender;
    TextView tvAgeRange, tvGender, tvCandidateProfileDesc;
    View card_candidate_prof_desc;
    SwipeRefreshLayout swipe;
    private String[] skills;
    /**
     * Passed as the request code when the questionnaire activity starts. onActivityResult compares
     * the returned result code against this value (7) to decide whether to run applyForJob.
     */
    public static int QUESTIONAIRE_CODE = 7;
    /**
     * Job id taken from the launching intent and replaced when a similar job is tapped. getData
     * and onAuthenticationUpdated both fetch with whatever value it holds at that moment.
     */
    String jobId = null;
    /**
     * Optional hash key from the intent. createJson adds it to every detail request when it is
     * non-null, and it is not changed when a similar job is opened.
     */
    String hash_key = null;
    /**
     * Preview image attached to shared links in both the Firebase and the Branch share paths.
     */
    private String JOB_SHARE_IMAGE = "https://cdn.jobportal.example/images/shared-link.png";

    /**
     * Reads the optional jobCreateId and hash_key extras first, because getData sends them.
     * initViews must bind the views before getData runs, since the fetch immediately reads the
     * swipe layout and the progress bar. The Facebook callback manager is created afterwards.
     * onActivityResult forwards every result to it, and the share dialog reports its outcome
     * through the callback below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("jobCreateId") != null) {
                jobId = extras.getString("jobCreateId");
            }
            if (extras.getString("hash_key") != null)
                hash_key = extras.getString("hash_key");
        }
        setUpToolBar();
        initViews();
        //      Get details from server
        getData();
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Receives the outcome of a Facebook feed share started from shareJobDetails or
        // shareJobViaLongUrls. A success without a post id shows no toast.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                String postId = result.getPostId();
                if (postId != null) {
                    Utility.showShortToast(JobSearchDetail.this, "Share successful, post ID : " + postId);
                }
            }

            @Override
            public void onCancel() {
                Utility.showShortToast(JobSearchDetail.this, "Share cancelled.");
            }

            @Override
            public void onError(FacebookException error) {
                Utility.showShortToast(JobSearchDetail.this, "Share not sucessful " + error.getMessage());
            }
        });
    }

    /**
     * Chooses between refreshing the token and fetching directly. When the token has expired, this
     * activity is passed as the NetworkoAuth listener, and onAuthenticationUpdated then makes the
     * same fetch. Either way the job is loaded with the current jobId and hash_key and with no
     * scroll-to-top.
     */
    private void getData() {
        if (Utility.isTokenExpired(this)) {
            Utility.checkOAuth(this, this, null);
        } else {
            getJobDetailsFromServer(jobId, hash_key, null);
        }
    }

    /**
     * Binds the custom toolbar. The left image goes back through onBackPressed with its exit
     * animation. The right image starts shareJobDetails, which needs jd to be loaded.
     */
    private void setUpToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        imageBack = (ImageView) findViewById(R.id.imageLeft);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        imageShare = (ImageView) findViewById(R.id.imageRight);
        tvToolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        imageBack.setImageResource(R.mipmap.back);
        imageShare.setImageResource(R.mipmap.share_actionbar);
        tvToolbarTitle.setText("Job Details");
        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareJobDetails();
            }
        });
    }

    /**
     * Builds a Branch content object and link properties for the current job and opens Branch's
     * share sheet. The title and description fall back to the not-available string, and the job id
     * falls back to "0", when those fields are null. The id goes into both the content metadata
     * and the desktop and iOS fallback URLs.
     */
    private void shareJobDetailsBranchIO() {
        // Title
        String strPushTitleDef = getResources().getString(R.string.not_available_text);
        String strJobCreate = "0";
        // Desc
        String strPushDescDef = getResources().getString(R.string.not_available_text);

        if (jd.getDesig() != null) strPushTitleDef = jd.getDesig();
        if (jd.getCompanyName() != null) strPushDescDef = jd.getCompanyName();
        if (jd.getJobCreateId() != null) strJobCreate = jd.getJobCreateId();


        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("content/12345")
                .setTitle(strPushTitleDef)
                .setContentDescription(strPushDescDef)
                .setContentImageUrl(JOB_SHARE_IMAGE)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .addContentMetadata("jobCreateId", strJobCreate);

        LinkProperties lp = new LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing")
                .setCampaign("content 123 launch")
                .setStage("new user")
                .addControlParameter("$desktop_url", "https://jobportal.example/#/jsJobDetail?id=" + strJobCreate)
                .addControlParameter("$ios_url", "https://jobportal.example/#/jsJobDetail?id=" + strJobCreate)
                .addControlParameter("$android_deeplink_path", "custom/path/*");

        // The generated short URL is only logged. Nothing else in this method uses it.
        buo.generateShortUrl(this, lp, new Branch.BranchLinkCreateListener() {
            public void onLinkCreate(String url, BranchError error) {
                if (error == null) {
                    Log.d("BRANCH SDK", "Got my Branch link to share: " + url);
                }
            }
        });

        // The sheet lists the preferred channels first and is titled with the job title. All four
        // share listener callbacks are empty, so share results are not acted on.
        buo.showShareSheet(this, lp,
                new ShareSheetStyle(this, "JobPortal", "Apply for \"" + strPushTitleDef + "\"")
                        .setCopyUrlStyle(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                        .setMoreOptionStyle(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_search), "Show more")
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.HANGOUT)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK_MESSENGER)
                        .setAsFullWidthStyle(true)
                        .setSharingTitle("Share With"),
                new Branch.BranchLinkShareListener() {
                    @Override
                    public void onShareLinkDialogLaunched() {
                    }

                    @Override
                    public void onShareLinkDialogDismissed() {
                    }

                    @Override
                    public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
                    }

                    @Override
                    public void onChannelSelected(String channelName) {
                    }
                });
    }

    /**
     * Builds a long Firebase Dynamic Link locally with buildDynamicLink, so no network request is
     * needed, then hands it to the first app that resolves the send intent. A minimum version of 0
     * lets any installed build of the app open the link.
     */
    private void shareJobViaLongUrls() {
        String strJobCreate = "0";

        if (jd.getJobCreateId() != null) strJobCreate = jd.getJobCreateId();

        String shareText = null;

        DynamicLink link = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://jobportal.example/#/jsJobDetail?id=" + strJobCreate))
                .setDynamicLinkDomain("links.jobportal.example")
                // Open links with this app on Android
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.rennoro.application")
                                .setMinimumVersion(0)
                                .build())
                .buildDynamicLink();

        Uri dynamicLinkUri = link.getUri();

        shareText = dynamicLinkUri.toString();

        Intent share = new Intent(android.content.Intent.ACTION_SEND);

        List<ResolveInfo> resInfos = getPackageManager()
                .queryIntentActivities(share, 0);
        // Both branches set isPackagePresent, so the loop acts on the first ResolveInfo only. If
        // that package name starts with the Facebook app prefix, the Facebook feed dialog opens.
        // Otherwise the system chooser opens with request code 101.
        Boolean isPackagePresent = false;
        if (!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {
                if (isPackagePresent) {
                    break;
                } else {
                    String packageName = resInfo.activityInfo.packageName;
                    // Check if a desired app is found
                    if (packageName.toLowerCase().startsWith("com.facebook.katana")) {
                        // canShow checks whether the Facebook dialog can present link content. The
                        // flag is set even when it cannot, so in that case neither the dialog nor
                        // the chooser appears.
                        if (ShareDialog.canShow(ShareLinkContent.class)) {
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setContentUrl(Uri.parse(shareText))
                                    .build();
                            shareDialog.show(linkContent, ShareDialog.Mode.FEED);
                        }
                        isPackagePresent = true;
                    } else {
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT, "JobPortal");
                        share.putExtra(Intent.EXTRA_TEXT, shareText);
                        // Show AppChooser
                        startActivityForResult(Intent.createChooser(share, "Refer JobPortal"), 101);
                        isPackagePresent = true;
                    }
                }
            }
        }
    }

    /**
     * Requests a short Firebase Dynamic Link for the job, with social preview tags carrying the
     * share image and job title, and shares it once the asynchronous task completes. The progress
     * bar shown first is hidden on success. If details have not loaded, jd is null, the
     * dereference throws, and the catch hides the progress bar again.
     */
    private void shareJobDetails() {
        try {

            Utility.showView(progressBar);

            // Title
            String strPushTitleDef = getResources().getString(R.string.not_available_text);
            String strJobCreate = "0";

            if (jd.getDesig() != null) strPushTitleDef = jd.getDesig();
            if (jd.getJobCreateId() != null) strJobCreate = jd.getJobCreateId();

            // Copied into a final local because the anonymous listener below can capture only
            // effectively final variables.
            final String finalStrPushTitleDef = strPushTitleDef;
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLink(Uri.parse("https://jobportal.example/#!/jsJobDetail?id=" + strJobCreate))
                    .setDynamicLinkDomain("links.jobportal.example")
                    .setAndroidParameters(
                            new DynamicLink.AndroidParameters.Builder("com.rennoro.application")
                                    .setMinimumVersion(0)
                                    .build())
                    .setSocialMetaTagParameters(
                            new DynamicLink.SocialMetaTagParameters.Builder()
                                    .setImageUrl(Uri.parse(JOB_SHARE_IMAGE))
                                    .setTitle("JobPortal")
                                    .setDescription(strPushTitleDef)
                                    .build())
                    .buildShortDynamicLink()
                    .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                        @Override
                        public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                            if (task.isSuccessful()) {
                                Utility.hideView(progressBar);
                                Uri mInvitationUrl = task.getResult().getShortLink();
                                String shareLink = mInvitationUrl.toString();
                                // The share text is the job title, a call-to-apply line and the
                                // short link on three lines. For example, a title of "Accountant"
                                // comes first, then the apply line, then the link.
                                String shareBody = finalStrPushTitleDef + "\nApply Now via JobPortal" + "\n" + shareLink;

                                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                                share.setType("text/plain");
                                PackageManager manager = getPackageManager();

                                List<ResolveInfo> resInfos = manager
                                        .queryIntentActivities(share, 0);
                                // As in shareJobViaLongUrls, both branches set the flag, so only
                                // the first resolved activity decides between the Facebook feed
                                // dialog and the chooser. The Facebook path shares the bare link
                                // without the title text.
                                Boolean isPackagePresent = false;
                                if (!resInfos.isEmpty()) {
                                    for (ResolveInfo resInfo : resInfos) {
                                        if (isPackagePresent) {
                                            break;
                                        } else {
                                            String packageName = resInfo.activityInfo.packageName;
                                            // Check if a desired app is found
                                            if (packageName.toLowerCase().startsWith("com.facebook.katana")) {
                                                if (ShareDialog.canShow(ShareLinkContent.class)) {
                                                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                                            .setContentUrl(Uri.parse(shareLink))
                                                            .build();
                                                    shareDialog.show(linkContent, ShareDialog.Mode.FEED);
                                                }
                                                isPackagePresent = true;
                                            } else {
                                                share.setType("text/plain");
                                                share.putExtra(Intent.EXTRA_SUBJECT, "JobPortal");
                                                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                                                // Show AppChooser
                                                startActivityForResult(Intent.createChooser(share, "Share Job from JobPortal"), 101);
                                                isPackagePresent = true;
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    });

        } catch (Exception e) {
            Utility.hideView(progressBar);
        }
    }


    /**
     * Binds every view and wires the click handlers. This must run before any request callback
     * touches the views. The walk-in and questionnaire cards start hidden here. setUpViews fills
     * in the walk-in text and decides the questionnaire container's visibility.
     */
    private void initViews() {

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        // Pull-to-refresh refetches only after a first successful load, when jd is non-null.
        // Before that, the gesture sends no request.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (jd != null) {
                    getData();
                }
            }
        });

        appbar = (AppBarLayout) findViewById(R.id.appbar);

        relative_job_detail_container = (RelativeLayout) findViewById(R.id.relative_job_detail_container);
        card_Instruct = (LinearLayout) findViewById(R.id.card_Instruct);


        main_content = (CoordinatorLayout) findViewById(R.id.main_content);

        // Progress Bar and ScrollView
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);

        // Views
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        tvHeaderApply = (TextView) findViewById(R.id.tvHeaderApply);
        tvFollow = (TextView) findViewById(R.id.tvFollow);
        tvDesignation = (TextView) findViewById(R.id.tvDesignation);
        tvJobDegCompanyName = (TextView) findViewById(R.id.tvJobDegCompanyName);
        tvLocation = (TextView) findViewById(R.id.tvCompanyType);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvExp = (TextView) findViewById(R.id.tvExp);
        tvApplyButtonText = (TextView) findViewById(R.id.tvApplyButtonText);
        tvQuestionaireLink = (TextView) findViewById(R.id.tvQuestionaireLink);
        tvQuestionaireLink.setOnClickListener(this);
        tvApplicantNo = (TextView) findViewById(R.id.tvApplicantNo);
        tvViewAll = (TextView) findViewById(R.id.tvViewAll);
        buttonApply = (RelativeLayout) findViewById(R.id.buttonApply);
        buttonApply.setOnClickListener(this);
        flowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        tvPostedOn = (TextView) findViewById(R.id.tvPostedOn);
        tvValidUntil = (TextView) findViewById(R.id.tvValidUntilDate);
        tvDesignationTitle = (TextView) findViewById(R.id.tvCompanyTitle);
        tvHeaderCompanyName = (TextView) findViewById(R.id.tvHeaderCompanyName);
        tvJobDescription = (TextView) findViewById(R.id.tvJobDescription);
        tvApplyInstruct = (TextView) findViewById(R.id.tvApplyInstruct);
        tvJobType = (TextView) findViewById(R.id.tvJobType);

        oops = (RelativeLayout) findViewById(R.id.oops);


        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);

        // Similar jobs scroll horizontally in a single row.
        recyclerViewSimilarJobs = (RecyclerView) findViewById(R.id.recycler_similar_jobs);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewSimilarJobs.setLayoutManager(layoutManager);
        tvSalaryDetails = (TextView) findViewById(R.id.tvSalaryDetails);
        tvOffer = (TextView) findViewById(R.id.tvOffer);

        card_Offer = (LinearLayout) findViewById(R.id.card_Offer);
        card_salary = (LinearLayout) findViewById(R.id.card_salary);

        // Other Views
        tvVacancies = (TextView) findViewById(R.id.tvVacancies);
        tvLocationOfJob = (TextView) findViewById(R.id.tvLocationOfJob);
        tvIndustry = (TextView) findViewById(R.id.tvIndustry);
        tvFuncArea = (TextView) findViewById(R.id.tvFuncArea);
        tvJobRole = (TextView) findViewById(R.id.tvJobRole);
        tvDesiredExp = (TextView) findViewById(R.id.tvDesiredExp);
        tvCoverLetter = (TextView) findViewById(R.id.tvCoverLetter);
        tvEmailResume = (TextView) findViewById(R.id.tvEmailResume);
        tvApplyBefore = (TextView) findViewById(R.id.tvApplyBefore);
        tvWalkInDate = (TextView) findViewById(R.id.tvWalkInDate);
        tvWalkInTime = (TextView) findViewById(R.id.tvWalkInTime);
        tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvCardQuestionaire = (TextView) findViewById(R.id.tvCardQuestionaire);
        tvCardQuestionaire.setOnClickListener(this);
        // Containers
        containerQuestionaire = (RelativeLayout) findViewById(R.id.containerQuestionaire);
        card_Questionaire = (LinearLayout) findViewById(R.id.card_Questionaire);
        card_walk_in = (LinearLayout) findViewById(R.id.card_walk_in);

        Utility.hideView(card_walk_in);

        containerCall = (RelativeLayout) findViewById(R.id.containerCall);
        containerBookmark = (RelativeLayout) findViewById(R.id.containerBookmark);
        containerEmail = (RelativeLayout) findViewById(R.id.containerEmail);
        containerLike = (RelativeLayout) findViewById(R.id.containerLike);
        containerCompany = (RelativeLayout) findViewById(R.id.containerCompany);
        containerCompanyInfo = (LinearLayout) findViewById(R.id.containerCompanyInfo);
        containerApplyForJob = (RelativeLayout) findViewById(R.id.containerApplyForJob);
        containerFollow = (RelativeLayout) findViewById(R.id.containerFollow);
        // Following requires a login. The check happens here rather than in followRequest, so the
        // request itself assumes a logged-in user.
        containerFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isLoggedIn(JobSearchDetail.this)) {
                    followRequest();
                } else {
                    Utility.showShortToast(JobSearchDetail.this, "Please login to follow this company.");
                }
            }
        });

        // These containers route to the shared onClick, which dispatches on view id.
        containerCall.setOnClickListener(this);
        containerBookmark.setOnClickListener(this);
        containerEmail.setOnClickListener(this);
        containerLike.setOnClickListener(this);
        containerCompany.setOnClickListener(this);
        containerApplyForJob.setOnClickListener(this);

        tvLike = (TextView) findViewById(R.id.tvLike);
        tvCall = (TextView) findViewById(R.id.tvCall);
        tvBookmark = (TextView) findViewById(R.id.tvBookmark);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvBookmarkCount = (TextView) findViewById(R.id.tvBookmarkCount);
        tvLikeCount = (TextView) findViewById(R.id.tvLikeCount);
        card_similar = (LinearLayout) findViewById(R.id.card_similar);

        // The candidate-profile views are bound in separate helpers. setUpViews and
        // setUpDesiredCandidateProfile rely on those fields being set here.
        initDesiredProfileCandidate();
        initCandidateProfileDescription();
        Utility.hideView(card_Questionaire);
    }

    private void initCandidateProfileDescription() {
        card_candidate_prof_desc = (LinearLayout) findViewById(R.id.card_candidate_prof_desc);
        tvCandidateProfileDesc = (TextView) findViewById(R.id.tvCandidateProfileDesc);
    }


    /**
     * Posts a follow toggle for the job's employer. The follow button stays disabled until a
     * response arrives or building the request throws, so a second tap cannot send a duplicate
     * toggle. A null followed flag throws inside createJsonFollow and lands in the catch, which
     * re-enables the button and toasts the message.
     */
    private void followRequest() {
        containerFollow.setEnabled(false);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/jsEmpFollow",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> headers, JSONObject response) {
                            containerFollow.setEnabled(true);
                            // For the values "Y" and "N", this flip matches what createJsonFollow
                            // sent. For example, "N" was sent as "Y", so on success it becomes "Y"
                            // and the following label appears.
                            if (jd.getFollowed().equalsIgnoreCase("Y")) {
                                jd.setFollowed("N");
                                tvFollow.setText("Follow");
                            } else {
                                jd.setFollowed("Y");
                                tvFollow.setText("\uf00c Following");
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            containerFollow.setEnabled(true);
                            Utility.showLongToastForError(JobSearchDetail.this,
                                    errorCode, errorMessage);
                        }
                    });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJsonFollow());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            containerFollow.setEnabled(true);
            Utility.showShortToast(this, e.getMessage());
        }
    }

    /**
     * Builds the request body from the employer id, the seeker id stored in preferences, and the
     * requested state. The requested state is the opposite of jd's current flag: "N" sends "Y",
     * and any other value sends "N".
     */
    private JSONObject createJsonFollow() {
        Company c = new Company();
        c.setEmployerDetId(jd.getEmployerId());
        if (jd.getFollowed().equalsIgnoreCase("N")) {
            c.setFollowed("Y");
        } else {
            c.setFollowed("N");
        }
        c.setJsInfoId(PreferenceHelper.getJsInfoId(this));
        return Utility.cModelToJsonObject(c);
    }

    /**
     * The qualification list uses a vertical LinearLayoutManager. Its adapter is attached later,
     * in setUpDesiredCandidateProfile.
     */
    private void initDesiredProfileCandidate() {
        containerQualificationReq = (LinearLayout) findViewById(R.id.containerQualificationReq);
        containerAgeRange = (LinearLayout) findViewById(R.id.containerAgeRange);
        containerGender = (LinearLayout) findViewById(R.id.containerGender);
        recyclerQualification = (RecyclerView) findViewById(R.id.recyclerQualification);
        recyclerQualification.setLayoutManager(new LinearLayoutManager(this));
        tvAgeRange = (TextView) findViewById(R.id.tvAgeRange);
        tvGender = (TextView) findViewById(R.id.tvGender);
    }

    /**
     * Plays the exit slide animation after the default back handling, and also calls finish
     * explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_fragment_exit, R.anim.slide_out_fragment_exit);
        finish();
    }

    //    Setup the view with information coming from server.
    private void setUpViews() {
        // Copies jd into every view. A similar job reloads in place, so the containers are shown
        // first and hidden again per field. The whole body sits in one try that catches only
        // NullPointerException. A null field dereferenced directly, such as ctcType or
        // coverLetter, therefore stops every later step and leaves those views as they were.
        try {
            // A similar job reloads in place, so views hidden for the previous job are shown again.
            Utility.showView(tvMoney, tvExp, containerQuestionaire, containerCompanyInfo,
                    containerFollow, containerCompany, containerCall, containerEmail);
            // Picasso loads the logo asynchronously. When there is no image, the previous logo
            // stays.
            if (jd.getImage() != null) {
                Picasso.with(this).load(jd.getImage()).into(profile_image);
            }
            if (jd.getCompPhone() != null) {
                telephoneNumber = jd.getCompPhone();
            }
            // A null followed flag leaves the follow label as the layout or the previous job set
            // it.
            if (jd.getFollowed() != null) {
                if (jd.getFollowed().equalsIgnoreCase("Y")) {
                    tvFollow.setText("\uf00c Following");
                } else {
                    tvFollow.setText("Follow");
                }
            }

            if (jd.getApplicants() != null) {
                tvApplicantNo.setText("Applicants : " + jd.getApplicants());
            } else {
                tvApplicantNo.setText("Applicants : 0");
            }

            // jobTypeValue and jobType are parallel arrays. The flag is matched case-insensitively
            // against the codes, and the label at the same index is shown. If several codes match,
            // the last one wins. An unknown code leaves the previous text.
            if (jd.getJobTypeFlag() != null) {
                for (int i = 0; i < getResources().getStringArray(R.array.jobTypeValue).length; i++) {
                    if (jd.getJobTypeFlag().equalsIgnoreCase(getResources().getStringArray(R.array.jobTypeValue)[i])) {
                        tvJobType.setText(getResources().getStringArray(R.array.jobType)[i]);
                    }
                }
            }

            // "n" hides the employer: the header shows a company-type label looked up in parallel
            // arrays, and the follow, company, call and email containers are hidden. "y" shows the
            // company name. A null value hides the whole company block, and any other value
            // changes nothing here.
            if (jd.getEmpDetails() != null) {
                if (jd.getEmpDetails().equalsIgnoreCase("n")) {
                    String companyTypeValueArray[] = getResources().getStringArray(R.array.company_type_value);
                    String companyTypeArray[] = getResources().getStringArray(R.array.company_type);
                    for (int i = 0; i < companyTypeValueArray.length; i++) {
                        if (companyTypeValueArray[i].equalsIgnoreCase(jd.getCompanyType())) {
                            tvHeaderCompanyName.setText(companyTypeArray[i]);
                            tvJobDegCompanyName.setText(companyTypeArray[i]);
                        }
                    }
                    Utility.hideView(containerFollow, containerCompany, containerCall, containerEmail);
                } else if (jd.getEmpDetails().equalsIgnoreCase("y")) {
                    tvHeaderCompanyName.setText(jd.getCompanyName());
                    tvJobDegCompanyName.setText(jd.getCompanyName());
                }
            } else {
                Utility.hideView(containerCompanyInfo);
            }

            if (jd.getCandidProfDesc() != null) {
                Utility.showView(card_candidate_prof_desc);
                tvCandidateProfileDesc.setText(Utility.fromHtml(jd.getCandidProfDesc()));
                Utility.makeTextViewResizable(tvCandidateProfileDesc, 999, "Read More", true);
            } else {
                Utility.hideView(card_candidate_prof_desc);
            }

            // Without a question, both the questionnaire link container and the card are hidden.
            // With a question, the link shows its text.
            if (jd.getQuestion() != null) {
                tvQuestionaireLink.setText(jd.getQuestion());
            } else {
                Utility.hideView(containerQuestionaire, card_Questionaire);
            }

            if (jd.getDesig() != null) {
                tvDesignation.setText(jd.getDesig());
            }
            if (jd.getLocation() != null) {
                tvLocation.setText(jd.getLocation());
            }
            // ctcType picks the salary format. "F" gives lakhs and thousands from the minimums,
            // "R" gives a lakh range, "N" gives a negotiable label, and anything else hides the
            // line. For example, "R" with 3 and 5 shows "3 - 5 Lakh(s)". A null ctcType throws
            // here and ends the method.
            if (jd.getCtcType().equalsIgnoreCase("F")) {
                tvMoney.setText(jd.getCtcLakhMin() + " Lakh(s) " + jd.getCtcThouMin() + " Thou(s)");
            } else if (jd.getCtcType().equalsIgnoreCase("R")) {
                tvMoney.setText(jd.getCtcLakhMin() + " - " + jd.getCtcLakhMax() + " Lakh(s)");
            } else if (jd.getCtcType().equalsIgnoreCase("N")) {
                tvMoney.setText("Negotiable");
            } else {
                Utility.hideView(tvMoney);
            }

            // Runs after the format choice, so a hideCtc of "y" hides the salary whatever text was
            // set above.
            if (jd.getHideCtc() != null) {
                if (jd.getHideCtc().equalsIgnoreCase("y")) {
                    Utility.hideView(tvMoney);
                }
            }
            // Card title and job description
            tvDesignationTitle.setText(Utility.capitalizeString(jd.getTitle()));
            if (jd.getJobDesc() != null) {
                tvJobDescription.setText(Utility.fromHtml(jd.getJobDesc()));
            }
            if (jd.getCompOffer() != null) {
                Utility.showView(card_Offer);
                tvOffer.setText(Utility.fromHtml(jd.getCompOffer()));
            } else {
                Utility.hideView(card_Offer);
            }

            if (jd.getInstrucApply() != null) {
                Utility.showView(card_Instruct);
                tvApplyInstruct.setText(Utility.fromHtml(jd.getInstrucApply()));
            } else {
                Utility.hideView(card_Instruct);
            }

            if (jd.getOthCtcDet() != null) {
                Utility.showView(card_salary);
                tvSalaryDetails.setText(Utility.fromHtml(jd.getOthCtcDet()));
            } else {
                Utility.hideView(card_salary);
            }

            // When present, the title replaces the designation set earlier in tvDesignation.
            if (jd.getTitle() != null) {
                tvDesignation.setText(jd.getTitle());
            }
            if (jd.getPublishOn() != null) {
                tvPostedOn.setText(jd.getPublishOn());
            }
            if (jd.getJobExpiry() != null) {
                tvValidUntil.setText(jd.getJobExpiry());
            }
            if (jd.getLocation() != null) {
                tvLocation.setText(jd.getLocation());
            }
            // When both lakh bounds are present, this text replaces the ctcType format above; for
            // example, 3 and 5 become "Rs. 3 Lakhs - 5 Lakhs" before capitalizeString. A null
            // minimum hides the salary even for type "N".
            if (jd.getCtcLakhMin() != null) {
                if (jd.getCtcLakhMax() != null) {
                    String money = "Rs. " + jd.getCtcLakhMin() + " Lakhs" + " - " + jd.getCtcLakhMax() + " Lakhs";
                    tvMoney.setText(Utility.capitalizeString(money));
                }
            } else {
                Utility.hideView(tvMoney);
            }
            // For example, 2 and 5 show "2 - 5 years", 2 with no maximum shows "2 year(s)", and no
            // minimum hides the line.
            if (jd.getExpMin() != null) {
                if (jd.getExpMax() != null) {
                    String s = jd.getExpMin() + " - " + jd.getExpMax() + " years";
                    tvExp.setText(s);
                } else {
                    tvExp.setText(jd.getExpMin() + " year(s)");
                }
            } else {
                Utility.hideView(tvExp);
            }

            // Skills are split on commas together with any surrounding whitespace, so "java ,
            // sql,android" yields three tags. String.split drops trailing empty pieces. Each tag
            // is a box_t TextView showing the capitalized skill.
            if (jd.getKeySkills() != null) {
                List<String> items = Arrays.asList(jd.getKeySkills().split("\\s*,\\s*"));
                skills = new String[items.size()];
                skills = items.toArray(skills);
                if (skills != null) {
                    flowLayout.setAdapter(new TagAdapter<String>(skills) {
                        @Override
                        public View getView(FlowLayout parent, int position, String o) {
                            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.box_t,
                                    flowLayout, false);
                            tv.setText(Utility.capitalizeString(o.toString()));
                            return tv;
                        }
                    });
                }
            }

            // These fields are set without null checks. TextView.setText treats null as empty
            // text.
            tvVacancies.setText(jd.getNoVac());
            tvLocationOfJob.setText(jd.getLocation());
            tvIndustry.setText(jd.getIndustry());
            tvFuncArea.setText(jd.getFuncArea());
            tvJobRole.setText(jd.getDesig());

            // Desired experience needs both bounds; for example, 1 and 3 give "1 - 3 year(s)".
            // Otherwise the not-available string is shown.
            if (jd.getExpMin() != null && jd.getExpMax() != null) {
                String exp = jd.getExpMin() + " - " + jd.getExpMax() + " year(s)";
                tvDesiredExp.setText(exp);
            } else {
                tvDesiredExp.setText(getResources().getString(R.string.not_available_text));
            }


            // A null coverLetter throws here and ends the method before the counts, like and
            // bookmark states and apply labels are set.
            if (jd.getCoverLetter().equalsIgnoreCase("y")) {
                tvCoverLetter.setText("Mandatory");
            } else {
                tvCoverLetter.setText("Not Required");
            }
            // The route label follows the last non-null route in the order post, URL, in-app. An
            // in-app job therefore shows the fixed in-app label even if the other routes are also
            // set.
            if (jd.getAppViaPost() != null) {
                tvEmailResume.setText(jd.getAppViaPost());
            }
            if (jd.getApplyViaUrl() != null) {
                tvEmailResume.setText(jd.getApplyViaUrl());
            }
            if (jd.getAppViaJobejee() !=null){
                tvEmailResume.setText("JobPortal");
            }
            if (jd.getJobExpiry() != null) {
                tvApplyBefore.setText(jd.getJobExpiry());
            }
            // The adapter receives this activity as its RecyclerViewListener, so a tap on a
            // similar job reaches OnRecyclerViewClicked. A null or empty list hides the card.
            if (jd.getSimilarJobs() != null) {
                if (jd.getSimilarJobs().size() != 0) {
                    Utility.showView(card_similar);
                    SimilarJobsAdapter adapter = new SimilarJobsAdapter(this, jd.getSimilarJobs(), this);
                    recyclerViewSimilarJobs.setAdapter(adapter);
                } else {
                    Utility.hideView(card_similar);
                }
            } else {
                Utility.hideView(card_similar);
            }
            tvAddress.setText(jd.getLocation());
            tvWalkInDate.setText(jd.getWalkInDateFrom() + " to " + jd.getWalkInDateTo());
            tvWalkInTime.setText(jd.getWalkInTimeFrom() + " to " + jd.getWalkInTimeTo());
            tvPhoneNumber.setText(jd.getContactPersonNum());
            // set up statistics

            likeCount = Integer.parseInt(jd.getLikes());
            bookmarkCount = Integer.parseInt(jd.getBookmarks());

            // The like and bookmark counts arrive as strings and are parsed above so jobReviewAPI
            // can change them by one. For example, "4" likes becomes 5 after a successful like.
            tvLikeCount.setText("Like " + likeCount);
            tvBookmarkCount.setText("Bookmark " + bookmarkCount);

            // A null or non-"Y" liked flag shows the inactive state. The label text set here is
            // what jobReviewAPI reads later to decide which way to toggle.
            if (jd.getLiked() != null) {
                if (jd.getLiked().equalsIgnoreCase("Y")) {
                    likeActiveView();
                } else {
                    likeInactiveView();
                }
            } else {
                likeInactiveView();
            }

            if (jd.getBookmarked() != null) {
                if (jd.getBookmarked().equalsIgnoreCase("Y")) {
                    bookmarkActiveView();
                } else {
                    bookmarkInactiveView();
                }
            } else {
                bookmarkInactiveView();
            }

            // Only an applied value of "Y" changes the apply labels here. updateButtonsToApplied
            // also rewrites the applicant count.
            if (jd.getApplied() != null) {
                if (jd.getApplied().equalsIgnoreCase("Y")) {
                    updateButtonsToApplied();
                }
            }
            if (jd.getAppViaPost() != null) {
                tvHeaderApply.setText("Apply Via Post");
                tvApplyButtonText.setText("Apply Via Post");
            }
            if (jd.getApplyViaUrl() != null) {
                tvHeaderApply.setText("Apply Via Web");
                tvApplyButtonText.setText("Apply Via Web");
            }

            // Runs last and inside the same try, so an exception earlier in setUpViews skips the
            // candidate profile as well.
            setUpDesiredCandidateProfile();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the three candidate blocks first, because a previous job may have hidden them, then
     * hides each block whose data is missing. Age needs both bounds; for example, 18 and 30 give
     * "18 - 30 years". Gender codes map to labels through the parallel genderPrefsKey and
     * genderPrefsValue arrays. Qualifications need a non-empty list. Null dereferences are
     * swallowed silently.
     */
    private void setUpDesiredCandidateProfile() {
        try {
            Utility.showView(containerAgeRange, containerGender, containerQualificationReq);
            if (jd.getAgeRangeFrom() != null && jd.getAgeRangeTo() != null) {
                tvAgeRange.setText(jd.getAgeRangeFrom() + " - " + jd.getAgeRangeTo() + " years");
            } else {
                Utility.hideView(containerAgeRange);
            }
            if (jd.getGender() != null) {
                for (int i = 0;
                     i < getResources().getStringArray(R.array.genderPrefsKey).length;
                     i++) {
                    if (jd.getGender().equalsIgnoreCase(getResources().getStringArray(R.array.genderPrefsKey)[i])) {
                        tvGender.setText(Utility.capitalizeString(getResources().
                                getStringArray(R.array.genderPrefsValue)[i]));
                    }
                }
            } else {
                Utility.hideView(containerGender);
            }
            if (jd.getEduList() != null) {
                if (jd.getEduList().size() != 0) {
                    JobDetailEducationAdapter adapter = new JobDetailEducationAdapter(this, jd.getEduList());
                    recyclerQualification.setAdapter(adapter);
                } else {
                    Utility.hideView(containerQualificationReq);
                }
            } else {
                Utility.hideView(containerQualificationReq);
            }

        } catch (NullPointerException e) {
        }
    }


    //        Retrieve the data from server with id filter.
    private void getJobDetailsFromServer(String jobId, final String hash_key, String refresh) {
        // Posts the job id and optional hash key, then rebuilds the screen from the reply. The
        // full-screen progress is skipped during a pull-to-refresh, because the swipe spinner
        // already shows activity. A non-null refresh argument, which only OnRecyclerViewClicked
        // passes, scrolls back to the top 600 ms after setUpViews has run.
        if (!swipe.isRefreshing()) {
            showProgress();
        }
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobView/jobDetail",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> headers, JSONObject response) {
                            if (response != null) {
                                // jd is replaced whole, so any state changed locally since the
                                // last load, such as the follow flag, comes from the server again
                                // before the views are rebuilt.
                                jd = Utility.cStringToModel(JobDetails.class, response.toString());
                                hideProgress();
                                if (swipe.isRefreshing()) {
                                    swipe.setRefreshing(false);
                                }
                                setUpViews();
                                if (refresh != null) {
                                    scrollView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.scrollTo(0, scrollView.getTop());
                                        }
                                    }, 600);
                                }
                            }
                        }

                        // A failed load stops both progress indicators, swaps the whole content
                        // for the error layout, and toasts the server message.
                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            hideProgress();
                            if (swipe.isRefreshing()) {
                                swipe.setRefreshing(false);
                            }
                            showErrorContainer();
                            Utility.showLongToast(JobSearchDetail.this, errorMessage);
                        }
                    });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJson(jobId, hash_key));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.showLongToast(this, e.toString());
        }
    }

    /**
     * showErrorContainer and hideErrorContainer swap the error layout and the main content, so
     * only one of them is visible at a time.
     */
    private void showErrorContainer() {
        oops.setVisibility(View.VISIBLE);
        Utility.hideView(main_content);
    }

    private void hideErrorContainer() {
        oops.setVisibility(View.GONE);
        Utility.showView(main_content);
    }

    //    This creates the JsonObject to pass to the server.
    private JSONObject createJson(String jobId, String hash_key) {
        // The local jd shadows the field and is used only to build the request body. The seeker id
        // is added only for a logged-in user, and the hash key only when the intent supplied one.
        JobDetails jd = new JobDetails();
        if (Utility.isLoggedIn(this)) {
            jd.setJsInfoId(PreferenceHelper.getJsInfoId(this));
        }
        jd.setJobCreateId(jobId);
        if (hash_key != null) {
            jd.setHashKey(hash_key);
        }
        Log.d("test", jd.toString());
        return Utility.cModelToJsonObject(jd);
    }

    /**
     * The progress bar and the detail container are exclusive: showing one hides the other.
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        Utility.hideView(relative_job_detail_container);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
        Utility.showView(relative_job_detail_container);
    }

    /**
     * showEntireView and hideEntireView toggle the scroll content. Only showEntireView also
     * reveals the bottom bar.
     */
    private void showEntireView() {
        bottomBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
    }

    private void hideEntireView() {
        scrollView.setVisibility(View.GONE);
    }

    //    OnClick Listeners for the views
    @Override
    public void onClick(View view) {
        // Dispatches every click wired to this activity, by view id. Most cases read jd, so these
        // handlers assume the details have loaded.
        switch (view.getId()) {
            case R.id.tvQuestionaireLink:
                // The questionnaire opens only for a job not yet applied for, marked "N". It comes
                // back through onActivityResult, which applies when the result code equals
                // QUESTIONAIRE_CODE.
                if (jd.getApplied().equalsIgnoreCase("N")) {
                    Intent intent = new Intent(this, Questionaire.class);
                    intent.putExtra("questionaire", jd.getQuestionId());
                    intent.putExtra("jobCreateId", jd.getJobCreateId());
                    intent.putExtra("coverletter", jd.getCoverLetter());
                    startActivityForResult(intent, QUESTIONAIRE_CODE);
                }
                break;
            // The header apply button and the bottom apply container behave the same way.
            // Logged-in users go through apply, and others get the unregistered choices.
            case R.id.buttonApply:
                if (Utility.isLoggedIn(this)) {
                    apply();
                } else {
                    showOptionsForApply(jd);
                }

                break;
            case R.id.containerApplyForJob:
                if (Utility.isLoggedIn(this)) {
                    apply();
                } else {
                    showOptionsForApply(jd);
                }
                break;
            // Opens the company page. Without an employer id, the intent carries no extra.
            case R.id.containerCompany:
                Intent intent = new Intent(JobSearchDetail.this, CompanyInfo.class);
                if (jd.getEmployerId() != null) {
                    intent.putExtra("employerId", jd.getEmployerId());
                }
                startActivity(intent);
                break;
            case R.id.containerBookmark:
                if (Utility.isLoggedIn(this)) {
                    jobReviewAPI("bookmark");
                } else {
                    Utility.showShortToast(this, "Please login to bookmark this job.");
                }
                break;

            // When the permission is missing, checkAndRequestPermissions raises the system prompt
            // and this tap places no call. makePhoneCall runs only when the check passes.
            case R.id.containerCall:
                if (!checkAndRequestPermissions()) {

                } else {
                    makePhoneCall();
                }
                break;

            // The email chooser is addressed to a fixed address, not to the employer.
            case R.id.containerEmail:
                sendEmail();

                break;
            case R.id.containerLike:
                if (Utility.isLoggedIn(this)) {
                    jobReviewAPI("like");
                } else {
                    Utility.showShortToast(this, "Please login to like this job.");
                }
                break;

        }

    }

    /**
     * Logged-in apply path. An in-app job needs a stored resume, and without one the CV upload
     * dialog opens instead. With a resume, the questionnaire starts when a question id or a
     * mandatory cover letter exists, carrying whichever applies. Otherwise applyForJob runs at
     * once. For example, a question id with cover letter "N" starts the questionnaire with only
     * the question id. URL and post jobs go straight to applyForJob.
     */
    private void apply() {
        if (jd.getAppViaJobejee()!= null) {
            if (jd.getResumeExist().equalsIgnoreCase("Y")) {
                if (jd.getQuestionId() != null && jd.getCoverLetter() != null && jd.getCoverLetter().equalsIgnoreCase("Y")) {
                    // Passing intent to questionaire.
                    Intent intent = new Intent(this, Questionaire.class);
                    intent.putExtra("questionaire", jd.getQuestionId());
                    intent.putExtra("jobCreateId", jd.getJobCreateId());
                    intent.putExtra("coverletter", jd.getCoverLetter());
                    startActivityForResult(intent, QUESTIONAIRE_CODE);
                } else if (jd.getQuestionId() != null) {
                    Intent intent = new Intent(this, Questionaire.class);
                    intent.putExtra("questionaire", jd.getQuestionId());
                    intent.putExtra("jobCreateId", jd.getJobCreateId());
                    startActivityForResult(intent, QUESTIONAIRE_CODE);
                } else if (jd.getCoverLetter() != null && jd.getCoverLetter().equalsIgnoreCase("Y")) {
                    Intent intent = new Intent(this, Questionaire.class);
                    intent.putExtra("coverletter", jd.getCoverLetter());
                    intent.putExtra("jobCreateId", jd.getJobCreateId());
                    startActivityForResult(intent, QUESTIONAIRE_CODE);
                } else {
                    applyForJob(jd);
                }
            } else {
                uploadCVFragment();
            }
        } else {
            applyForJob(jd);
        }
    }

    /**
     * Removes any dialog already tagged "uploadCv" in the same transaction, so repeated taps leave
     * one dialog on screen. The back-stack entry lets back dismiss it.
     */
    private void uploadCVFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("uploadCv");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        uploadCVDialog = UploadCVDialog.createInstance();
        uploadCVDialog.show(ft, "uploadCv");
    }

    /**
     * UploadCVDialog's outcome: after an upload the job can be applied for.
     */
    @Override
    public void onResumeUpload(boolean isUploaded) {
        // Only marks the resume as present. The user applies with another tap, which then passes
        // the resume check in apply.
        if (isUploaded) {
            jd.setResumeExist("Y");
        }
    }

    /**
     * Failure is ignored and the resume flag keeps its value, so the next apply on an in-app job
     * without a resume reopens the upload dialog.
     */
    @Override
    public void onResumeUploadFailed(boolean shouldLogin, String message) {
    }

    /**
     * Every result, including Facebook share results, is first forwarded to the Facebook callback
     * manager. The apply check compares the result code, not the request code, with
     * QUESTIONAIRE_CODE (7). Any returning activity whose result code is 7 therefore triggers
     * applyForJob with the current jd.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (resultCode == QUESTIONAIRE_CODE) {
            applyForJob(jd);
        }

    }

    /**
     * Apply choices for a user who is not logged in. The in-app route opens a popup that receives
     * the job id and question id. The URL route opens the in-app browser, and the post route shows the
     * address in a toast. If none of the three is set, nothing happens.
     */
    private void showOptionsForApply(JobDetails jd) {
        try {
            if (jd.getAppViaJobejee() != null) {
                // Only the id, question id and cover-letter flag are copied into a fresh model for
                // the popup, so the popup does not receive the full job.
                JobDetails jd1 = new JobDetails();
                jd1.setJobCreateId(jd.getJobCreateId());
                jd1.setQuestionId(jd.getQuestionId());
                jd1.setCoverLetter(jd.getCoverLetter());

                // A dialog already tagged "jobPop" is removed in the same transaction before the
                // new one is shown, keeping a single popup on screen.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("jobPop");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                jobPopUp = UnregisteredJobPopUp.createInstance(jd1);
                jobPopUp.show(ft, "jobPop");
            } else if (jd.getApplyViaUrl() != null) {
                Utility.showShortToast(this, "URL");
                Intent intent = new Intent(this, JobejeeBrowser.class);
                intent.putExtra("url", jd.getApplyViaUrl());
                startActivity(intent);
            } else if (jd.getAppViaPost() != null) {
                Utility.showShortToast(this, "Please contact this company via postmail (हुलाक).\n" + jd.getAppViaPost());
            }
        } catch (NullPointerException e) {
            Utility.showShortToast(this, e.getMessage());
        }
    }

    //   Intent to send email.
    private void sendEmail() {
        // The address string is split on commas, so several recipients can be listed in one
        // string; here it yields one. setType clears the mailto data set just before, so the
        // chooser offers any app that accepts a plain-text ACTION_SEND.
        String recipientList = "contact@jobportal.example";
        String[] recipients = recipientList.split(",");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:"));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);

        // On a device with no handler, ActivityNotFoundException is shown as a toast.
        try {
            startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Utility.showShortToast(this, "No Email client found");
        }
    }


    //  Adds a marker for each walk-in location and fits the camera to them.
    private void setUpMapViews() {
        // mMaps must already hold a ready GoogleMap. Walk-in coordinates arrive as strings and are
        // parsed twice per entry, once for the marker and once for the bounds. A non-numeric value
        // throws NumberFormatException.
        final ArrayList<WalkIn> walkins = jd.getWalkInList();
        if (walkins.size() != 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < walkins.size(); i++) {
                createMarker(Double.parseDouble(walkins.get(i).getLocationLat()),
                        Double.parseDouble(walkins.get(i).getLocationLong()));

                builder.include(new LatLng(Double.parseDouble(walkins.get(i).getLocationLat()),
                        (Double.parseDouble(walkins.get(i).getLocationLong()))));
            }
            final LatLngBounds bounds = builder.build();
            final CameraUpdate cu;
            // With several walk-ins, the camera fits the bounds into a 150 by 150 pixel area with
            // 5 pixels of padding. A single walk-in uses the map's own size with 25 pixels of
            // padding. After the fit animation finishes, the camera zooms out by half a level.
            if (walkins.size() > 1) {
                cu = CameraUpdateFactory.newLatLngBounds(bounds, 150, 150, 5);
            } else {
                cu = CameraUpdateFactory.newLatLngBounds(bounds, 25);
            }

            mMaps.animateCamera(cu, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    CameraUpdate zout = CameraUpdateFactory.zoomBy(-0.5f);
                    mMaps.animateCamera(zout);
                }

                @Override
                public void onCancel() {

                }
            });

        }

    }

    /**
     * Adds a default red marker centred on the point, with anchor 0.5 and 0.5 and a fixed title
     * and snippet, and returns it.
     */
    protected Marker createMarker(double latitude, double longitude) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
        return mMaps.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .anchor(0.5f, 0.5f)
                .title("Title")
                .snippet("Snippet")
                .icon(bitmap));
    }

    /**
     * Returns true when CALL_PHONE is already granted. Otherwise it starts the asynchronous
     * permission request with Constants.MULTIPLE_REQUEST and returns false, and the answer arrives
     * in onRequestPermissionsResult.
     */
    public boolean checkAndRequestPermissions() {
        int permissionCall = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionCall != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CALL_PHONE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), Constants.MULTIPLE_REQUEST);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {

        // Starts from an assumed grant for CALL_PHONE and overwrites it with the actual results,
        // so a result set without CALL_PHONE keeps the assumed grant. If the call permission was
        // denied and Android asks for a rationale, a dialog offers to ask again. OK re-requests
        // and calls makePhoneCall, which checks the permission itself and returns without calling
        // while it is not granted. A grant here places no call.
        if (requestCode == Constants.MULTIPLE_REQUEST) {
            Map<String, Integer> perms = new HashMap<>();
            perms.put(android.Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);

            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CALL_PHONE)) {
                        showDialogOK("Grant JobPortal app to make phone calls?",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                checkAndRequestPermissions();
                                                makePhoneCall();
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;

                                        }
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Places the call directly with ACTION_CALL to the stored company number. Without the
     * permission it returns silently, because starting ACTION_CALL without CALL_PHONE raises a
     * SecurityException.
     */
    private void makePhoneCall() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + telephoneNumber));
        if (ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            startActivity(intent);
        }
    }

    /**
     * Toggles like or bookmark for the job. The direction comes from the label text:
     * createJsonReview sends "Y" when the label shows the inactive string. onSuccess reads the
     * same label to flip the view and change the local count by one. For example, an inactive like
     * with 4 likes sends "Y", and success shows the active label and "Like 5". On failure the
     * label is reset to inactive and the count is left unchanged.
     */
    private void jobReviewAPI(final String type) {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobReview/review",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> headers, JSONObject response) {
                            if (type.equalsIgnoreCase("like")) {
                                if (tvLike.getText().toString().equalsIgnoreCase(getResources().getString(R.string.like_inactive))) {
                                    likeActiveView();
                                    likeCount++;
                                    tvLikeCount.setText("Like " + likeCount);
                                } else {
                                    likeCount--;
                                    tvLikeCount.setText("Like " + likeCount);
                                    likeInactiveView();
                                }
                            }
                            if (type.equalsIgnoreCase("bookmark")) {
                                if (tvBookmark.getText().toString().equalsIgnoreCase(getResources().getString(R.string.bookmark_inactive))) {
                                    bookmarkActiveView();
                                    bookmarkCount++;
                                    tvBookmarkCount.setText("Bookmark " + bookmarkCount);
                                } else {
                                    bookmarkInactiveView();
                                    bookmarkCount--;
                                    tvBookmarkCount.setText("Bookmark " + bookmarkCount);
                                }
                            }

                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            Utility.showLongToast(JobSearchDetail.this, errorMessage);
                            if (type.equalsIgnoreCase("like")) {
                                likeInactiveView();
                            }
                            if (type.equalsIgnoreCase("bookmark")) {
                                bookmarkInactiveView();
                            }

                        }
                    });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJsonReview(type));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.showLongToast(this, e.toString());
        }
    }

    /**
     * Builds the body in a fresh JobDetails; the local jd shadows the field, so this.jd supplies
     * the job id. Only the field for the given type is set. For example, type "bookmark" with the
     * active label sends jobBookmark "N".
     */
    private JSONObject createJsonReview(String type) {
        JobDetails jd = new JobDetails();
        jd.setJobCreateId(this.jd.getJobCreateId());
        jd.setJsInfoId(PreferenceHelper.getJsInfoId(this));
        if (type.equalsIgnoreCase("like")) {
            if (tvLike.getText().toString().equalsIgnoreCase(getResources().getString(R.string.like_inactive))) {
                jd.setJobLike("Y");
            } else {
                jd.setJobLike("N");
            }
        }
        if (type.equalsIgnoreCase("bookmark")) {
            if (tvBookmark.getText().toString().equalsIgnoreCase(getResources().getString(R.string.bookmark_inactive))) {
                jd.setJobBookmark("Y");
            } else {
                jd.setJobBookmark("N");
            }
        }
        return Utility.cModelToJsonObject(jd);
    }

    /**
     * The label text doubles as the like and bookmark state that jobReviewAPI compares against.
     * The string resources and these four setters must stay in step.
     */
    private void bookmarkActiveView() {
        tvBookmark.setText(getResources().getString(R.string.bookmark_active));
        tvBookmark.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    private void bookmarkInactiveView() {
        tvBookmark.setText(getResources().getString(R.string.bookmark_inactive));
        tvBookmark.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
    }

    private void likeActiveView() {
        tvLike.setText(getResources().getString(R.string.like_active));
        tvLike.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    private void likeInactiveView() {
        tvLike.setText(getResources().getString(R.string.like_inactive));
        tvLike.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
    }


    /**
     * Final apply step, reached from apply and from onActivityResult. A logged-in user who has
     * already applied only gets a toast. Otherwise the in-app route posts through applyForApi, the
     * URL route opens in JobejeeBrowser, and the post route toasts the postal details and then
     * opens the browser on a fixed page. A user who is not logged in gets the same choices as in
     * showOptionsForApply.
     */
    private void applyForJob(JobDetails jd2) {
        final String jobId = jd2.getJobCreateId();
        try {
            if (Utility.isLoggedIn(this)) {
                // A null applied flag throws here and reaches the outer catch, which toasts the
                // exception message.
                if (jd2.getApplied().equalsIgnoreCase("Y")) {
                    Utility.showShortToast(JobSearchDetail.this, "You've already applied for this job.");
                } else {
                    try {
                        if (jd2.getAppViaJobejee()!=null) {
                            applyForApi(jd2);
                        } else if (jd2.getApplyViaUrl() != null) {
                            Intent intent = new Intent(this, JobejeeBrowser.class);
                            intent.putExtra("url", jd2.getApplyViaUrl());
                            startActivity(intent);
                        } else if (jd2.getAppViaPost() != null) {
                            Utility.showShortToast(this, "Please contact this company via postmail (हुलाक).\n" + jd2.getAppViaPost());
                            Intent intent = new Intent(this, JobejeeBrowser.class);
                            intent.putExtra("url", "http://www.google.com");
                            startActivity(intent);
                        }
                    } catch (NullPointerException e) {
                        Utility.showShortToast(this, e.getMessage());
                    }
                }
            } else {
                try {
                    if (jd2.getAppViaJobejee()!=null) {
                        JobDetails jd = new JobDetails();
                        jd.setJobCreateId(jobId);
                        jd.setQuestionId(jd2.getQuestionId());
                        jd.setCoverLetter(jd2.getCoverLetter());

                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag("jobPop");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);
                        jobPopUp = UnregisteredJobPopUp.createInstance(jd);
                        jobPopUp.show(ft, "jobPop");
                    } else if (jd2.getApplyViaUrl() != null) {
                        Utility.showShortToast(this, "URL");
                        Intent intent = new Intent(this, JobejeeBrowser.class);
                        intent.putExtra("url", jd2.getApplyViaUrl());
                        startActivity(intent);
                    } else if (jd2.getAppViaPost() != null) {
                        Utility.showShortToast(this, "Please contact this company via postmail (हुलाक).\n" + jd2.getAppViaPost());
                    }
                } catch (NullPointerException e) {
                    Utility.showShortToast(this, e.getMessage());
                }
            }
        } catch (NullPointerException e) {
            Utility.showLongToastForErrorNoCode(this, e.getMessage());
        }
    }

    // Creates ApplyForJob API for LoggedIn User
    private void applyForApi(final JobDetails jd) {
        // Posts the application while the full-screen progress is shown. Every caller passes the
        // field jd, so marking it applied on success makes later taps hit the already-applied
        // check in applyForJob. The apply labels then change and the congratulation dialog opens.
        showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobApply/apply",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(Map<String, String> headers, JSONObject response) {
                            hideProgress();
                            jd.setApplied("Y");
                            updateButtonsToApplied();
                            showSuccessDialog();
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            Utility.showLongToastForErrorNoCode(JobSearchDetail.this, errorMessage);
                            hideProgress();
                        }
                    });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJson(jd));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.showLongToast(this, e.toString());
        }
    }

    /**
     * The application body carries only the job id and the seeker id stored in preferences.
     */
    private JSONObject createJson(JobDetails jd1) {
        JobApply ja = new JobApply();
        ja.setJobCreateId(jd1.getJobCreateId());
        ja.setJsInfoId(PreferenceHelper.getJsInfoId(this));
        return Utility.cModelToJsonObject(ja);
    }

    /**
     * The "apply" tag keeps a single congratulation dialog, because an existing one is removed in
     * the same transaction.
     */
    private void showSuccessDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("apply");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        cDialog = CongratulateDialog.createInstance();
        cDialog.show(ft, "apply");
    }

    /**
     * Switches both apply labels to the applied state and redisplays the applicant count from jd.
     * The count is parsed as an int, so "007" shows as 7, and it is not incremented.
     */
    private void updateButtonsToApplied() {
        tvHeaderApply.setText("Applied");
        tvApplyButtonText.setText("Applied");

        if (jd.getApplicants() != null) {
            int newApplicants = Integer.parseInt(jd.getApplicants());
            tvApplicantNo.setText("Applicants : " + newApplicants);
        }

    }

    /**
     * Resumes the fetch that getData or OnRecyclerViewClicked deferred, using the current jobId
     * and hash_key. The result flag is not checked, and refresh is null, so a similar job opened
     * this way does not scroll to the top.
     */
    @Override
    public void onAuthenticationUpdated(boolean result) {
        getJobDetailsFromServer(jobId, hash_key, null);
    }

    /**
     * On an authentication error no request is made, so the screen keeps its current content.
     * A pull-to-refresh spinner is stopped.
     */
    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        // Stops only the swipe spinner; a full-screen progress bar shown earlier is left as it is.
        if(swipe.isRefreshing()){
            swipe.setRefreshing(false);
        }
    }

    /**
     * Listener for the similar-jobs list. The new id replaces the field, so later pull-to-refresh
     * and re-authentication reload this job, while the hash_key from the original intent is kept.
     * The direct fetch passes "refresh" so the reloaded page scrolls back to the top.
     */
    @Override
    public void OnRecyclerViewClicked(int position, String jobId) {
        this.jobId = jobId;
        if (Utility.isTokenExpired(this)) {
            Utility.checkOAuth(this, this, null);
        } else {
            getJobDetailsFromServer(this.jobId, hash_key, "refresh");
        }
    }

    private void scrollTop() {
        // fully collapse app bar
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        // Passes a vertical velocity of 10000 to the behavior's fling handler to drive the
        // collapse. Without a behavior, nothing happens.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior != null) {
            behavior.onNestedFling(main_content, appbar, null, 0, 10000, true);
        }

    }

    /**
     * Only logs the destruction after the default teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("Deeplink:", "On Destroy called");
    }
}
