/*
 * Lets the signed-in user change their password. On creation it requests a client-credentials
 * token and saves the returned access_token in preferences, where createHeader reads it back when
 * the change request is built. The change button validates the three fields in order, checks
 * connectivity, then posts email, current password, new password and user type with that bearer
 * header. showProgress and hideProgress switch the button between a busy, disabled state and its
 * normal state around the request, and a success closes the screen.
 */
package com.rennoro.application.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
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
import com.rennoro.application.model.UserDetailModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsChangePassword extends AppCompatActivity implements View.OnClickListener {

    private String TAG = getClass().getSimpleName();
    RelativeLayout relativeChangePwd;
    EditText editCurrentPassword;
    EditText editNewPassword;
    EditText editNewPasswordAgain;
    String oAuthKey = null;
    Toolbar toolbar;
    ImageView imageBack;
    ProgressBar progressBar;
    TextView tvChange;
    ImageView imageCancel;
    ImageView imageDone;
    View containerImageLeft;


    /**
     * Shared by both the token request and the change request; each call overwrites it.
     */
    private HttpRequestImpl httpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_java);
        // The token request runs in the background. The change request reads whatever token is in
        // preferences when the button is pressed, so a tap before this response arrives uses the
        // token stored earlier.
        getNewOAuthKey();
        setUpToolBar();
        initViews();
    }

    private void setUpToolBar() {
        TextView titleText = (TextView) findViewById(R.id.toolbarTitle);
        containerImageLeft = (RelativeLayout) findViewById(R.id.containerImageLeft);
        titleText.setText("Change Password");
        imageBack = (ImageView)findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        containerImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
    }

    /**
     * Posts to the token endpoint with the client credentials in the query string and no body or
     * headers. On success only a response containing access_token updates preferences, and any
     * other response is ignored without a message.
     */
    private void getNewOAuthKey() {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/oauth/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject object) {
                    if (object.has("access_token")) {
                        try {
                            PreferenceHelper.setoAuth2Key(SettingsChangePassword.this, object.getString("access_token"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(String failureType, String errorMessage) {
                    Utility.showLongToast(SettingsChangePassword.this, errorMessage);
                }
            });
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.showLongToast(SettingsChangePassword.this, e.toString());
        }
    }

    private void initViews() {
        progressBar = (ProgressBar)findViewById(R.id.progress);
        tvChange = (TextView)findViewById(R.id.tvChange);
        relativeChangePwd = (RelativeLayout) findViewById(R.id.relativeChangePwd);
        relativeChangePwd.setOnClickListener(this);

        editCurrentPassword = (EditText) findViewById(R.id.editCurrentPassword);
        // Resetting the typeface keeps the masked fields in the default font, and the
        // transformation method hides their characters.
        editCurrentPassword.setTypeface(Typeface.DEFAULT);
        editCurrentPassword.setTransformationMethod(new PasswordTransformationMethod());

        editNewPassword = (EditText) findViewById(R.id.editNewPassword);
        editNewPassword.setTypeface(Typeface.DEFAULT);
        editNewPassword.setTransformationMethod(new PasswordTransformationMethod());

        editNewPasswordAgain = (EditText) findViewById(R.id.editNewPasswordAgain);
        editNewPasswordAgain.setTypeface(Typeface.DEFAULT);
        editNewPasswordAgain.setTransformationMethod(new PasswordTransformationMethod());

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.relativeChangePwd:

                // Checks run in this order and stop at the first failure, putting the error and
                // the focus on the field concerned.
                if (editCurrentPassword.getText().toString().isEmpty()) {
                    editCurrentPassword.setError("Please enter current password");
                    editCurrentPassword.requestFocus();
                    return;
                }
                if (editNewPassword.getText().toString().isEmpty()) {
                    editNewPassword.setError("Please choose new passsword");
                    editNewPassword.requestFocus();
                    return;
                }
                // Minimum length is 6: "abc12" (5 characters) is rejected and "abc123" passes.
                // Only the new password is measured, because the repeat field must equal it in the
                // next check.
                if ((editNewPassword.getText().toString().length() < 6)) {
                    editNewPassword.setError("Password cannot be less than 6 characters.");
                    editNewPassword.requestFocus();
                    return;
                }
                // The mismatch error is shown on the new password field, not on the repeat field.
                if (!(editNewPassword.getText().toString().equals(editNewPasswordAgain.getText().toString()))) {
                    editNewPassword.setError("Passwords didn't match");
                    editNewPassword.requestFocus();
                    return;
                }
                oAuthKey = PreferenceHelper.getoAuth2Key(SettingsChangePassword.this);
                // No request is built when isNetworkAvailable reports no connection, and the
                // button stays enabled because showProgress has not run.
                if (Utility.isNetworkAvailable(SettingsChangePassword.this)) {
                    changePasswordFromServer();
                } else {
                    Utility.showShortToast(SettingsChangePassword.this, "Couldn't establish a reliable connection.");
                }

                break;
        }

    }

    private void changePasswordFromServer() {
        // Disables the button before sending so a second tap cannot start another request. The
        // unsuccessful, missing-status, parse-error, transport-failure and exception paths below
        // call hideProgress to enable it again.
        showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/userDetail/changepassword", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject object) {

                    // The response is judged by its status field. "success" shows a toast and
                    // closes the screen, and "unsucessful" (matched case-insensitively, with that
                    // spelling) shows the server's message and returns focus to the current
                    // password. A response with no status gets a generic toast.
                    if (object.has("status")) {
                        try {
                            String status = object.getString("status");
                            // message is read before status is compared, so a response that lacks
                            // it goes to the catch below whatever its status.
                            String message = object.getString("message");
                            if (status.equalsIgnoreCase("success")) {
                                Utility.showLongToast(SettingsChangePassword.this, "Password changed sucessfully");
                                // Progress is not hidden here because the activity is finishing.
                                finish();
                            } else if (status.equalsIgnoreCase("unsucessful")) {
                                Utility.showLongToast(SettingsChangePassword.this, message);
                                hideProgress();
                                editCurrentPassword.requestFocus();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgress();
                        }
                    } else {
                        hideProgress();
                        Utility.showLongToast(SettingsChangePassword.this, "Something went wrong, please try again later");
                    }
                }

                @Override
                public void onFailure(String failureType, String errorMessage) {
                    // Shows the failure type and the message separated by a tab.
                    Utility.showLongToast(SettingsChangePassword.this, failureType + "\t" + errorMessage);
                    hideProgress();
                }
            });
            httpRequest.setHeaderParams(createHeader());
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.showLongToast(SettingsChangePassword.this, e.toString());
            hideProgress();
        }
    }

    private JSONObject createJson() {
        String userDetailModelString = PreferenceHelper.getUserDetailModel(this);
        UserDetailModel userDetailModel = Utility.cStringToModel(UserDetailModel.class, userDetailModelString);
        JSONObject jsonObject = new JSONObject();
        try {

            // email comes from the stored user detail model, the two passwords are read from the
            // fields at send time after validation, and userType is fixed to "JS".
            jsonObject.put("email", userDetailModel.getEmail());
            jsonObject.put("password", editCurrentPassword.getText().toString());
            jsonObject.put("newPassword", editNewPassword.getText().toString());
            jsonObject.put("userType", "JS");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private Map<String, String> createHeader() {
        Map<String, String> headerParams = new HashMap<>();
        // Reads the token from preferences when the request is built, so it picks up the one saved
        // by getNewOAuthKey if that response has already arrived.
        headerParams.put("Authorization", Constants.BEARER + PreferenceHelper.getoAuth2Key(this));
        return headerParams;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Switches the button to the gray background and a white spinner so the busy state is visible,
     * and disables it to block further clicks.
     */
    void showProgress(){
        Utility.showView(progressBar);
        tvChange.setText("Please wait...");
        relativeChangePwd.setBackground(ContextCompat.getDrawable(SettingsChangePassword.this,R.drawable.drawable_gray_rounded));
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        relativeChangePwd.setEnabled(false);
    }

    /**
     * Restores the label, the theme background and the clickability that showProgress changed.
     */
    void hideProgress(){
        Utility.hideView(progressBar);
        tvChange.setText("Change Password");
        relativeChangePwd.setBackground(ContextCompat.getDrawable(SettingsChangePassword.this,R.drawable.primary_theme_button));
        relativeChangePwd.setEnabled(true);
    }
}
