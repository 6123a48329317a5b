/*
 * Dialog that takes a one-time code sent to a mobile number and checks it with the server.
 * createInstance stores the number and a hash code in the arguments, onCreate reads them back, and
 * onAttach keeps the host as a VerifyListener when it implements that interface. Pressing verify
 * validates the entry, then POSTs the code and hash code as JSON to /rest/mob/sendSms/verifyOTP.
 * Success tells the listener and dismisses the dialog; failure tells the listener and shows the
 * server message.
 */
package com.rennoro.application.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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

public class HomepageVerifyMobile extends DialogFragment implements View.OnClickListener{

    TextView iconClose;
    RelativeLayout buttonVerify;
    EditText editOtp;

    private static final String TAG = "HOMEPAGEVERIFY";
    /**
     * Bundle key for the mobile number, shared by createInstance and onCreate.
     */
    private static String MOBILE = "mob";

    HttpRequest httpRequest;
    private String mobileNo;
    /**
     * Comes from the "hash_key" argument and is sent alongside the typed OTP in the verify request
     * body.
     */
    private String hashCode;

    /**
     * Set in onAttach only when the host activity implements VerifyListener; otherwise it stays
     * null.
     */
    VerifyListener verifyListener;

    /**
     * onVerified is called with true on success. onVerifiedFailed gets false plus the server's
     * error message.
     */
    public interface VerifyListener {
        void onVerified(boolean verified);
        void onVerifiedFailed(boolean verified, String message);
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        try{
            if(context instanceof VerifyListener){
                verifyListener = (VerifyListener)context;
            }
        } catch(ClassCastException e){
            Log.d(TAG, e.getMessage());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar. Window features have to be requested before content is added,
        // which is why this happens here rather than in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Stretch the dialog to full width
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Runs on every start, once the dialog window exists, and lets the height wrap the
            // content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homepage_verify_mobile, container, false);
        initViews(view);
        return view;
    }

    private void initViews (View v){
        editOtp = (EditText) v.findViewById(R.id.editOtp);

        buttonVerify = (RelativeLayout) v.findViewById(R.id.buttonVerify);
        buttonVerify.setOnClickListener(this);

        iconClose = (TextView) v.findViewById(R.id.iconClose);
        iconClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.buttonVerify:
                // Rejects an empty entry with a hint naming the number, then rejects anything
                // under five characters. For example, "1234" shows "Invalid OTP" while "12345"
                // goes to the server. There is no upper limit or digit check here.
                if(TextUtils.isEmpty(editOtp.getText().toString())) {
                    editOtp.setError(getResources().getString(R.string.otp_msg) + " " + mobileNo);
                    editOtp.requestFocus();
                }else if(editOtp.getText().toString().length() < 5){
                    editOtp.setError("Invalid OTP");
                    editOtp.requestFocus();
                }else {
                    verifyMobileNumber();
                }
                break;
            case R.id.iconClose:
                // The close icon only dismisses; no listener callback is made.
                getDialog().dismiss();
                break;
        }
    }

    // =====================================================================
    //                              Verify OTP
    // =====================================================================
    private void verifyMobileNumber(){
        try {
            // Headers come from Utility.createHeader and the body from createJsonOtpVerify. The
            // request goes out through the shared HttpDispatcherImpl instance, and any exception
            // while building or sending it is swallowed by the catch below.
            httpRequest  = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/sendSms/verifyOTP",
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(final Map<String, String> header, JSONObject body) {
                            verifyListener.onVerified(true);
                            Dialog dialog = getDialog();
                            // getDialog can be null once the dialog has gone, so dismiss runs only
                            // when it still exists.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            // The dialog stays open after a failure, so the user can correct the
                            // code and press verify again.
                            verifyListener.onVerifiedFailed(false, errorMessage);
                            Utility.showLongToastForErrorNoCode(getActivity(), errorMessage);
                        }
                    });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonOtpVerify());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);

        }catch (Exception e) {
            //do nothing..
        }
    }

    /**
     * Reuses the JobApply model as the carrier for the typed OTP and the hash code, then converts
     * it to JSON for the request body.
     */
    private JSONObject createJsonOtpVerify() {
        JobApply jobApply = new JobApply();
        jobApply.setOtp(editOtp.getText().toString());
        jobApply.setHashCode(hashCode);
        return Utility.cModelToJsonObject(jobApply);
    }

    /**
     * Keys "mob" and "hash_key" must match the ones read in onCreate.
     */
    public static HomepageVerifyMobile createInstance(String mobileNumber, String hascode) {
        HomepageVerifyMobile fragment = new HomepageVerifyMobile();
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE, mobileNumber);
        bundle.putString("hash_key", hascode);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes arguments exist, as they do when built through createInstance. A missing key
        // leaves the field null.
        if(getArguments().getString(MOBILE) != null){
            mobileNo = getArguments().getString(MOBILE);
        }

        if(getArguments().getString("hash_key") != null){
            hashCode = getArguments().getString("hash_key");
        }
    }
}
