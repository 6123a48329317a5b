/*
 * Collects a guest's name, email and mobile number, checks them in order, and sends them with the
 * job id once any questionnaire has been answered. onClick routes either to Questionaire or
 * straight to apply; onActivityResult stores the answers and calls apply, which refreshes the
 * token when it has expired and otherwise sends through applyWithServer. The questionsAnswered and
 * answers fields carry the questionnaire result across those calls, and createJson reads them when
 * the body is built.
 */
package com.rennoro.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.fragments.CongratulateDialog;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.JobApply;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

/**
 * Lets a guest apply to one job ("jobCreateId") with name, email and mobile number, through
 * /rest/mob/jsInfo/registerBeforeApply. A job with a question set ("questionaire") or a cover
 * letter ("coverletter" "Y") goes first through Questionaire. Success shows the congratulation dialog, whose "register now" button
 * opens the registration.
 */
public class ApplyWithoutReg extends AppCompatActivity implements View.OnClickListener, NetworkoAuth,
        CongratulateDialog.OnJobApplySuccessListener {

    View containerImageLeft;
    ImageView imageBack;
    EditText editFirstName, editLastName, editEmail, editMobile;
    RelativeLayout relativeApply;
    TextView tvApply;
    ProgressBar progress;
    HttpRequest httpRequest;
    /**
     * Extras of the starting intent; all stay null when it has none, and a null questionId with a
     * coverLetter other than Y means no questionnaire step.
     */
    String jobCreateId, questionId, coverLetter, answers;
    /**
     * Set once the questionnaire returns, so later taps on Apply go straight to apply with the
     * answers already kept.
     */
    boolean questionsAnswered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_without_reg);
        if (getIntent().getExtras() != null) {
            jobCreateId = getIntent().getExtras().getString("jobCreateId");
            questionId = getIntent().getExtras().getString("questionaire");
            coverLetter = getIntent().getExtras().getString("coverletter");
        }
        setUpToolBar();
        initViews();
    }

    private void setUpToolBar() {
        TextView textTitle = (TextView) findViewById(R.id.toolbarTitle);
        containerImageLeft = (RelativeLayout) findViewById(R.id.containerImageLeft);
        textTitle.setText("Apply without registering");
        imageBack = (ImageView) findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        containerImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        editFirstName = (EditText) findViewById(R.id.editFirstName);
        editLastName = (EditText) findViewById(R.id.editLastName);
        editEmail = (EditText) findViewById(R.id.editEmail);
        editMobile = (EditText) findViewById(R.id.editMobile);
        relativeApply = (RelativeLayout) findViewById(R.id.relativeApply);
        tvApply = (TextView) findViewById(R.id.tvApply);
        progress = (ProgressBar) findViewById(R.id.progress);
        relativeApply.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.relativeApply) {
            // Checks run in order and the first failure stops.
            if (editFirstName.getText().toString().trim().isEmpty()) {
                editFirstName.setError("Required");
                editFirstName.requestFocus();
            } else if (editLastName.getText().toString().trim().isEmpty()) {
                editLastName.setError("Required");
                editLastName.requestFocus();
            } else if (!Utility.emailValidation(editEmail.getText().toString().trim())) {
                editEmail.setError("Invalid email address");
                editEmail.requestFocus();
            } else if (editMobile.getText().toString().trim().length() < 7) {
                editMobile.setError("Invalid mobile number");
                editMobile.requestFocus();
            } else if ((questionId != null || "Y".equalsIgnoreCase(coverLetter)) && !questionsAnswered) {
                Intent intent = new Intent(this, Questionaire.class);
                intent.putExtra("questionaire", questionId);
                intent.putExtra("jobCreateId", jobCreateId);
                intent.putExtra("coverletter", coverLetter);
                startActivityForResult(intent, JobSearchDetail.QUESTIONAIRE_CODE);
            } else {
                apply();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result whose code equals QUESTIONAIRE_CODE counts as answered; the answers come back
        // as a JSON string in the application extra, and answers is null when the result carries
        // no data.
        if (resultCode == JobSearchDetail.QUESTIONAIRE_CODE) {
            questionsAnswered = true;
            answers = data == null ? null : data.getStringExtra("application");
            apply();
        }
    }

    /**
     * Called from a tap and from the questionnaire result; offline it only shows a toast, and with
     * an expired token this activity is passed to checkOAuth as the NetworkoAuth listener, whose
     * onAuthenticationUpdated sends the request.
     */
    private void apply() {
        if (!Utility.isNetworkAvailable(this)) {
            Utility.showShortToast(this, "Couldn't establish a reliable connection.");
        } else if (Utility.isTokenExpired(this)) {
            Utility.checkOAuth(this, this, progress);
        } else {
            applyWithServer();
        }
    }

    private void applyWithServer() {
        // The button is disabled until the reply, so a second tap cannot send a duplicate
        // application.
        showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/registerBeforeApply", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    hideProgress();
                    showCongratulations();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    hideProgress();
                    Utility.showLongToastForErrorNoCode(ApplyWithoutReg.this, errorMessage);
                }
            });
            // Headers and body are set before dispatch; createJson reads the form and answers as
            // they stand at this moment.
            httpRequest.setHeaderParams(Utility.createHeader(this));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            // Any exception while building or dispatching the request re-enables the button and
            // stays silent.
            hideProgress();
        }
    }

    private JSONObject createJson() {
        JobApply jobApply = new JobApply();
        jobApply.setJobCreateId(jobCreateId);
        jobApply.setFirstName(editFirstName.getText().toString().trim());
        jobApply.setLastName(editLastName.getText().toString().trim());
        jobApply.setEmail(editEmail.getText().toString().trim());
        jobApply.setMobNo(editMobile.getText().toString().trim());
        // The model holds the job id and the trimmed form fields; the answers are merged on top.
        JSONObject json = Utility.cModelToJsonObject(jobApply);
        try {
            // With no questionnaire answered, answers is null or lacks jobAnsList, so the
            // constructor or get throws and the body goes out with the guest's details only;
            // putOpt leaves coverLetter out when the answers have none.
            JSONObject answered = new JSONObject(answers);
            json.put("jobAnsList", answered.get("jobAnsList"));
            json.putOpt("coverLetter", answered.opt("coverLetter"));
        } catch (Exception e) {
            // no questionnaire answered
        }
        return json;
    }

    private void showCongratulations() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // An earlier dialog under the same tag is removed in the same transaction, so repeated
        // successes show only one.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("congrats_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        CongratulateDialog.createInstance("Congratulations!", "Your application has been sent.",
                "Applied successfully", "Register now to follow your application and apply faster next time.",
                getString(R.string.reg_now)).show(ft, "congrats_dialog");
    }

    /**
     * Paired with hideProgress on each reply and on an exception in applyWithServer, so the button
     * comes back after either.
     */
    void showProgress() {
        Utility.showView(progress);
        tvApply.setText("Please wait...");
        relativeApply.setEnabled(false);
    }

    void hideProgress() {
        Utility.hideView(progress);
        tvApply.setText("Apply");
        relativeApply.setEnabled(true);
    }

    @Override
    public void onDialogClosed(boolean b) {
        // The dialog finishes this screen when it closes.
    }

    @Override
    public void onRegisteredPressed(boolean b) {
        // Hands the trimmed mobile and email typed here to the registration screen.
        Intent intent = new Intent(this, RegisterAndApply.class);
        intent.putExtra("register", "register");
        intent.putExtra("mobile", editMobile.getText().toString().trim());
        intent.putExtra("email_detail", editEmail.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    public void onAuthenticationUpdated(boolean isUpdated) {
        // Called after the token refresh started in apply; sends the application with the current
        // form and answers.
        applyWithServer();
    }

    @Override
    public void onAuthenticationError(String errorCode, String errorMessage) {
        // A failed refresh only shows its message; nothing is sent.
        Utility.showShortToast(this, errorMessage);
    }
}
