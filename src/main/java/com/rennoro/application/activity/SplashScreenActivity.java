/*
 * Launch screen that picks the next screen from three inputs: notification extras in the launching
 * intent, an asynchronous dynamic-link lookup, and stored preferences for the app tour and the
 * signed-in user. onCreate starts the link lookup first, then reads the extras into a
 * PushNotification, then calls startRequiredActivity. That method either starts a target at once
 * or posts one of three runnables on the handler after animationDuration. The link callback writes
 * jobId, newspaperId and referrerId, which those delayed runnables read and clear, so link data
 * reaches the next screen only if the lookup finishes within the delay. onPause drops pending
 * runnables and finishes the splash.
 */
package com.rennoro.application.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.rennoro.application.R;
import com.rennoro.application.model.PushNotification;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before the posted login, app-tour and options runnables run; the
     * notification targets are started without it.
     */
    private long animationDuration = 1000L;
    private Handler handler;
    /**
     * Filled from the launch extras in onCreate; startRequiredActivity branches on its status code
     * and startAdsBrowser reads its ad URL.
     */
    PushNotification pushNotification;
    /**
     * Extra key under which the referrer id from a refer link is passed to AppTour or
     * OptionsActivity.
     */
    public static String REFERRER = "referrer";
    /**
     * Set by the dynamic-link callback and cleared once a runnable has passed it on, so it is not
     * forwarded twice.
     */
    private String jobId;
    private String newspaperId;
    private String referrerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen_java);
        // Started before the extras are read; the result arrives later on a listener, so
        // referrerId, jobId and newspaperId are still null at this point.
        initFirebaseDynamicLinkRefer();
        handler = new Handler();
        pushNotification = new PushNotification();
        // A null status code means no notification, which sends a signed-in user to the login
        // runnable.
        pushNotification.setStatusCode(null);

        if (getIntent().getExtras() != null) {

            try {
                for (String key : getIntent().getExtras().keySet()) {
                    // Every extra is read as a string; only the statusCode and adUrl keys are
                    // kept, matched ignoring case.
                    String value = getIntent().getExtras().getString(key);
                    if (key.equalsIgnoreCase("statusCode")) {
                        pushNotification.setStatusCode(value);
                        Log.d("VALUE::", value);
                    }
                    if (key.equalsIgnoreCase("adUrl")) {
                        pushNotification.setAdUrl(value);

                    }

                }
                // A NEW_VERSION flag replaces the whole object, so any status code or ad URL read
                // above is discarded and the code becomes "105".
                if (getIntent().getExtras().getBoolean("NEW_VERSION", false)) {
                    pushNotification = new PushNotification();
                    pushNotification.setStatusCode("105");
                }
            } catch (NullPointerException ignored) {
            }
        }


        // Both branches navigate the same way; without a network the user only sees an extra
        // toast.
        if (Utility.isNetworkAvailable(SplashScreenActivity.this)) {
            startRequiredActivity();
        } else {
            startRequiredActivity();
            Utility.showLongToast(this, "No internet connection.");
        }

        Intent intent = getIntent();
        intent.getAction();
        Uri data = intent.getData();
        if (data != null) {
            Log.d("APPLINKS", data.toString());
        }
    }

    private void startJobsForYou(PushNotification pushNotification) {
        Intent intent = new Intent(this, JobsForYou.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("NOTIFICATION", pushNotification);
        intent.putExtras(bundle);
        intent.putExtra("EXTRA_LAUNCHED_BY_NOTIFICATION", true);
        startActivity(intent);
    }

    private void startApplicationStatus() {
        Intent intent = new Intent(this, ApplicationStatus.class);
        intent.putExtra("EXTRA_LAUNCHED_BY_NOTIFICATION", true);

        startActivity(intent);
    }

    private void startRequiredActivity() {
        try {
            // Order of checks: the app tour comes first until its preference is set, then
            // signed-in users route by status code, and anyone else goes to the options runnable.
            if (!PreferenceHelper.getAppTourPreferences(this)) {
                startAppTour();


            } else {
                if (isLoggedIn()) {
                    if (pushNotification.getStatusCode() == null) {
                        startLoginActivity();
                    } else {
                        // "101" and "102" both open JobsForYou with the notification; these
                        // targets start immediately rather than after the delay, and an unknown
                        // code falls back to login.
                        switch (pushNotification.getStatusCode()) {
                            case "101":
                                startJobsForYou(pushNotification);
                                break;
                            case "102":
                                startJobsForYou(pushNotification);
                                break;
                            case "103":
                                startApplicationStatus();
                                break;
                            case "104":
                                startReferActivity();
                                break;
                            case "105":
                                startDefaultActivity();
                                break;
                            case "106":
                                startAdsBrowser();
                                break;

                            default:
                                startLoginActivity();
                                break;
                        }
                    }
                } else {
                    setStartOptionActivity();
                }

            }
        } catch (NullPointerException ignored) {
        }
    }

    private void startAdsBrowser() {
        Intent browserIntent = new Intent(SplashScreenActivity.this, JobejeeBrowser.class);
        browserIntent.putExtra("EXTRA_LAUNCHED_BY_NOTIFICATION", true);

        // Without an ad URL the browser is opened with no url extra.
        if (pushNotification.getAdUrl() != null) {
            browserIntent.putExtra("url", pushNotification.getAdUrl());
        }
        startActivity(browserIntent);
    }


    private void startDefaultActivity() {
        Intent intent = new Intent(SplashScreenActivity.this, DefaultPage.class);
        intent.putExtra("NEW_VERSION", true);

        startActivity(intent);

    }

    private void startReferActivity() {
        Intent intent = new Intent(this, ReferFriend.class);
        intent.putExtra("EXTRA_LAUNCHED_BY_NOTIFICATION", true);
        startActivity(intent);
    }

    private void initFirebaseDynamicLinkRefer() {

        firebaseDeepLinkViaStringParse();


    }

    private void firebaseDeepLinkViaStringParse() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }
                        if (deepLink != null) {
                            try {
                                // Expects link text of the form prefix#!path?key=id; for
                                // "/jsJobDetail?id=42" after "#!", linkPath is "/jsJobDetail?id"
                                // and linkId is "42", which sets jobId. A link without "#!" or
                                // "=", or with an empty id, throws ArrayIndexOutOfBoundsException
                                // at index 1, which is caught below, and nothing is set.
                                String urlPart1 = deepLink.toString().split("#!")[0];
                                String urlPart2 = deepLink.toString().split("#!")[1];
                                String[] parts = urlPart2.split("=");
                                String linkPath = parts[0]; // /refer?jsInfoId
                                String linkId = parts[1]; // id
                                Log.d("DeepLink URL::", deepLink.toString());
                                Log.d("DeepLink PART 1::", urlPart1);
                                Log.d("DeepLink PART 2::", urlPart2);
                                Log.d("DeepLink ANOTHER 1::", linkPath);
                                Log.d("DeepLink ANOTHER 2::", linkId);
                                // The path together with its query key is compared ignoring case;
                                // an unmatched path leaves all three fields unchanged.
                                if (linkPath.equalsIgnoreCase("/refer?jsInfoId")) {
                                    referrerId = linkId;

                                } else if (linkPath.equalsIgnoreCase("/jsJobDetail?id")) {
                                    jobId = linkId;
                                } else if (linkPath.equalsIgnoreCase("/newspaperJob?id")) {
                                    newspaperId = linkId;
                                }
                            } catch (ArrayIndexOutOfBoundsException ignored) {

                            }


                        } else {
                            Log.d("DEEP LINK", "GetDynamicLink: no link found");
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("Deeplinks", "getDynamicLink:onFailure", e);
                        // On lookup failure a signed-in user is sent to DefaultPage, independently
                        // of the navigation startRequiredActivity already started or posted; this
                        // check uses Utility.isLoggedIn rather than the local isLoggedIn.
                        if (Utility.isLoggedIn(SplashScreenActivity.this)) {

                            Intent intent = new Intent(SplashScreenActivity.this, DefaultPage.class);
                            startActivity(intent);

                        }

                    }
                });
    }

    private boolean isLoggedIn() {
        // Signed in means a stored user detail model exists.
        return PreferenceHelper.getUserDetailModel(SplashScreenActivity.this) != null;
    }

    private void setStartOptionActivity() {
        handler.postDelayed(startOptionActivity, animationDuration);

    }

    Runnable startLoginActivityRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // jobId travels as "jobCreateId" and newspaperId as "newspaper"; both are cleared
                // after the start.
                Intent loginActivity = new Intent(SplashScreenActivity.this, LoginActivity.class);
                if (jobId != null) {
                    loginActivity.putExtra("jobCreateId", jobId);
                }
                if (newspaperId != null) {
                    loginActivity.putExtra("newspaper", newspaperId);
                }
                startActivity(loginActivity);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                jobId = null;
                newspaperId = null;
            } catch (NullPointerException ignored) {

            }

        }
    };

    private void startLoginActivity() {
        handler.postDelayed(startLoginActivityRunnable, animationDuration);

    }


    private void startAppTour() {
        handler.postDelayed(startAppTourRunnable, animationDuration);

    }

    Runnable startAppTourRunnable = new Runnable() {
        public void run() {
            Intent appTourActivity = new Intent(SplashScreenActivity.this, AppTour.class);
            // Only the referrer id is forwarded to the tour; jobId and newspaperId are left as
            // they are.
            if (referrerId != null) {
                appTourActivity.putExtra(REFERRER, referrerId);
            }
            startActivity(appTourActivity);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            referrerId = null;
        }
    };
    Runnable startOptionActivity = new Runnable() {
        public void run() {
            try {
                // A job link wins over a newspaper link, which wins over a notification; the
                // newspaper id is sent under the same "jobCreateId" key as a job id.
                if (jobId != null) {
                    Intent intent = new Intent(SplashScreenActivity.this, JobSearchDetail.class);
                    intent.putExtra("jobCreateId", jobId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    jobId = null;
                } else if (newspaperId != null) {
                    Intent intent = new Intent(SplashScreenActivity.this, NewspaperDetails.class);
                    intent.putExtra("jobCreateId", newspaperId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    newspaperId = null;
                } else {
                    if (pushNotification.getStatusCode() != null) {

                        String statusCode = pushNotification.getStatusCode();
                        Intent intent = new Intent(SplashScreenActivity.this, OptionsActivity.class);
                        // Only code "105" adds the VERSION flag; any other code opens
                        // OptionsActivity plain, without the referrer.
                        if (statusCode.equalsIgnoreCase("105")) {
                            intent.putExtra("VERSION", true);
                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    } else {
                        Intent intent = new Intent(SplashScreenActivity.this, OptionsActivity.class);
                        if (referrerId != null) {
                            intent.putExtra(REFERRER, referrerId);
                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        referrerId = null;
                    }
                }
            } catch (NullPointerException ignored) {

            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Starting the next screen pauses this one, so finishing here means the splash is not
        // returned to; removing callbacks first stops a delayed runnable from launching a screen
        // after the user has left.
        handler.removeCallbacksAndMessages(null);
        finish();
    }
}
