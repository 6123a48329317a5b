/*
 * Presents the entry screen that offers email login, registration, job search, and Facebook or
 * Google sign-in, and sends a signed-in user on to LoginActivity. A Facebook login goes from the
 * LoginButton callback through a Graph request for the profile. A Google login goes from the
 * sign-in intent result through a Firebase credential sign-in. Both paths end in registerAndLogin,
 * which posts profile and device details to the social login endpoint, saves the reply and login
 * type in preferences, and opens LoginActivity. On start, a saved login type with a live Facebook
 * token or Firebase user skips straight to LoginActivity.
 */
package com.rennoro.application.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.rennoro.application.R;
import com.rennoro.application.fragments.NewVersion;
import com.rennoro.application.fragments.ReferViaDeepLink;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.JobApply;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick switch handles every view wired in initViews and
 * Google. The same instance also receives both Facebook and Google sign-in results through
 * onActivityResult.
 */
public class OptionsActivity extends AppCompatActivity implements View.OnClickListener {

    /*------------------------------------------------------------------------------------------------------------------------
     *                                          Widget
     *----------------------------------------------------------------------------------------------------------------------*/
    Button buttonRegister, buttonLogin, buttonSearch;
    /**
     * Custom social buttons: the Facebook one triggers the SDK LoginButton through performClick,
     * and the Google one launches the sign-in intent directly.
     */
    ImageButton buttonFacebook, buttonGoogle;
    /**
     * Holds the request built by the latest registerAndLogin call; each login attempt replaces it.
     */
    private HttpRequest httpRequest;

    /*------------------------------------------------------------------------------------------------------------------------
     *                                          Variables and constants
     *----------------------------------------------------------------------------------------------------------------------*/
    NewVersion newVersion;
    ReferViaDeepLink referViaDeepLink;
    GoogleCloudMessaging gcm;
    /**
     * Written, along with msg, by the background task in getDeviceRegistrationId, so both are
     * shared between that worker thread and the activity.
     */
    private String regId;
    String msg;
    private String PROJECT_ID = "YOUR_GCM_SENDER_ID";
    private static final String TAG = "OptionActivity";

    /*------------------------------------------------------------------------------------------------------------------------
     *                                          Facebook Variables and constants
     *----------------------------------------------------------------------------------------------------------------------*/
    LoginManager loginManager;
    LoginButton loginButton;
    /**
     * Must receive every activity result, which onActivityResult forwards, or the callback
     * registered in facebook never fires.
     */
    CallbackManager callbackManager;
    /**
     * The only read permission passed to the LoginButton.
     */
    private static final String EMAIL = "email";
    private static final String USER_BIRTHDAY = "user_birthday";
    private static final String GENDER = "user_gender";


    /*------------------------------------------------------------------------------------------------------------------------
     *                                          Google Variables and constants
     *----------------------------------------------------------------------------------------------------------------------*/
    private static final int RC_SIGN_IN = 9001;
    private GoogleSignInClient mGoogleSignInClient;
    SignInButton signInButton;
    /**
     * Exchanges the Google ID token for a Firebase user, reveals a live Google session in onStart,
     * and is signed out when the backend login fails.
     */
    private FirebaseAuth mAuth;

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int MULTIPLE_REQUEST = 1;

    /**
     * Read from the launch extras under SplashScreenActivity.REFERRER; a null or empty value skips
     * the referral dialog.
     */
    private String referrerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        // Extras are optional; a NullPointerException while reading them is swallowed so that
        // setup still continues.
        if (getIntent().getExtras() != null) {
            try {
                referrerId = getIntent().getExtras().getString(SplashScreenActivity.REFERRER);

                if (!TextUtils.isEmpty(referrerId)) {
                    openReferDialog(referrerId);
                }

                // The VERSION flag defaults to false, so the new-version dialog appears only when
                // the launching intent set it to true.
                if (getIntent().getBooleanExtra("VERSION", false)) {
                    showNewVesionDialog();
                }
            } catch (NullPointerException ne) {
            }
        }

        // initViews must run before any login callback can arrive, because registerAndLogin
        // toggles relativeRegister; Google and facebook then bind the SDK buttons that the custom
        // image buttons delegate to.
        initViews();
        Google();
        facebook();

