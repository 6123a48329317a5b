/*
 * Collects a name, email and description, checks them, and POSTs them with the stored id to the
 * feedback endpoint. validateForm stops at the first field that fails, putting an error and focus
 * on it. When all fields pass, it checks connectivity, then either submits or, if the token has
 * expired, calls Utility.checkOAuth with this activity as the NetworkoAuth listener.
 * onAuthenticationUpdated then resumes with submitFeedback. showProgress and hideProgress switch
 * the submit button between a disabled busy look and its normal enabled look.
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
import com.rennoro.application.model.Profile;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

public class Feedback extends AppCompatActivity implements View.OnClickListener, NetworkoAuth {
    RelativeLayout relativeSubmit;
    /**
     * Taps on this container, not on the back image itself, trigger the back action.
     */
    View containerImageLeft;
    Toolbar toolbar;
    ImageView imageBack;
    HttpRequest httpRequest;
    EditText editFullName, editEmail, editDescription;
    ProgressBar progress;
    TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setUpToolBar();
        initViews();
    }

    private void initViews() {
        editFullName = (EditText) findViewById(R.id.editFullName);
        editEmail = (EditText) findViewById(R.id.editEmail);
        editDescription = (EditText) findViewById(R.id.editDescription);
        relativeSubmit = (RelativeLayout) findViewById(R.id.relativeSubmit);
        progress = (ProgressBar) findViewById(R.id.progress);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        relativeSubmit.setOnClickListener(this);
    }

    private void setUpToolBar() {
        TextView textView = (TextView) findViewById(R.id.toolbarTitle);
        containerImageLeft = (RelativeLayout) findViewById(R.id.containerImageLeft);
        textView.setText("Feedback");
        imageBack = (ImageView) findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        containerImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the submit container is routed here; any other id does nothing.
        switch (view.getId()) {
            case R.id.relativeSubmit:
                validateForm();
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order: name, email present, email format, description, network, token.
     * For example, a filled name with the email "abc" stops at the format step if
     * Utility.emailValidation rejects it, and the description is not checked.
     */
    private void validateForm() {
        if (TextUtils.isEmpty(editFullName.getText().toString())) {
            editFullName.setError(Constants.REQUIRED);
            editFullName.requestFocus();
        } else if (TextUtils.isEmpty(editEmail.getText().toString())) {
            editEmail.setError(Constants.REQUIRED);
            editEmail.requestFocus();
        } else if (!Utility.emailValidation(editEmail.getText().toString())) {
            editEmail.setError("Invalid Email Address");
            editEmail.requestFocus();
        } else if (TextUtils.isEmpty(editDescription.getText().toString())) {
            editDescription.setError("Please provide some description");
            editDescription.requestFocus();
        } else if (Utility.isNetworkAvailable(this)) {
            if (Utility.isTokenExpired(this)) {
                // The progress bar is handed over so the token check can use it; on success,
                // submission continues in onAuthenticationUpdated.
                Utility.checkOAuth(this, this, progress);
            } else {
                submitFeedback();
            }
        } else
            Utility.showShortToast(this, "Couldn't establish a reliable connection.");

    }

    /**
     * showProgress runs first and disables the button, so further taps are ignored until one of
     * the paths below calls hideProgress.
     */
    private void submitFeedback() {
        showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/feedback", new HttpResponseListener() {


                @Override
                public void onSuccess(Map headers, JSONObject jsonObject) {
                    // Clearing the fields means an immediate second tap fails validation at the
                    // empty name.
                    Utility.showShortToast(Feedback.this, "Thank you for your feedback.");
                    editEmail.setText("");
                    editFullName.setText("");
                    editDescription.setText("");
                    hideProgress();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    hideProgress();
                    Utility.showLongToast(Feedback.this, errorMessage.toString());
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception ex) {
            Utility.showLongToast(Feedback.this, ex.toString());
            hideProgress();
        }
    }

    /**
     * The Profile carries the stored jsInfoId plus the raw text of the three fields; no trimming
     * is done.
     */
    private JSONObject createJson() {
        Profile profile = new Profile();
        profile.setJsInfoId(PreferenceHelper.getJsInfoId(this));
        profile.setFullName(editFullName.getText().toString());
        profile.setEmail(editEmail.getText().toString());
        profile.setDescription(editDescription.getText().toString());
        return Utility.cModelToJsonObject(profile);
    }

    /**
     * Busy state: text and icon replaced, gray background, spinner tinted white so it shows on the
     * button, and taps disabled.
     */
    void showProgress() {
        Utility.showView(progress);
        tvSubmit.setText("Please wait...");
        tvSubmit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        relativeSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_gray_rounded));
        progress.getIndeterminateDrawable()
                .setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        relativeSubmit.setEnabled(false);
    }

    /**
     * Restores the label, login icon, primary background and clickability that showProgress
     * changed.
     */
    void hideProgress() {
        Utility.hideView(progress);
        tvSubmit.setText("Submit");
        tvSubmit.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.login, 0, 0, 0);
        relativeSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.primary_theme_button));
        relativeSubmit.setEnabled(true);
    }

    /**
     * The flag is not read; a token update of any kind leads straight to the submission.
     */
    @Override
    public void onAuthenticationUpdated(boolean value) {
        submitFeedback();
    }

    /**
     * showProgress has not run on this path, so the button is still enabled and only a toast is
     * needed.
     */
    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        Utility.showShortToast(this, errorMessage);
    }
}
