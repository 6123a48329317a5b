/*
 * Dialog that takes an OTP typed by the user and posts it, together with a hash code, to a verify
 * endpoint, then reports the result to the host activity. createInstance puts the mobile number
 * and hash code into the arguments, and onCreate copies them into fields. The mobile number
 * appears only in the error shown for empty input. The host is kept only when it implements
 * OnMobileVerificationProfile, and both response callbacks depend on that host being set. Success
 * dismisses the dialog; failure leaves it open for another try.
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

public class ProfileVerifyMobile extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "HOMEPAGEVERIFY";
    private static String MOBILE="mob";

    EditText editOtp ;
    RelativeLayout buttonVerify;
    HttpRequest httpRequest;
    TextView iconClose;


    private String mobileNo;
    OnMobileVerificationProfile onMobileVerificationProfile;
    private String hashCode;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof OnMobileVerificationProfile) {
                onMobileVerificationProfile = (OnMobileVerificationProfile) context;
            }
        }catch (ClassCastException cce){
            Log.d(TAG,cce.getMessage());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The title bar must be removed here because requestFeature has to run before the dialog's
        // content is set, and DialogFragment sets that content after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window exists by onStart, so this is where the dialog is stretched to full width
            // while its height wraps the content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.homepage_verify_mobile,container,false);
        initViews(view);
        return view;
    }
    private void initViews(View view) {
        editOtp=(EditText) view.findViewById(R.id.editOtp);
        buttonVerify=(RelativeLayout) view.findViewById(R.id.buttonVerify);
        buttonVerify.setOnClickListener(this);
        iconClose=(TextView)view.findViewById(R.id.iconClose);
        iconClose.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.buttonVerify:
                // An empty field shows an error that names the mobile number, and input shorter
                // than five characters is rejected. For example, "1234" is refused while "12345"
                // is sent. Only the length is checked, not the characters.
                if(TextUtils.isEmpty(editOtp.getText().toString())){
                    editOtp.setError(getResources().getString(R.string.otp_msg)+" "+mobileNo);
                    editOtp.requestFocus();
                }
                else if(editOtp.getText().toString().length()<5){
                    editOtp.setError("Invalid OTP");
                    editOtp.requestFocus();
                }

                else{
                    verifyMobileNumber();
                }
                break;
            case R.id.iconClose:
                getDialog().dismiss();
                break;
        }
    }
    private void verifyMobileNumber() {
        try {
            // Sent with the standard headers. Unlike the listing fragments, this request does not
            // check for an expired token first.
            httpRequest= new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/sendSms/verifyOTP", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    // The host is told of the success before the dialog closes. getDialog can
                    // return null if the dialog has already gone, so the dismiss is guarded.
                    onMobileVerificationProfile.onMobileNumberVerifySuccess(true);
                    Dialog dialog = getDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    // The host receives false together with the server message, and the dialog
                    // stays open so the user can correct the code.
                    onMobileVerificationProfile.onMobileNumberVerifyFailed(false,message);
                    Utility.showLongToastForErrorNoCode(getActivity(),message);

                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonOtpVerify());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception ex) {

        }
    }

    private JSONObject createJsonOtpVerify() {
        // The JobApply model is reused as a container; only its otp and hashCode are filled in
        // before it is serialised as the body.
        JobApply m=new JobApply();
        m.setOtp(editOtp.getText().toString());
        m.setHashCode(hashCode);
        JSONObject jsonObject= Utility.cModelToJsonObject(m);
        return jsonObject;
    }
    /**
     * The values travel in the arguments Bundle, so they survive the fragment being recreated. The
     * keys "mob" and "hash_key" must match the ones read in onCreate.
     */
    public static ProfileVerifyMobile createInstance(String mobileNo,String hashCode){
        ProfileVerifyMobile homepageVerify=new ProfileVerifyMobile();
        Bundle bundle=new Bundle();
        bundle.putString(MOBILE,mobileNo);
        bundle.putString("hash_key",hashCode);
        homepageVerify.setArguments(bundle);
        return homepageVerify;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the instance came from createInstance, because getArguments() is used directly.
        // A missing key leaves its field null.
        if(getArguments().getString(MOBILE)!=null){
            mobileNo=getArguments().getString(MOBILE);
        }
        if(getArguments().getString("hash_key")!=null){
            hashCode=getArguments().getString("hash_key");
        }

    }
    public interface OnMobileVerificationProfile{
        void onMobileNumberVerifySuccess(boolean b);
        void onMobileNumberVerifyFailed(boolean b,String error);
    }
}
