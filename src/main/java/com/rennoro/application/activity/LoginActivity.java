/*
 * Runs the sign-in screen for a job-seeker account: onCreate first checks for a stored user record
 * and, if one exists, forwards to a linked job, a linked newspaper or the home page, then builds
 * the form and a Facebook login button. Email and password sign-in validates the fields, checks
 * the network and, when Utility reports the OAuth token expired, refreshes it; the refresh reports
 * back through onAuthenticationUpdated, which repeats the login. Both the password path and the
 * Facebook path end in the same POST helper, which adds a bearer header and, on a "success"
 * status, stores the raw response and opens the home page.
 */
package com.rennoro.application.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.UserDetailModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetworkoAuth so that Utility.checkOAuth can report the outcome of a token refresh
 * back to this screen.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, NetworkoAuth {
    private String TAG = this.getClass().getSimpleName();
    TextView iconShowPassword, tvLogin, tvForgotPwd, tvRegister;
    RelativeLayout socialMediaLayout;
    View loginContainer, v1, v2, relativeLogin;
    EditText editEmail, editPassword;
    ProgressBar progressBar;
    ProgressBar pBar;
    private HttpRequestImpl httpRequest;
    UserDetailModel udm;
    /**
     * Set to true only when the intent carries a non-null job or newspaper extra; it decides
     * whether a stored user goes to a linked page instead of the home page.
     */
    boolean DynamicLinkState = false;

    /**
     * The job or newspaper id this launch's intent carries, if any.
     */
    private String jobCreateId, newspaperId;
    /**
     * The only read permission requested from Facebook; the profile fields themselves are named
     * separately when the Graph request is built.
     */
    private static final String EMAIL = "email";
    /**
     * Created in facebook() during onCreate; onActivityResult forwards every result to it, which
     * is what makes the login button's callback fire.
     */
    CallbackManager callbackManager;
    LoginButton loginButton;
    TextView tvOr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_java);

        DynamicLinkState = false;

        // A user record is stored only after a successful login, so its presence means the form
        // can be skipped.
        if (PreferenceHelper.getUserDetailModel(this) != null) {
            try {
                // A stored user goes on: to the linked job or newspaper when the intent carries
                // one, else to the home page.
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().getString("jobCreateId") != null) {
                        jobCreateId = getIntent().getExtras().getString("jobCreateId");
                        DynamicLinkState = true;
                    }
                    if (getIntent().getExtras().getString("newspaper") != null) {
                        newspaperId = getIntent().getExtras().getString("newspaper");
                        DynamicLinkState = true;
                    }


                    // When both extras are present the job wins: with jobCreateId "12" and
                    // newspaper "7" the job detail opens. A flag set by an empty string falls
                    // through to the home page.
                    if (DynamicLinkState) {
                        if (!TextUtils.isEmpty(jobCreateId)) {
                            startJobSearchDetailViaDynamicLink(jobCreateId);
                        } else if (!TextUtils.isEmpty(newspaperId)) {
                            startNewspaperDetailsViaDynamicLink(newspaperId);
                        } else
                            startDefaultPage();
                    } else
                        startDefaultPage();
                } else
                    startDefaultPage();
            } catch (NullPointerException e) {
            }
        }

        // These run even after a redirect above, because finish() only schedules the activity to
        // close.
        initViews();
        facebook();
    }

    /**
     * Wires the Facebook button: on success it fetches the user's profile and sends it to the
     * social login endpoint; cancel and error only show a toast.
     */
    private void facebook() {
        callbackManager = CallbackManager.Factory.create();
        loginButton = (LoginButton) findViewById(R.id.login_button);
        loginButton.setReadPermissions(Arrays.asList(EMAIL));
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Log.d("FB::", "Success");

                // The profile callback runs later, after executeAsync below, so the lines after
                // the request run first.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // A Graph response that carries an error sends nothing to the
                                // server.
                                if (response.getError() == null) {
                                    String email, name, birthday;

                                    email = object.optString("email");
                                    name = object.optString("name");
                                    birthday = object.optString("birthday");

                                    System.out.println(email);
                                    System.out.println(name);
                                    System.out.println(birthday);
                                    // Goes through the same POST helper as password login, so
                                    // storing the user and opening the home page are shared; this
                                    // path does not run the token-expiry check first.
                                    loginWithServer("/rest/mob/socialLogin/login", OptionsActivity.createJsonRegFb(LoginActivity.this, loginResult, object));
                                }
                            }
                        });

                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                // Asynchronous: onCompleted above is invoked once the profile arrives.
                request.executeAsync();

                String id;
                 id=loginResult.getAccessToken().getUserId();
                System.out.println(id);
            }

            @Override
            public void onCancel() {
                Utility.showShortToast(LoginActivity.this, "Cancelled by user");
            }

            @Override
            public void onError(FacebookException e) {
                Utility.showLongToast(LoginActivity.this, e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must reach the CallbackManager, or the Facebook login result is never delivered to the
        // registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*Deep Linking */
    private void startNewspaperDetailsViaDynamicLink(String newspaperId) {
        try {
            Intent jobIntent = new Intent(LoginActivity.this, NewspaperDetails.class);
            jobIntent.putExtra("jobCreateId", newspaperId);
            startActivity(jobIntent);
            overridePendingTransition(R.anim.slide_in_fragment, R.anim.slide_out_fragment);
            finish();
        } catch (NullPointerException e) {
        }
    }

    /**
     * Opens the job detail for the linked id and finishes this screen so it leaves the back stack.
     */
    private void startJobSearchDetailViaDynamicLink(String jobId) {
        try {
            Intent jobIntent = new Intent(LoginActivity.this, JobSearchDetail.class);
            jobIntent.putExtra("jobCreateId", jobId);
            startActivity(jobIntent);
            overridePendingTransition(R.anim.slide_in_fragment, R.anim.slide_out_fragment);
            finish();
        } catch (NullPointerException e) {
        }
    }

    /**
     * Shared end point for a stored user at start-up and for a successful server login; finishing
     * removes the login screen from the back stack.
     */
    private void startDefaultPage() {
        Intent dfltPageIntent = new Intent(LoginActivity.this, DefaultPage.class);
        startActivity(dfltPageIntent);
        overridePendingTransition(R.anim.slide_in_fragment, R.anim.slide_out_fragment);
        finish();
    }


    /**
     * Binds the form views and registers this activity as click listener for register, forgot
     * password and the login button.
     */
    private void initViews() {
        iconShowPassword = (TextView) findViewById(R.id.iconShowPassword);
        loginContainer = (RelativeLayout) findViewById(R.id.loginContainer);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvForgotPwd = ((TextView) findViewById(R.id.tvForgotPwd));
        tvForgotPwd.setOnClickListener(this);

        tvRegister = ((TextView) findViewById(R.id.tvRegister));
        tvRegister.setOnClickListener(this);

        relativeLogin = ((RelativeLayout) findViewById(R.id.relativeLogin));
        relativeLogin.setOnClickListener(this);

        editEmail = ((EditText) findViewById(R.id.editEmail));
        editPassword = ((EditText) findViewById(R.id.editPassword));
        socialMediaLayout = (RelativeLayout) findViewById(R.id.socialButtonContainer);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        pBar = (ProgressBar) findViewById(R.id.progressBar);

        // Show the password in plain text while the icon is held down
        iconShowPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes ACTION_DOWN, which is needed for the later ACTION_UP to
                // reach this listener and restore the masked input.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        editPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case MotionEvent.ACTION_UP:
                        editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRegister:
                Intent regIntent = new Intent(LoginActivity.this, RegisterAndApply.class);
                regIntent.putExtra("register", "register");
                startActivity(regIntent);
                overridePendingTransition(R.anim.slide_in_fragment, R.anim.slide_out_fragment);
                break;
            case R.id.tvForgotPwd:
                Intent fpw = new Intent(LoginActivity.this, ForgotPassword.class);
                startActivity(fpw);
                overridePendingTransition(R.anim.slide_in_fragment, R.anim.slide_out_fragment);
                break;
            case R.id.relativeLogin:
                final String emailStr = editEmail.getText().toString();
                final String passwordStr = editPassword.getText().toString();

                // Checked in order: empty email, email without "@", empty password. The first
                // failure marks that field, focuses it and stops, so only one error shows at a
                // time.
                if (editEmail.getText().toString().isEmpty()) {
                    editEmail.setError("Required");
                    editEmail.requestFocus();
                    return;
                } else if (!isEmailValid(emailStr)) {
                    editEmail.setError("Invalid email address");
                    editEmail.requestFocus();
                    return;
                } else if (editPassword.getText().toString().isEmpty()) {
                    editPassword.setError("Required");
                    editPassword.requestFocus();
                    return;
                }

                // Without a network only a toast appears. With an expired token the progress
                // dialog opens and the refresh runs; the login itself is then sent from
                // onAuthenticationUpdated.
                if (Utility.isNetworkAvailable(LoginActivity.this)) {
                    if (Utility.isTokenExpired(this)) {
                        Utility.customProgressAlertDialog(LoginActivity.this);
                        Utility.checkOAuth(LoginActivity.this, this, pBar);
                    } else {
                        loginWithServer(emailStr, passwordStr);
                    }
                } else {
                    Utility.dismissProgressAlertDialog();
                    Utility.showShortToast(LoginActivity.this, "Error connecting to Network");
                }
                break;
        }
    }

    /**
     * Password login posts the credential JSON to the login check path.
     */
    private void loginWithServer(String email, String password) {
        loginWithServer("/rest/mob/userDetail/loginCheck", createJson(email, password));
    }

    /**
     * Reads the stored OAuth key at call time, so a refresh that finished just before is used. The
     * listener handles the reply; building or dispatching errors fall to the catch below.
     */
    private void loginWithServer(String path, JSONObject body) {
        String oAuth = PreferenceHelper.getoAuth2Key(this);
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, path, new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> responseHeader, JSONObject jsonResponse) {
                    // Parsed from the whole response before the status is looked at, and kept in
                    // the field whatever the outcome.
                    udm = Utility.cStringToModel(UserDetailModel.class, jsonResponse.toString());

                    try {
                        // "success" in any letter case stores the raw response and opens the home
                        // page; any other status means bad credentials; a reply with no status is
                        // treated as a server error.
                        if (jsonResponse.has("status")) {
                            if (jsonResponse.getString("status").equalsIgnoreCase("success")) {
                                PreferenceHelper.setUserDetailModel(LoginActivity.this, jsonResponse.toString());
                                startDefaultPage();
                            } else {
                                editEmail.requestFocus();
                                Utility.showLongToast(LoginActivity.this, "Invalid Username or Password");
                                Utility.dismissProgressAlertDialog();
                            }
                        } else {
                            Utility.showShortToast(LoginActivity.this, "Server Error\nPlease try again later.");
                            Utility.dismissProgressAlertDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utility.dismissProgressAlertDialog();
                    }
                }

                @Override
                public void onFailure(String responseCode, String errorMessage) {
                    // Transport or HTTP failures close the dialog and show the listener's message.
                    Utility.dismissProgressAlertDialog();
                    Utility.showLongToast(LoginActivity.this, errorMessage.toString());
                }
            });
            httpRequest.setHeaderParams(createHeader(oAuth));
            httpRequest.setJsonBody(body);
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.showLongToast(LoginActivity.this, e.toString());
            hideProgress();
            Utility.dismissProgressAlertDialog();
        }
    }

    /**
     * Builds the login body: credentials, the fixed user type "JS", each device field only when
     * non-null, and the Firebase token if one is stored, then converts the model through Utility.
     */
    private JSONObject createJson(String email, String password) {
        UserDetailModel udm = new UserDetailModel();
        udm.setEmail(email);
        udm.setPassword(password);
        udm.setUserType("JS");
        if (Build.MODEL != null)
            udm.setDeviceModel(Build.MODEL);
        if (Build.BRAND != null)
            udm.setDeviceBrand(Build.BRAND);
        if (Build.MANUFACTURER != null)
            udm.setDeviceManufacturer(Build.MANUFACTURER);
        if (Build.VERSION.RELEASE != null)
            udm.setDeviceVersion(Build.VERSION.RELEASE);

        // The token is read from preferences twice, once to test and once to store.
        if (PreferenceHelper.getFirebaseToken(LoginActivity.this) != null) {
            udm.setDeviceToken(PreferenceHelper.getFirebaseToken(LoginActivity.this));
        }

        Log.d("JSON STRING::", udm.toString());

        return Utility.cModelToJsonObject(udm);
    }


    /**
     * The single header is Authorization: Constants.BEARER followed directly by the stored key.
     */
    private Map<String, String> createHeader(String oAuth) {
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Authorization", Constants.BEARER + oAuth);
        return headerParams;
    }


    /**
     * ****************************************************************************
     * General Methods
     */
    private boolean isEmailValid(String email) {
        boolean isValid = false;
        if (email.contains("@")) {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_fragment_exit, R.anim.slide_out_fragment_exit);
    }

    /**
     * ****************************************************************************
     * Networking for LoginApi
     */

    @Override
    public void onAuthenticationUpdated(boolean value) {
        loginWithServer(editEmail.getText().toString(), editPassword.getText().toString());
    }

    @Override
    public void onAuthenticationError(String responseCode, String errorMessage) {
        Log.d("OAuthError::", errorMessage);
        Snackbar.make(loginContainer, errorMessage, Snackbar.LENGTH_LONG).show();
        hideProgress();
        Utility.dismissProgressAlertDialog();
    }

    /**
     * Switches the login button to its loading look and disables it so it cannot be pressed twice;
     * hideProgress reverses every change.
     */
    void showProgress() {
        Utility.showView(progressBar);
        tvLogin.setText("Please wait...");
        tvLogin.setTextColor(ContextCompat.getColor(this, R.color.gray));
        tvLogin.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        relativeLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_loading));
        // Tints the spinner white so it stays visible on the loading background.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
        relativeLogin.setEnabled(false);
    }

    /**
     * Restores the label, icon, background and enabled state that showProgress changed.
     */
    void hideProgress() {
        Utility.hideView(progressBar);
        tvLogin.setText("Login");
        tvLogin.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvLogin.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.login, 0, 0, 0);
        relativeLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_round_button_type_one));
        relativeLogin.setEnabled(true);
    }
}
