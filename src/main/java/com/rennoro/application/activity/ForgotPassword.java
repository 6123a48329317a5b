/*
 * Asks the server to send a password reset link to an entered email. A submit tap checks that the
 * email is non-empty and passes Utility.emailValidation. It then sends the request directly, or,
 * when the token has expired, through Utility.checkOAuth, whose onAuthenticationUpdated callback
 * sends it. The POST body holds the email and the user type "JS". The screen closes only when the
 * response's "status" equals "success" ignoring case; otherwise a generic failure toast is shown.
 */
package com.rennoro.application.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.UserDetailModel;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity implements View.OnClickListener, NetworkoAuth {
    Toolbar toolbar;
    ImageView imageBack;
    EditText editEmail;
    HttpRequest httpRequest;
    TextView tvSubmit;
    ProgressBar progressBar;
    /**
     * Held as a plain View, since only setOnClickListener, setBackground and setEnabled are used
     * on it.
     */
    View relativeSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_java);
        setUpToolBar();
        initViews();
    }

    private void initViews() {
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        editEmail = (EditText) findViewById(R.id.editEmail);
        relativeSubmit = (RelativeLayout) findViewById(R.id.relativeSubmit);
        relativeSubmit.setOnClickListener(this);
    }

    private void setUpToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.toolbarTitle);
        textView.setText("Forgot Password?");
        imageBack = (ImageView) toolbar.findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the submit container id is handled; no default branch is needed because no other
        // view uses this listener.
        switch (view.getId()) {
            case R.id.relativeSubmit:
                if (TextUtils.isEmpty(editEmail.getText().toString())) {
                    editEmail.setError(Constants.REQUIRED);
                    editEmail.requestFocus();
                } else if (!Utility.emailValidation(editEmail.getText().toString())) {
                    editEmail.setError("Invalid Email Address");
                    editEmail.requestFocus();
                } else if(Utility.isTokenExpired(this)){
                    // No progress view is passed here, unlike the request path, which shows its
                    // own progress once sending starts.
                    Utility.checkOAuth(ForgotPassword.this, this,null);
                } else {
                    sendEmailVerificationLink();
                }
                break;
        }
    }

    /**
     * The button is disabled before the request is built so repeated taps cannot queue more reset
     * requests.
     */
    private void sendEmailVerificationLink() {
        showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/userDetail/forgetPwd", new HttpResponseListener() {

                @Override
                public void onSuccess(Map headers, JSONObject jsonObject) {
                    // Progress is hidden before the status is read, so every success outcome
                    // re-enables the button.
                    hideProgress();
                    // Example: {"status":"SUCCESS"} shows the verify message and closes the
                    // screen; {"status":"failed"}, a body without "status" or a JSONException all
                    // fall through to the generic toast below.
                    if (jsonObject.has("status")) {
                        try {
                            if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                                Utility.showLongToast(ForgotPassword.this, getResources().getString(R.string.forget_pwd_verify_msg));
                                // The return skips the generic failure toast after the screen is
                                // closed.
                                finish();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Utility.showLongToast(ForgotPassword.this, "Unable to send reset link. Please try again.");
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Utility.showLongToastForErrorNoCode(ForgotPassword.this, errorMessage);
                    hideProgress();
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception ex) {

        }
    }

    /**
     * The user type is fixed to "JS" for every request from this screen.
     */
    private JSONObject createJson() {
        UserDetailModel udm = new UserDetailModel();
        udm.setEmail(editEmail.getText().toString());
        udm.setUserType("JS");
        return Utility.cModelToJsonObject(udm);
    }

    /**
     * The flag is ignored; the reset request is sent once the token check reports back.
     */
    @Override
    public void onAuthenticationUpdated(boolean value) {
        sendEmailVerificationLink();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        Utility.showLongToastForError(this, errorCode, errorMessage);
    }

    /**
     * Unlike hideProgress, this leaves any drawables on tvSubmit unchanged and only swaps text,
     * background, spinner tint and clickability.
     */
    void showProgress() {
        Utility.showView(progressBar);
        tvSubmit.setText("Please wait...");
        relativeSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_gray_rounded));
        progressBar.getIndeterminateDrawable()
                .setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        relativeSubmit.setEnabled(false);
    }

    /**
     * Re-enables the button with the drawable_primary background after any response.
     */
    void hideProgress() {
        Utility.hideView(progressBar);
        tvSubmit.setText("Submit");
        relativeSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_primary));
        relativeSubmit.setEnabled(true);
    }
}
