/*
 * Dialog that asks for the one-time code sent to a mobile number and verifies it with the server.
 * createInstance stores the number and a hash key in the arguments, onCreate reads them back, and
 * the view shows a message built from the number. Tapping verify checks that a code was typed,
 * then posts the code and hash key; success tells the hosting activity through VerifyListener and
 * closes the dialog, while failure reports the message to the listener and shows it as a toast.
 * The listener is taken from the context in onAttach, so the host activity must implement
 * VerifyListener for either outcome to reach it.
 */
package com.rennoro.application.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.JobApply;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

public class VerifyOTPDialog extends DialogFragment implements View.OnClickListener {

    EditText editCode;
    TextView tvChangeNum;
    ImageView imgClose;
    View relativeVerify;
    TextView tvOtpMsg;
    private String mobileNo;
    private String hashCode;
    HttpRequest httpRequest;
    VerifyListener verifyListener;
    private static String MOBILE = "mob";
    private String TAG = getClass().getSimpleName();

    /**
     * The listener is set only when the host implements VerifyListener; otherwise it stays null.
     * The instanceof test already rules out a ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            if (context instanceof VerifyListener){
                verifyListener = (VerifyListener)context;
            }
        }catch (ClassCastException e){
            Log.d(TAG,e.getMessage());
        }
    }

    /**
     * The hash key sent with the code comes only from these arguments, so the dialog has to be
     * built through this method.
     */
    public static VerifyOTPDialog createInstance(String mobile, String hash_key) {
        VerifyOTPDialog fragment = new VerifyOTPDialog();
        Bundle arg = new Bundle();
        arg.putString(MOBILE, mobile);
        arg.putString("hash_key", hash_key);
        fragment.setArguments(arg);
        return fragment;
    }

    public VerifyOTPDialog() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(dialog.getWindow().FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments without a null check, so a dialog created without createInstance
        // fails here.
        mobileNo = getArguments().getString(MOBILE);
        hashCode = getArguments().getString("hash_key");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_otp, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        imgClose = (ImageView) v.findViewById(R.id.iconClose);
        imgClose.setOnClickListener(this);
        relativeVerify = (RelativeLayout) v.findViewById(R.id.relativeVerify);
        relativeVerify.setOnClickListener(this);
        editCode = (EditText) v.findViewById(R.id.editCode);
        tvChangeNum = (TextView) v.findViewById(R.id.tvChangeNum);
        tvOtpMsg = (TextView) v.findViewById(R.id.tvOtpMsg);
        setDataToView();
    }

    private void setDataToView() {
        String otpMsg1 = getResources().getString(R.string.otp_msg1);
        String otpMsg2 = getResources().getString(R.string.otp_msg2);
        // Joins the two resource strings around the number, for example "<msg1> 9876543210.
        // <msg2>".
        tvOtpMsg.setText(otpMsg1 + " " + mobileNo + ". " + otpMsg2);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.iconClose:
                getDialog().dismiss();
                break;
            case R.id.relativeVerify:
                validateCode();
                break;
        }
    }

    private void verifyMobileNumber() {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/mob/sendSms/verifyOTP", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {

                    // A NullPointerException from a missing listener or an already released dialog
                    // is caught and ignored, so the success path ends quietly in those cases.
                    try {

                        verifyListener.onVerified(true);
                        getDialog().dismiss();
                    } catch (NullPointerException ex) {

                    }

                }

                @Override
                public void onFailure(String errorCode, String message) {
                    // The failure path has no such guard: a host that does not implement
                    // VerifyListener makes this call throw.
                    verifyListener.onVerifiedFailed(false, message);
                    Utility.showLongToastForErrorNoCode(getActivity(), message);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonOtpVerify());

            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception ex) {

        }

    }

    /**
     * Reuses the JobApply model as the request body, filling only the typed code and the hash key
     * received at creation.
     */
    private JSONObject createJsonOtpVerify() {
        JobApply jobApply = new JobApply();
        jobApply.setOtp(editCode.getText().toString());
        jobApply.setHashCode(hashCode);
        return Utility.cModelToJsonObject(jobApply);
    }

    /**
     * An empty field shows an inline error that names the number and moves focus there; no request
     * is sent.
     */
    private void validateCode() {
        if (editCode.getText().toString().isEmpty()) {
            editCode.setError(getResources().getString(R.string.otp_msg) + " " + mobileNo);
            editCode.requestFocus();
        } else {
            verifyMobileNumber();
        }
    }

    /**
     * Implemented by the host activity; isVerify is always true on success and false on failure.
     */
    public interface VerifyListener {
        public void onVerified(boolean isVerify);
        public void onVerifiedFailed(boolean isVerify,String error);
    }


}
