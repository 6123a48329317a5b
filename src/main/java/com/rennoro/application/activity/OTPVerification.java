/*
 * Verifies a one-time code for a JobApply passed in as JSON under the "JOBAPPLY" extra. Tapping
 * verify posts the typed code with the JobApply's hash code; a successful response returns result
 * code 1 with an "OTP" extra and finishes. Tapping resend opens the OTP_Choice dialog, whose
 * listener callbacks send a fresh code by SMS or e-mail, record the channel in OTP_STATUS, update
 * the prompt, and replace jobApply with the send response. setUpViews, validateCode and both
 * callbacks dereference jobApply, so the extra must be present.
 */
package com.rennoro.application.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.fragments.OTP_Choice;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.JobApply;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

public class OTPVerification extends AppCompatActivity implements View.OnClickListener, OTP_Choice.OTPVerificationListener {

    HttpRequest httpRequest;
    JobApply jobApply;
    Dialog dialog;

    Toolbar toolbar;
    ImageView imageBack;
    TextView tvResendCode, tvOtpMsg, tvButtonText;
    RelativeLayout relativeVerify;
    EditText editCode;
    ProgressBar progress;
    OTP_Choice otp_choice;
    /**
     * 0 means the code went by SMS, 1 by e-mail. It starts at 0, so the result reports SMS unless
     * the user picked e-mail through the resend dialog.
     */
    int OTP_STATUS = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification);
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("JOBAPPLY") != null) {
            jobApply = Utility.cStringToModel(JobApply.class, getIntent().getExtras().getString("JOBAPPLY"));
        }
        setUpToolBar();
        initViews();
        // Must run after initViews, because it writes to tvOtpMsg.
        setUpViews();

    }

    private void setUpToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbarTitle)).setText("OTP Verification");
        imageBack = (ImageView) toolbar.findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setUpViews() {
        // Builds the prompt as otp_msg1, a space, the phone number, ". " and otp_msg2. With no
        // phone number, the layout's default text stays.
        if (jobApply.getPhoneNo() != null) {
            String msg1 = getResources().getString(R.string.otp_msg1);
            String msg2 = getResources().getString(R.string.otp_msg2);
            tvOtpMsg.setText(msg1 + " " + jobApply.getPhoneNo() + ". " + msg2);
        }
    }

    private void initViews() {
        tvResendCode = (TextView) findViewById(R.id.tvResendCode);
        tvOtpMsg = (TextView) findViewById(R.id.tvOtpMsg);
        tvButtonText = (TextView) findViewById(R.id.tvButtonText);
        relativeVerify = (RelativeLayout) findViewById(R.id.relativeVerify);
        editCode = (EditText) findViewById(R.id.editCode);
        progress = (ProgressBar) findViewById(R.id.progress);

        relativeVerify.setOnClickListener(this);
        tvResendCode.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeVerify:
                validateCode();
                break;
            case R.id.tvResendCode:
                resendDialog();
                break;
        }
    }

    /**
     * Any fragment already tagged "otp" is removed in the same transaction, so at most one choice
     * dialog is shown. Adding the transaction to the back stack lets a back press pop it.
     */
    private void resendDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("otp");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        otp_choice = OTP_Choice.createInstance();
        otp_choice.show(ft, "otp");
    }

    private void validateCode() {
        try {
            // An empty code is rejected before any request; the error message names the phone
            // number the code was sent to.
            if (editCode.getText().toString().isEmpty()) {
                editCode.setError(getResources().getString(R.string.otp_msg) + " " + jobApply.getPhoneNo());
                editCode.requestFocus();
                return;
            }
            verifyMobileNumber();
        } catch (NullPointerException n) {

        }
    }

    /**
     * Posts to the SMS verify endpoint whatever OTP_STATUS is, so e-mail codes are checked there
     * too. The progress bar stays visible until a callback or the catch hides it.
     */
    private void verifyMobileNumber() {
        try {
            Utility.showView(progress);
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/sendSms/verifyOTP", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> responseHeaders, JSONObject result) {
                    goBackToRegistration();
                    Utility.hideView(progress);
                }

                @Override
                public void onFailure(String errorCode, String errorResponse) {
                    Utility.showLongToastForErrorNoCode(OTPVerification.this, errorResponse);
                    Utility.hideView(progress);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(OTPVerification.this));
            httpRequest.setJsonBody(createJsonOtpVerify());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.showShortToast(OTPVerification.this, e.getMessage());
            Utility.hideView(progress);
        }
    }

    /**
     * OTP_STATUS is only ever set to 0 or 1, so the "OTP" extra always equals it. Example: after
     * an e-mail resend and a successful verify, the caller gets result code 1 with OTP = 1.
     */
    private void goBackToRegistration() {
        Intent intent = new Intent();
        if (OTP_STATUS == 0)
            intent.putExtra("OTP", 0);
        else if (OTP_STATUS == 1)
            intent.putExtra("OTP", 1);
        OTPVerification.this.setResult(1, intent);
        finish();
    }

    /**
     * After a resend, jobApply holds the send response, so the hash code sent here is the one the
     * server returned with the new code.
     */
    private JSONObject createJsonOtpVerify() {
        JobApply j = new JobApply();
        j.setOtp(editCode.getText().toString());
        if (jobApply.getHashCode() != null)
            j.setHashCode(jobApply.getHashCode());
        return Utility.cModelToJsonObject(j);
    }


    @Override
    public void OnMobileResendVerificationCode() {
        sendOtp(0);
        OTP_STATUS = 0;
        tvButtonText.setText("Mobile Verification");
        if (jobApply.getPhoneNo() != null) {
            String msg1 = getResources().getString(R.string.otp_msg1);
            String msg2 = getResources().getString(R.string.otp_msg2);
            tvOtpMsg.setText(msg1 + " " + jobApply.getPhoneNo() + ". " + msg2);
        }
    }

    @Override
    public void OnEmailResendVerificationCode() {
        sendOtp(1);
        OTP_STATUS = 1;
        tvButtonText.setText("Email Verification");
        if (jobApply.getEmail() != null) {
            String msg1 = getResources().getString(R.string.otp_msg1);
            String msg2 = getResources().getString(R.string.otp_msg2);
            tvOtpMsg.setText(msg1 + " " + jobApply.getEmail() + ". " + msg2);
        }
    }

    // choice 0 sends the code by SMS, 1 by e-mail
    private void sendOtp(final int choice) {
        try {
            // The indeterminate dialog is dismissed by each of the two callbacks and by the catch.
            dialog = ProgressDialog.show(OTPVerification.this, "", "Please wait while we send verification code", true);
            String url = null;
            // Both callers pass only 0 or 1. Any other value would leave url null.
            if (choice == 0)
                url = "/rest/mob/sendSms/generateOTP";
            else if (choice == 1) {
                url = "/rest/mob/sendOtpEmail/generateOTP";
            }
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, url, new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> responseHeaders, JSONObject result) {
                    dialog.dismiss();
                    Utility.showShortToast(OTPVerification.this, "Verification Code Sent");
                    // Replacing jobApply means later reads of the phone, e-mail and hash code use
                    // the server's copy rather than the one from the intent.
                    jobApply = Utility.cStringToModel(JobApply.class, result.toString());
                }

                @Override
                public void onFailure(String errorCode, String errorResponse) {
                    dialog.dismiss();
                    Utility.showLongToastForError(OTPVerification.this, errorCode, errorResponse);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(OTPVerification.this));
            httpRequest.setJsonBody(createJsonOtp(choice));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            dialog.dismiss();
            Utility.showShortToast(OTPVerification.this, e.getMessage());
        }
    }


    /**
     * Only the field for the chosen channel is set: the phone number for 0, the e-mail for 1.
     */
    private JSONObject createJsonOtp(int choice) {
        JobApply j = new JobApply();
        if (choice == 0)
            j.setPhoneNo(jobApply.getPhoneNo());
        else if (choice == 1)
            j.setEmail(jobApply.getEmail());
        return Utility.cModelToJsonObject(j);
    }
}