        // The return value is ignored here; the user's answer arrives in
        // onRequestPermissionsResult.
        checkAndRequestPermissions();
    }

    /**
     * Creates the CallbackManager that onActivityResult feeds, then registers a callback on the
     * layout's LoginButton. A successful login becomes a Graph profile fetch, and that fetch in
     * turn starts the backend login.
     */
    private void facebook() {
        loginManager = LoginManager.getInstance();
        callbackManager = CallbackManager.Factory.create();
        loginButton = (LoginButton) findViewById(R.id.login_button);
        loginButton.setReadPermissions(Arrays.asList(EMAIL));

        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Log.d("FB::", "Success");

                // Closes any Utility progress dialog before the asynchronous Graph call;
                // registerAndLogin shows a new one once the profile arrives.
                Utility.dismissProgressAlertDialog();
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // Only an error-free Graph response continues to the backend; otherwise
                        // nothing more happens and the user stays on this screen.
                        if (response.getError() == null) {
                            String email = object.optString("email");
                            String name = object.optString("name");
                            System.out.println("FB " + email);
                            System.out.println("FB " + name);
                            loginResult.getAccessToken().getUserId();
                            loginResult.getAccessToken().getToken();
                            // Passes the Graph JSON so createJsonRegFb can read name and email;
                            // the FirebaseUser slot is null for Facebook.
                            registerAndLogin(null, loginResult, "fb", object);
                        }

                    }
                });
                Bundle parameters = new Bundle();
                // The callback reads only name and email from these fields; the rest go unused
                // here.
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                // Runs asynchronously, so the lines below run before onCompleted and the picture
                // URL is saved even if the Graph request later fails.
                request.executeAsync();

                String userId = loginResult.getAccessToken().getUserId();
                String token = loginResult.getAccessToken().getToken();
                // Builds the large-picture Graph URL from the Facebook user id and stores it as
                // the profile picture.
                String profilePic = "https://graph.facebook.com/" + userId + "/picture?type=large";
                PreferenceHelper.setProfilePicture(OptionsActivity.this, profilePic);

                System.out.println("FB " + token);

            }

            @Override
            public void onCancel() {
                // Cancel and error both close the progress dialog and report through a toast; no
                // login state is saved.
                Utility.dismissProgressAlertDialog();
                Utility.showShortToast(OptionsActivity.this, "Cancelled by user");

            }

            @Override
            public void onError(FacebookException e) {
                Utility.dismissProgressAlertDialog();
                Utility.showLongToast(OptionsActivity.this, e.getMessage());
            }


        });
    }

    /**
     * Downloads and decodes the large Facebook profile picture for a user id. This is a blocking
     * network read, so it must run off the main thread, where Android throws
     * NetworkOnMainThreadException. The stream is closed in finally even when decoding throws, and
     * BitmapFactory returns null for data it cannot decode.
     */
    public static Bitmap getFacebookProfilePicture(String userId) throws IOException {
        URL imageURL = new URL("https://graph.facebook.com/" + userId + "/picture?type=large");
        InputStream inputStream = imageURL.openConnection().getInputStream();
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            return bitmap;
        } finally {
            inputStream.close();
        }
    }

    /**
     * Shows the NewVersion dialog under the tag version, first removing an existing one with that
     * tag so a repeat call replaces it rather than stacking a copy; the back stack entry lets Back
     * dismiss it.
     */
    private void showNewVesionDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
         /*Remove if already present*/
        Fragment prev = getSupportFragmentManager().findFragmentByTag("version");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        newVersion = new NewVersion();
        newVersion.show(ft, "version");
    }

    /**
     * Uses the same replace-and-show pattern as showNewVesionDialog, under the tag refer, with the
     * dialog built from the referrer id.
     */
    private void openReferDialog(String referrerId) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
         /*Remove if already present*/
        Fragment prev = getSupportFragmentManager().findFragmentByTag("refer");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        referViaDeepLink = ReferViaDeepLink.createInstance(referrerId);
        referViaDeepLink.show(ft, "refer");
    }

    /*--------------------------------------------------------------------------------------------------------------------
     *                                  This method is to obtain device Registration Id for push notification
     *-------------------------------------------------------------------------------------------------------------------*/
    private void getDeviceRegistrationId() {
        // Registers with GoogleCloudMessaging on a background thread. The progress dialog is shown
        // in onPreExecute and cancelled in onPostExecute, both on the main thread. Either the
        // registration text or, on IOException, the exception text is returned and logged.
        new AsyncTask<Void, Void, String>() {

            ProgressDialog progressDialog = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = ProgressDialog.show(OptionsActivity.this, "Please wait..", "Device Being Registered");
            }

            @Override
            protected String doInBackground(Void... arg0) {
                try {
                    // Created lazily and kept in the field so later calls reuse the same instance.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    regId = gcm.register(PROJECT_ID);

                    msg = "Device Registered. Registration id : " + regId;
                } catch (IOException ex) {
                    msg = ex.toString();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Log.d("***GCM***", msg);
                progressDialog.cancel();
            }
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes this screen whenever Utility reports a logged-in user, so a logged-in user does
        // not stay here after it resumes.
        if (Utility.isLoggedIn(OptionsActivity.this)) {

            finish();
        }
    }

    /**
     * Checks only READ_EXTERNAL_STORAGE. Returns true when it is already granted; otherwise it
     * asks for it under MULTIPLE_REQUEST and returns false.
     */
    public boolean checkAndRequestPermissions() {
        int permissionWriteExternalStorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionWriteExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), MULTIPLE_REQUEST);
            return false;
        }
        return true;
    }

    /**
     * One listener serves both buttons, so it must check which one was pressed; the listener in
     * onRequestPermissionsResult acts only on BUTTON_POSITIVE, which leaves Cancel to just close
     * the dialog.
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
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_REQUEST:
                // Both permissions start out as granted, so one that is absent from the result
                // arrays counts as granted; entries that are present overwrite these defaults.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // Android delivers empty result arrays when the request is interrupted, and in
                // that case nothing is evaluated.
                if (grantResults.length > 0) {
                    // Indexes grantResults by the positions in permissions, because the framework
                    // supplies the two arrays as pairs.
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // The rationale dialog appears only while Android still allows asking;
                        // after a permanent denial both checks are false and nothing is shown.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                            showDialogOK("Please grant permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // OK repeats the request, which again asks only for
                                                    // storage read access if it is still missing.
                                                    checkAndRequestPermissions();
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
     * Binds the option rows and both social image buttons to this activity's onClick, and stores
     * relativeRegister, which registerAndLogin disables while a login is pending.
     */
    private void initViews() {

        buttonFacebook = (ImageButton) findViewById(R.id.buttonFacebook);
        buttonGoogle = (ImageButton) findViewById(R.id.buttonGoogle);

        relativeLogin = (RelativeLayout) findViewById(R.id.relativeLogin);
        relativeLogin.setOnClickListener(this);

        relativeRegister = (RelativeLayout) findViewById(R.id.relativeRegister);
        relativeRegister.setOnClickListener(this);
        textRegister = (TextView) findViewById(R.id.textRegister);

        tvRegister = (TextView) findViewById(R.id.tvRegister);
        tvRegister.setOnClickListener(this);

        relativeSearchJobs = (RelativeLayout) findViewById(R.id.relativeSearchJobs);
        relativeSearchJobs.setOnClickListener(this);

        // Turns the register label to the primary color while pressed and back to white on
        // release; returning false lets the click still reach onClick.
        relativeRegister.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    textRegister.setTextColor(ContextCompat.getColor(OptionsActivity.this, R.color.colorPrimary));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    textRegister.setTextColor(ContextCompat.getColor(OptionsActivity.this, R.color.white));
                }
                return false;
            }
        });

        buttonFacebook.setOnClickListener(this);
        buttonGoogle.setOnClickListener(this);
    }

    /**
     * Assigned in initViews; relativeRegister is disabled while a social login request is pending
     * and re-enabled when it fails.
     */
    View relativeLogin, relativeRegister, relativeSearchJobs;
    TextView textRegister, tvRegister;

    /**
     * Configures Google sign-in to return an ID token for the web client id plus the email, which
     * firebaseAuthWithGoogle needs to build a Firebase credential, and keeps the Firebase auth
     * instance that onStart and removeSocialMediaCredentials use.
     */
    private void Google() {

        // Set the dimensions of the sign-in button.
        signInButton = (SignInButton) findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        // Routes the SDK sign-in button through onClick, where it starts the same sign-in intent
        // as buttonGoogle.
        findViewById(R.id.sign_in_button).setOnClickListener(this);
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        mAuth = FirebaseAuth.getInstance();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (PreferenceHelper.getSocialMediaLoginType(this) != null) {
            String loginType = PreferenceHelper.getSocialMediaLoginType(this);
            if (loginType.equalsIgnoreCase("fb")) {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                // A token counts only when it is present and unexpired; otherwise the user is told
                // the session expired and stays here.
                boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                if (isLoggedIn) {
                    startLoginActivity();
                } else {
                    Utility.showLongToast(this, "Logged out of Facebook. Session Expired.");
                }
            } else if (loginType.equalsIgnoreCase("google")) {
                FirebaseUser currentUser = mAuth.getCurrentUser();
                if (currentUser != null) {
                    startLoginActivity();
                } else {
                    Utility.showLongToast(this, "Logged out of Google. Session Expired.");
                }
            }
        }
    }

    /**
     * Saves the Google photo URL as the profile picture when there is one, then starts the backend
     * login. A null user, which both failure paths pass, does nothing, and a NullPointerException
     * in these steps is logged instead of crashing.
     */
    private void registerAndLoginWithGoogle(FirebaseUser user) {
        if (user != null) {
            try {
                user.getPhoneNumber();
                if (user.getPhotoUrl() != null) {
                    PreferenceHelper.setProfilePicture(this, user.getPhotoUrl().toString());
                }
                registerAndLogin(user, null, "google", null);
            } catch (NullPointerException exception) {
                Log.w(TAG, "Google sign in failed", exception);
            }
        }

    }

    /**
     * Posts the social profile to the socialLogin endpoint and handles the reply. The body comes
     * from createJsonReg for google or from createJsonRegFb for fb, each matched ignoring case, so
     * user matters only for google and result and object only for fb. Any exception while building
     * or sending signs out of the provider and re-enables the register row.
     */
    private void registerAndLogin(final FirebaseUser user, LoginResult result, final String type, JSONObject object) {

        Utility.customProgressAlertDialog(OptionsActivity.this, "Please wait, logging in...");
        // Blocks the register row so a second tap on it cannot start registration while this
        // request is pending.
        relativeRegister.setEnabled(false);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/socialLogin/login", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    Utility.dismissProgressAlertDialog();
                    if (response.has("status")) {
                        try {
                            String Status = response.getString("status");
                            // The profile JSON and login type are saved only when status equals
                            // success, ignoring case; onStart later reads that type.
                            if (Status.equalsIgnoreCase("success")) {
                                // You are successfully registered/logged In
                                PreferenceHelper.setUserDetailModel(OptionsActivity.this, response.toString()); // Saving profile information for future references
                                PreferenceHelper.setSocialMediaLoginType(OptionsActivity.this, type);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs for every reply that reaches onSuccess, including one without a success
                    // status.
                    startLoginActivity();
                }

                @Override
                public void onFailure(String errorCode, String msg) {
                    // Signs out of the provider and clears the stored picture and type, so a
                    // failed backend login leaves no half-saved session for onStart to find.
                    removeSocialMediaCredentials(type);
                    relativeRegister.setEnabled(true);
                    Utility.dismissProgressAlertDialog();
                    Utility.showShortToast(OptionsActivity.this, "Registration Failed\n" + msg);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));

            if (type.equalsIgnoreCase("google")) {
                httpRequest.setJsonBody(createJsonReg(user));
            } else if (type.equalsIgnoreCase("fb")) {
                httpRequest.setJsonBody(createJsonRegFb(this, result, object));
            }
            // The shared dispatcher sends the request, and the listener above receives its
            // outcome.
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            removeSocialMediaCredentials(type);
            relativeRegister.setEnabled(true);
        }
    }

    /*--------------------------------------------------------------------------------------------------------------------
    *                                       This method remove social media logged values in prefs and logged out from social media
    * --------------------------------------------------------------------------------------------------------------------*/
    private void removeSocialMediaCredentials(String socialMediaType) {
        if (socialMediaType.equalsIgnoreCase("fb")) {
            if (loginManager != null) {
                loginManager.logOut();
            }
        } else if (socialMediaType.equalsIgnoreCase("google")) {
            if (mAuth != null) {
                mAuth.signOut();
            }
        }
        PreferenceHelper.setProfilePicture(OptionsActivity.this, null);
        PreferenceHelper.setSocialMediaLoginType(OptionsActivity.this, null);
    }

    /**
     * Builds the Facebook registration body: the name split by getName and getSurname, the email
     * from the Graph object, the Facebook id with its large-picture URL, and the device model,
     * brand, manufacturer, OS release and stored Firebase token. optString returns an empty string
     * for a missing key, so an absent name gives an empty first and last name. The method is
     * static and uses the context only to read the token.
     */
    static JSONObject createJsonRegFb(Context context, LoginResult loginResult, JSONObject sjModel) {
        JobApply jobApply = new JobApply();

        /*--------------------------------------------------------------------------------------------------------------------
        *                                                       Facebook Stuffs
        * --------------------------------------------------------------------------------------------------------------------*/
        if (sjModel.optString("name") != null) {
            // For example, the name Ann Marie Lee gives the first name Ann Marie and the last name
            // Lee.
            String name = sjModel.optString("name");
            jobApply.setFirstName(getName(name));
            jobApply.setLastName(getSurname(name));
        }
        if (sjModel.optString("email") != null) jobApply.setEmail(sjModel.optString("email"));

        if (loginResult.getAccessToken().getUserId() != null) {

            jobApply.setFacebookId(loginResult.getAccessToken().getUserId());
            jobApply.setProfileImage("https://graph.facebook.com/" + loginResult.getAccessToken().getUserId() + "/picture?type=large");
        }

        /*--------------------------------------------------------------------------------------------------------------------
      *                                                       Device specific informations
      * --------------------------------------------------------------------------------------------------------------------*/
        if (android.os.Build.MODEL != null) {
            jobApply.setDeviceModel(Build.MODEL);
        }
        if (android.os.Build.BRAND != null) {
            jobApply.setDeviceBrand(Build.BRAND);
        }
        if (android.os.Build.MANUFACTURER != null) {
            jobApply.setDeviceManufacturer(Build.MANUFACTURER);
        }
        if (Build.VERSION.RELEASE != null) {
            jobApply.setDeviceVersion(Build.VERSION.RELEASE);
        }
        if (PreferenceHelper.getFirebaseToken(context) != null) {
            jobApply.setDeviceToken(PreferenceHelper.getFirebaseToken(context));
        }

        // Serialized through Utility.cModelToJsonObject, the same step createJsonReg ends with.
        return Utility.cModelToJsonObject(jobApply);

    }

    /**
     * Builds the Google registration body in the same way from the Firebase user, setting each
     * field only when it is non-null. The provider id goes into the Gmail ID field and the phone
     * number into the mobile number, and the same device details follow.
     */
    private JSONObject createJsonReg(FirebaseUser user) {
        JobApply jobApply = new JobApply();
        /*--------------------------------------------------------------------------------------------------------------------
        *                                                       Google Stuffs
        * --------------------------------------------------------------------------------------------------------------------*/
        if (user.getDisplayName() != null) {
            String name = user.getDisplayName();
            jobApply.setFirstName(getName(name));
            jobApply.setLastName(getSurname(name));
        }

        if (user.getEmail() != null) {
            jobApply.setEmail(user.getEmail());
        }
        if (user.getProviderId() != null) {
            jobApply.setGmailID(user.getProviderId());
        }

        if (user.getPhoneNumber() != null) {
            jobApply.setMobNo(user.getPhoneNumber());
        }

        if (user.getPhotoUrl() != null) {
            jobApply.setProfileImage(user.getPhotoUrl().toString());
        }

        /*--------------------------------------------------------------------------------------------------------------------
      *                                                       Device specific informations
      * --------------------------------------------------------------------------------------------------------------------*/
        if (android.os.Build.MODEL != null) {
            jobApply.setDeviceModel(Build.MODEL);
        }
        if (android.os.Build.BRAND != null) {
            jobApply.setDeviceBrand(Build.BRAND);
        }
        if (android.os.Build.MANUFACTURER != null) {
            jobApply.setDeviceManufacturer(Build.MANUFACTURER);
        }
        if (Build.VERSION.RELEASE != null) {
            jobApply.setDeviceVersion(Build.VERSION.RELEASE);
        }
        if (PreferenceHelper.getFirebaseToken(OptionsActivity.this) != null) {
            jobApply.setDeviceToken(PreferenceHelper.getFirebaseToken(OptionsActivity.this));
        }

        return Utility.cModelToJsonObject(jobApply);
    }

    /**
     * Opens LoginActivity and finishes this one, so Back from there does not return here.
     */
    private void startLoginActivity() {
        Intent loginActivity = new Intent(OptionsActivity.this, LoginActivity.class);
        startActivity(loginActivity);
        finish();
    }

    // Splits at the last space: everything before it is the first name
    public static String getName(String raw) {
        // The regex matches a space that no later space follows, which is the last one. Ann Marie
        // Lee splits into Ann Marie and Lee, and a single word such as Ann stays whole. Ann
        // followed by a trailing space yields just Ann, because split drops trailing empty
        // strings.
        String[] lines = raw.split(" (?!.* )");
        return lines[0];
    }

    // Splits at the last space: the word after it is the surname
    public static String getSurname(String raw) {
        String[] lines = raw.split(" (?!.* )");
        // A name with no space, for example Ann, has one part and so gets an empty surname.
        return lines.length > 1 ? lines[1] : "";
    }

    private void googleSignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back in onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onClick(View v) {
        // Login, register and search open their screens with a slide animation and keep this
        // activity open. The two Google buttons share one path, and the Facebook image button
        // delegates to the SDK LoginButton.
        switch (v.getId()) {
            case R.id.relativeLogin:
                startActivity(new Intent(OptionsActivity.this, LoginActivity.class));
                overridePendingTransition(R.anim.slide_in_fragment, R.anim.slide_out_fragment);
                break;
            case R.id.relativeRegister:
                Intent intent = new Intent(this, RegisterAndApply.class);
                intent.putExtra("register", "register");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_fragment, R.anim.slide_out_fragment);
                break;
            case R.id.relativeSearchJobs:
                startActivity(new Intent(this, JobSearchActivity.class));
                overridePendingTransition(R.anim.slide_in_fragment, R.anim.slide_out_fragment);
                break;
            case R.id.buttonFacebook:
                simulateFacebookButtonPress();
                break;
            case R.id.buttonGoogle:
                googleSignIn();
                break;
            case R.id.sign_in_button:
                googleSignIn();
                break;
            default:
                break;
        }
    }

    private void simulateFacebookButtonPress() {
        // Clicking the LoginButton from code starts the SDK login flow whose callback is
        // registered in facebook.
        loginButton.performClick();
    }

    private void simulateGoogleButtonPress() {
        signInButton.performClick();
    }

    @Override
    public void onBackPressed() {
        // Calling finish after super closes the screen even when super only popped a dialog
        // fragment from the back stack, such as the referral or new-version dialog.
        super.onBackPressed();
        finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches the Facebook CallbackManager first, which is how the LoginButton
        // callback runs; the Google branch below then handles only RC_SIGN_IN.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            GoogleSignInAccount account = null;
            try {
                // getResult throws ApiException when sign-in is cancelled or fails; that case is
                // logged and passes null, which registerAndLoginWithGoogle ignores.
                account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed
                Log.w(TAG, "Google sign in failed", e);
                registerAndLoginWithGoogle(null);
            }
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase credential and signs in. The listener is bound
     * to this activity, so it is removed if the activity stops first; on success the Firebase user
     * goes on to the backend login.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        Utility.customProgressAlertDialog(this, "Please wait...");
        // Only the ID token is used and the access token argument is null, so this depends on
        // Google() having requested an ID token.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, register/login with the signed-in user's information
                            Log.d("GOOGLE::", "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            registerAndLoginWithGoogle(user);
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w("GOOGLE::", "signInWithCredential:failure", task.getException());
                            Utility.showShortToast(OptionsActivity.this, "Authentication Failed");
                            registerAndLoginWithGoogle(null);
                        }
                        // Runs after either branch and closes the progress dialog opened at the
                        // start of this method.
                        Utility.dismissProgressAlertDialog();
                    }
                });
    }
}
