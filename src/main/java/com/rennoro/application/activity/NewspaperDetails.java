/*
 * Shows one newspaper job fetched from the server and lets the user share it or apply for it.
 * onCreate wires the toolbar and views, then, only when the launching intent carries a jobCreateId
 * extra, posts a lookup whose response fills newspaperJob and the detail views; the Facebook
 * callback manager is created right after that request is sent. newspaperJob stays null until that
 * response arrives, and sharing, the original-post dialog and applying all read it. Applying goes
 * through the NewspaperResumeUpload dialog first, whose success callback stores resumeId and posts
 * the application; later clicks reuse that resume. onActivityResult forwards every result to the
 * Facebook callback manager so share outcomes reach the toast callbacks.
 */
package com.rennoro.application.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.rennoro.application.R;
import com.rennoro.application.fragments.NewspaperJobImage;
import com.rennoro.application.fragments.NewspaperResumeUpload;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.Newspaper;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewspaperDetails extends AppCompatActivity implements View.OnClickListener, NewspaperResumeUpload.OnResumeUploadListener {

    /**
     * Used by both share paths; its outcomes come back through the callback registered in
     * iniitFacebook.
     */
    ShareDialog shareDialog;
    /**
     * Created in iniitFacebook during onCreate; onActivityResult relies on it being non-null.
     */
    CallbackManager callbackManager;
    /**
     * Set once a resume upload succeeds so the next apply click skips the upload dialog and reuses
     * resumeId; cleared again when an upload fails.
     */
    boolean isResumeUploaded = false;
    /**
     * Image used in the link preview of the short dynamic link built in shareNewspaperJobDetails.
     */
    private String JOB_SHARE_IMAGE = "https://cdn.workboard.example/images/workboard_shared-link.png";
    Toolbar toolbar;
    View containerImageLeft;
    ImageView imageBack, imageShare;
    HttpRequest httpRequest;
    Newspaper newspaperJob;
    TextView tvDesignation, tvApplyButtonText, tvCompanyName, tvLocation, tvExperience,
            tvSwift, tvVacancy, tvSource, tvPublished, tvExpiry, tvJobCategory, tvKeySkills,
            tvOfferedSalary, tvEducation, tvDescription, tvOriginalPost, tvApplyUrl, tvInstructions;
    ProgressBar progressBar;
    ScrollView scrollView;
    View relativeApply;
    /**
     * Read from the launching intent and sent in the lookup body by createJson; stays null when
     * the extra is absent, in which case no lookup is made.
     */
    String jobCreateId;
    NewspaperResumeUpload newspaperResumeUpload;
    /**
     * Holds the latest original-post dialog; replaced on every click on the original-post label.
     */
    NewspaperJobImage cDialog;
    /**
     * Resume id from the last successful upload, passed to the apply request; null before any
     * upload and after a failed one.
     */
    private String resumeId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newspaper_details);
        setUpToolBar();
        initViews();
        // Without a jobCreateId extra no request is sent, the content is never hidden and
        // newspaperJob stays null, so the views keep the layout's default text.
        if (getIntent().getExtras() != null && getIntent().getStringExtra("jobCreateId") != null) {
            jobCreateId = getIntent().getStringExtra("jobCreateId");
            getNewspaperJobDetails();
        }
        iniitFacebook();
    }

    private void iniitFacebook() {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // The callback only shows toasts; it fires when onActivityResult hands the dialog's result
        // to callbackManager.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // A null post id still counts as a successful share; only the toast text differs.
                String postId = result.getPostId();
                if (null != postId)
                    Utility.showShortToast(NewspaperDetails.this, "Share successfull, post ID : " + postId);
                else
                    Utility.showShortToast(NewspaperDetails.this, "Share successfull");
            }

            @Override
            public void onCancel() {
                Utility.showShortToast(NewspaperDetails.this, "Share cancelled.");
            }

            @Override
            public void onError(FacebookException error) {
                Utility.showShortToast(NewspaperDetails.this, "Share not sucessful " + error.getMessage());
            }
        });
    }

    private void setUpToolBar() {
        TextView textTitle = (TextView) findViewById(R.id.toolbarTitle);
        containerImageLeft = (RelativeLayout) findViewById(R.id.containerImageLeft);
        textTitle.setText("Newspaper Job Detail");
        imageShare = (ImageView) findViewById(R.id.imageRight);
        imageShare.setImageResource(R.mipmap.share_actionbar);
        imageBack = (ImageView) findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        containerImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        // The share icon can be tapped before the lookup finishes; shareNewspaperJobDetails then
        // hits a null newspaperJob and its catch block ends the call without sharing.
        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNewspaperJobDetails();
            }
        });
    }

    /**
     * Builds a Firebase short dynamic link for the job and shares it through the Facebook share
     * dialog or the system chooser. A missing title or publication falls back to the not-available
     * string and a missing id to "0"; for example a job with a null title and id "42" gets a link
     * whose id parameter is 42 and the not-available text as its first line. A
     * NullPointerException, such as when newspaperJob is still null, is caught and the method ends
     * without sharing.
     */
    private void shareNewspaperJobDetails() {
        try {
            // Despite its name, companyString is filled from the job title, not the company name.
            String companyString = getResources().getString(R.string.not_available_text);
            String sourceString = getResources().getString(R.string.not_available_text);
            String jobCreateIdString = "0";
            if (newspaperJob.getTitle() != null)
                companyString = newspaperJob.getTitle();
            if (newspaperJob.getNewsPublication() != null)
                sourceString = newspaperJob.getNewsPublication();
            if (newspaperJob.getJobCreateId() != null)
                jobCreateIdString = newspaperJob.getJobCreateId();

            // Copied into finals so the anonymous completion listener can read them after this
            // method returns.
            final String finalCompanyString = companyString;
            final String finalSourceString = sourceString;

            // Link creation is asynchronous, so all sharing happens inside onComplete, possibly
            // after the user has left the screen.
            FirebaseDynamicLinks.getInstance()
                    .createDynamicLink()
                    .setLink(Uri.parse("https://workboard.example/#!/newspaperJob?id=" + jobCreateIdString))
                    .setDynamicLinkDomain("links.workboard.example")
                    .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.rennoro.application")
                            .setMinimumVersion(0)
                            .build())
                    .setSocialMetaTagParameters(
                            new DynamicLink.SocialMetaTagParameters.Builder()
                                    .setImageUrl(Uri.parse(JOB_SHARE_IMAGE))
                                    .setTitle("Newspaper Job")
                                    .setDescription(companyString + "\nSource : " + sourceString)
                                    .build())
                    .buildShortDynamicLink()
                    .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                        @Override
                        public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                            // A failed link task is dropped: nothing is shared and no message is
                            // shown.
                            if (task.isSuccessful()) {
                                // Short link created
                                Uri shortLink = task.getResult().getShortLink();
                                String shareTextInside = shortLink.toString();
                                // For title "Clerk" and source "Daily" this gives "Clerk", then
                                // "Newspaper Job, Source : Daily", then "Apply Now via Workboard",
                                // then the short link, each on its own line.
                                String shareText = finalCompanyString + "\n" + "Newspaper Job"
                                        + ", " + "Source : " + finalSourceString
                                        + "\nApply Now via Workboard\n" + shareTextInside;
                                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                // Only the first entry of activityList is acted on. If it is a
                                // Facebook package, the Facebook dialog opens; otherwise the
                                // chooser opens. flagFB skips all later entries. The query runs
                                // after the intent's type is set. An empty list opens nothing.
                                int flagFB = 0;
                                final PackageManager pm = getPackageManager();
                                List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                                for (final ResolveInfo app : activityList) {
                                    // The Facebook path shares only the short link, not shareText;
                                    // when canShow is false nothing is shown, yet the flag is
                                    // still set so the chooser does not open either.
                                    if ((app.activityInfo.packageName).toLowerCase().startsWith("com.facebook.katana") && flagFB == 0) {
                                        if (ShareDialog.canShow(ShareLinkContent.class)) {
                                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                                    .setContentUrl(Uri.parse(shareTextInside))
                                                    .build();
                                            shareDialog.show(linkContent, ShareDialog.Mode.FEED);
                                        }
                                        flagFB = 1;
                                    } else if (flagFB == 0) {
                                        shareIntent.setType("text/plain");
                                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Workboard");
                                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                                        // The chooser's result arrives in onActivityResult under
                                        // code 101, which only forwards it to callbackManager.
                                        startActivityForResult(Intent.createChooser(shareIntent, "Share Job from Workboard"), 101);
                                        flagFB = 1;
                                    }
                                }
                            }
                        }
                    });
        } catch (NullPointerException e) {

        }
    }


    /**
     * Looks up every view once; the two listeners route clicks on the original-post label and the
     * apply container to onClick.
     */
    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        tvDesignation = (TextView) findViewById(R.id.tvDesignation);
        tvApplyButtonText = (TextView) findViewById(R.id.tvApplyButtonText);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvExperience = (TextView) findViewById(R.id.tvExperience);
        tvSwift = (TextView) findViewById(R.id.tvSwift);
        tvVacancy = (TextView) findViewById(R.id.tvVacancy);
        tvSource = (TextView) findViewById(R.id.tvSource);
        tvPublished = (TextView) findViewById(R.id.tvPublished);
        tvExpiry = (TextView) findViewById(R.id.tvExpiry);
        tvJobCategory = (TextView) findViewById(R.id.tvJobCategory);
        tvKeySkills = (TextView) findViewById(R.id.tvKeySkills);
        tvOfferedSalary = (TextView) findViewById(R.id.tvOfferedSalary);
        tvEducation = (TextView) findViewById(R.id.tvEducation);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvOriginalPost = (TextView) findViewById(R.id.tvOriginalPost);
        tvOriginalPost.setOnClickListener(this);
        tvApplyUrl = (TextView) findViewById(R.id.tvApplyUrl);
        tvInstructions = (TextView) findViewById(R.id.tvInstructions);
        // setUpViews later shows or hides this container depending on whether the job has a
        // newspaper email.
        relativeApply = (RelativeLayout) findViewById(R.id.relativeApply);
        relativeApply.setOnClickListener(this);
    }

    /**
     * Hides the content and shows the progress bar, then posts the id and stored jsInfoId from
     * createJson to the job-view endpoint. On success the JSON is mapped into newspaperJob and
     * shown; on failure only the progress bar is hidden and the message toasted, so the content
     * stays hidden.
     */
    private void getNewspaperJobDetails() {
        Utility.hideView(scrollView);
        showProgress();
        httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobView/otherJob", new HttpResponseListener() {
            @Override
            public void onSuccess(Map<String, String> headers, JSONObject response) {
                // Replaces any earlier model; setUpViews must follow because it reads only this
                // field.
                newspaperJob = Utility.cStringToModel(Newspaper.class, response.toString());
                setUpViews();
                Utility.showView(scrollView);
                hideProgress();
            }

            @Override
            public void onFailure(String code, String message) {
                hideProgress();
                Utility.showShortToast(NewspaperDetails.this, message);
            }
        });
        httpRequest.setHeaderParams(Utility.createHeader(this));
        httpRequest.setJsonBody(createJson());
        HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
    }

    /**
     * Copies each non-null field of newspaperJob into its view; null fields keep whatever the
     * layout shows. A NullPointerException stops filling at that point and is swallowed, so the
     * fields after it stay unset.
     */
    private void setUpViews() {
        try {
            // Setting "Applied" here is also what onClick reads to block a second application.
            if (newspaperJob.getApplied() != null && newspaperJob.getApplied().equalsIgnoreCase("Y"))
                tvApplyButtonText.setText("Applied");
            // Both bounds must be present; for example expMin "2" and expMax "5" give "2 - 5
            // year(s)".
            if (newspaperJob.getExpMin() != null && newspaperJob.getExpMax() != null)
                tvExperience.setText(newspaperJob.getExpMin() + " - " + newspaperJob.getExpMax() + " year(s)");
            if (newspaperJob.getTitle() != null)
                tvDesignation.setText(newspaperJob.getTitle());
            if (newspaperJob.getCompanyName() != null)
                tvCompanyName.setText(newspaperJob.getCompanyName());
            if (newspaperJob.getLocation() != null)
                tvLocation.setText(newspaperJob.getLocation());
            if (newspaperJob.getNoVac() != null) {
                // Only the exact text "1" is singular; "01" would give "01 Vacancies".
                if (newspaperJob.getNoVac().equalsIgnoreCase("1"))
                    tvVacancy.setText(newspaperJob.getNoVac() + " Vacancy");
                else
                    tvVacancy.setText(newspaperJob.getNoVac() + " Vacancies");
            }
            if (newspaperJob.getNewsPublication() != null)
                tvSource.setText(newspaperJob.getNewsPublication());
            if (newspaperJob.getPublishOn() != null)
                tvPublished.setText("Published : " + newspaperJob.getPublishOn());
            if (newspaperJob.getJobExpiry() != null)
                tvExpiry.setText("Expiry : " + newspaperJob.getJobExpiry());
            if (newspaperJob.getJobTypeFlag() != null) {
                // The flag is matched case-insensitively against newspaper_jobs_type and the label
                // is taken from newspaper_jobs_type_value at the same index, so both arrays must
                // be in the same order and the value array at least as long. With no match the
                // text is unchanged; with several matches the last one wins.
                for (int i = 0; i < getResources().getStringArray(R.array.newspaper_jobs_type).length; i++) {
                    if (newspaperJob.getJobTypeFlag().equalsIgnoreCase(getResources().getStringArray(R.array.newspaper_jobs_type)[i]))
                        tvSwift.setText(getResources().getStringArray(R.array.newspaper_jobs_type_value)[i]);
                }
            }
            if (newspaperJob.getQualification() != null)
                tvEducation.setText(newspaperJob.getQualification());
            if (newspaperJob.getKeySkills() != null)
                tvKeySkills.setText(newspaperJob.getKeySkills());
            if (newspaperJob.getType() != null) {
                // Same index pairing as the job type lookup, using the category key and value
                // arrays.
                for (int i = 0; i < getResources().getStringArray(R.array.newspaper_job_category_key).length; i++) {
                    if (newspaperJob.getType().equalsIgnoreCase(getResources().getStringArray(R.array.newspaper_job_category_key)[i]))
                        tvJobCategory.setText(getResources().getStringArray(R.array.newspaper_job_category_value)[i]);
                }
            }
            // Empty descriptions are skipped; description and instructions are rendered from HTML
            // rather than shown as raw text.
            if (newspaperJob.getJobDesc() != null && !TextUtils.isEmpty(newspaperJob.getJobDesc()))
                tvDescription.setText((Utility.fromHtml(newspaperJob.getJobDesc())));
            if (newspaperJob.getInstrucApply() != null)
                tvInstructions.setText(Utility.fromHtml(newspaperJob.getInstrucApply()));

            // The apply button appears only when the job has a newspaper email, so jobs without
            // one cannot reach the apply flow.
            if (newspaperJob.getNewspaperEmail() != null) {
                Utility.showView(relativeApply);
            } else {
                Utility.hideView(relativeApply);
            }
        } catch (NullPointerException ignored) {

        }
    }

    /**
     * Body for the job lookup: only jobCreateId and the stored jsInfoId are set on a fresh
     * Newspaper before it is converted to JSON.
     */
    private JSONObject createJson() {
        Newspaper newspaper = new Newspaper();
        newspaper.setJobCreateId(jobCreateId);
        newspaper.setJsInfoId(PreferenceHelper.getJsInfoId(this));
        return Utility.cModelToJsonObject(newspaper);
    }

    void hideProgress() {
        Utility.hideView(progressBar);
    }

    void showProgress() {
        Utility.showView(progressBar);
    }


    /**
     * Handles the two views wired in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOriginalPost:
                // Nothing opens until the lookup has loaded a job that has an image.
                if (newspaperJob == null || newspaperJob.getImage() == null)
                    break;
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Removing any dialog with the same tag keeps only one original-post dialog open,
                // and adding the transaction to the back stack lets back pop it.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("original");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                // The dialog receives a null publication when the job has none.
                if (newspaperJob.getNewsPublication() != null)
                    cDialog = NewspaperJobImage.createInstance(newspaperJob.getNewsPublication(), newspaperJob.getImage());
                else
                    cDialog = NewspaperJobImage.createInstance(null, newspaperJob.getImage());

                // Create and show the dialog.
                cDialog.show(ft, "original");
                break;
            case R.id.relativeApply:
                // Login is checked first; the applied state is read from the button text, which
                // setUpViews and a successful apply both set to "Applied", compared
                // case-insensitively.
                if (!Utility.isLoggedIn(this))
                    Utility.showShortToast(this, "Please login to apply for this job !!");
                else {
                    if (!tvApplyButtonText.getText().toString().equalsIgnoreCase("APPLIED"))
                        applyForNewspaperJobs();
                    else
                        Utility.showShortToast(this, "You've alread applied for this job.");
                }
                break;
        }
    }

    /**
     * The first application in this screen opens the resume upload dialog, whose outcome comes
     * back through resumeUploadSuccess or resumeUploadFailed. After a successful upload, later
     * calls post the application directly with the stored resumeId.
     */
    private void applyForNewspaperJobs() {
        if (!isResumeUploaded) {
            //display a dialog to upload your resume to an old/new post
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Same single-dialog rule as the original-post dialog, using the "news" tag.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("news");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            // Create and show the dialog.
            newspaperResumeUpload = NewspaperResumeUpload.createInstance();
            newspaperResumeUpload.show(ft, "news");
        } else {
            //just Hit Server
            hitServerAndApplyForJob(resumeId);
        }
    }


    /**
     * Builds a plain share text from the title and a web link ending in the job id, then sends it
     * to Facebook or the chooser using the same first-entry rule as shareNewspaperJobDetails. For
     * title "Clerk" and id "42" the text is "Clerk", a newline, then the link ending in 42
     * followed by a space and two newlines. Any exception is swallowed.
     */
    private void shareJobDetails() {
        try {
            String shareText = (newspaperJob.getTitle() != null ? newspaperJob.getTitle() + "\n" : "")
                    + "https://www.workboard.example/#/newspaper-job/" + newspaperJob.getJobCreateId() + " \n\n";

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            int flagFB = 0;
            final PackageManager pm = getPackageManager();
            List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
            for (final ResolveInfo app : activityList) {
                if ((app.activityInfo.packageName).toLowerCase().startsWith("com.facebook.katana") && flagFB == 0) {
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(shareText))
                                .build();
                        shareDialog.show(linkContent, ShareDialog.Mode.FEED);
                    }
                    flagFB = 1;
                } else if (flagFB == 0) {
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Workboard");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                    startActivityForResult(Intent.createChooser(shareIntent, "Share Workboard Newspaper Job"), 101);
                    flagFB = 1;
                }
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Called by the upload dialog; records the resume so later clicks skip the upload, then
     * applies at once.
     */
    @Override
    public void resumeUploadSuccess(String resumeId) {
        isResumeUploaded = true;
        this.resumeId = resumeId;
        hitServerAndApplyForJob(resumeId);
    }

    /**
     * Shows the progress bar and greys and disables the apply button before posting. Success
     * labels the button "Applied", which blocks later apply clicks in onClick; a server failure or
     * an exception while building the request restores "Apply Now" and re-enables the button.
     */
    private void hitServerAndApplyForJob(String resumeId) {
        showProgress();
        showProgressApply();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jobApply/apply", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    hideProgress();
                    hideProgressApply();
                    tvApplyButtonText.setText("Applied");
                }

                @Override
                public void onFailure(String code, String message) {
                    Utility.showShortToast(NewspaperDetails.this, message);
                    hideProgress();
                    hideProgressApply();
                    tvApplyButtonText.setText("Apply Now");
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJsonToApply(resumeId));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            hideProgress();
            hideProgressApply();
            tvApplyButtonText.setText("Apply Now");
            Utility.showShortToast(this, "Unable to apply right now, please try again.");
        }
    }

    /**
     * Takes the job id from the loaded newspaperJob rather than from the intent, so the lookup
     * must have succeeded; an exception thrown here is caught in hitServerAndApplyForJob. The type
     * "NJ" is fixed for every application sent from this screen.
     */
    private JSONObject createJsonToApply(String resumeId) {
        Newspaper job = new Newspaper();
        job.setJsInfoId(PreferenceHelper.getJsInfoId(this));
        job.setJobCreateId(newspaperJob.getJobCreateId());
        job.setResume(resumeId);
        job.setType("NJ");
        return Utility.cModelToJsonObject(job);
    }


    /**
     * Clears the resume state so the next apply click opens the upload dialog again.
     */
    @Override
    public void resumeUploadFailed(String message) {
        isResumeUploaded = false;
        resumeId = null;
        Utility.showShortToast(this, message);
    }

    /**
     * hideProgressApply does not restore the label, so each caller sets the final button text
     * itself after calling it.
     */
    private void showProgressApply() {
        relativeApply.setEnabled(false);
        relativeApply.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_gray_rounded));
        tvApplyButtonText.setText("Please wait...");
    }

    private void hideProgressApply() {
        relativeApply.setEnabled(true);
        relativeApply.setBackground(ContextCompat.getDrawable(this, R.drawable.primary_theme_button));
    }

    /**
     * Forwards every result, including the chooser's code 101, to callbackManager, which delivers
     * Facebook share outcomes to the callback set up in iniitFacebook.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
