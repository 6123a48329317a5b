/*
 * Presents a dialog that collects an email and/or mobile number from someone who arrived through a
 * referral, tagged with the referrer id passed to createInstance. The continue button validates
 * the fields, then posts the referrer id and the non-empty fields to the server. On success it
 * opens registration prefilled with the same values, sets the app-tour preference and finishes the
 * host activity. While the request is pending, showProgress turns the button into a disabled wait
 * state and hideProgress restores it.
 */
package com.rennoro.application.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.activity.RegisterAndApply;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.ReferViaLink;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

public class ReferViaDeepLink extends DialogFragment implements View.OnClickListener{

    EditText editCountryCode,editMobile,editEmail;
    RelativeLayout relativeLogin;
    TextView iconCross,tvRegister;
    ProgressBar progress;
    HttpRequest httpRequest;
    /**
     * The argument key shared by createInstance, which writes it, and onCreate, which reads it.
     */
    private static final String REFERRER = "referrer";
    /**
     * Stays null when no referrer argument was given; createJson then leaves the referrer id out
     * of the body.
     */
    String referrerId;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog's content is set, which is why
        // this happens right after super.onCreateDialog.
        dialog.getWindow().requestFeature(STYLE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.refer_via_deeplink_dialog, container, false);
        initViews(view);
        return view;
    }
    private void initViews(View v)
    {
        iconCross = (TextView)v.findViewById(R.id.iconCross);
        iconCross.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The close icon has its own listener, so onClick handles only the continue
                // button.
                getDialog().dismiss();
            }
        });

        editCountryCode = (EditText) v.findViewById(R.id.editCountryCode);
        editMobile = (EditText) v.findViewById(R.id.editMobile);
        editEmail = (EditText) v.findViewById(R.id.editEmail);
        relativeLogin = (RelativeLayout)v.findViewById(R.id.relativeLogin);
        tvRegister = (TextView) v.findViewById(R.id.tvRegister);
        progress = (ProgressBar)v.findViewById(R.id.progress);
        relativeLogin.setOnClickListener(this);
    }
    /**
     * Putting the referrer in the arguments Bundle lets it survive fragment recreation, unlike a
     * constructor parameter.
     */
    public static ReferViaDeepLink createInstance(String param) {
        ReferViaDeepLink fragment = new ReferViaDeepLink();
        Bundle args = new Bundle();
        args.putString(REFERRER, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null && getArguments().getString(REFERRER) != null) {
                referrerId = getArguments().getString(REFERRER);
            }
        }
        catch (NullPointerException e) {
            /* left intentionally blank */
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.relativeLogin) {
            // At least one of email and mobile is required. Only the email is format-checked, and
            // only when it is non-empty. For example, an empty email with mobile "123" passes,
            // while an empty mobile with email "abc" fails at the email check.
            if (TextUtils.isEmpty(editEmail.getText().toString()) && TextUtils.isEmpty(editMobile.getText().toString())) {
                editMobile.requestFocus();
                editMobile.setError(Constants.REQUIRED);
                Utility.showShortToast(getActivity(),"At least one value is required");
                return;
            } else if (!TextUtils.isEmpty(editEmail.getText().toString()) && !Utility.emailValidation(editEmail.getText().toString())) {
                editEmail.setError("Enter Valid Email Id");
                editEmail.requestFocus();
                return;
            }
            hitServerAndContinue();
        }
    }
    private void hitServerAndContinue(){
        // The button is disabled before sending, so repeated taps cannot dispatch a second request
        // while one is pending.
        showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST,
                    "/rest/mob/referFriend/saveInfo", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject jsonObject) {
                    // Registration is started with the typed values before the dialog closes. The
                    // host activity is then finished, so back does not return to it. A dialog the
                    // user closed meanwhile is left closed.
                    if (!isAdded()) return;
                    hideProgress();
                    startRegistrationPage();
                    getDialog().dismiss();
                    // The app-tour preference is stored as true before the host activity finishes.
                    PreferenceHelper.setAppTourPreferences(getActivity(),true);
                    getActivity().finish();
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    if (!isAdded()) return;
                    Utility.showShortToast(getActivity(), errCode + errMsg);
                    hideProgress();
                }
            });
            // If building or dispatching the request throws, the catch below restores the button
            // and shows the exception message.
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        }catch (Exception e){
            hideProgress();
            Utility.showShortToast(getActivity(),e.getMessage());
        }
    }
    /**
     * The "register" extra is always set; the mobile and email extras are added only when their
     * fields are non-empty.
     */
    private void startRegistrationPage(){
        Intent i = new Intent(getActivity(), RegisterAndApply.class);
        i.putExtra("register","register");
        if (!TextUtils.isEmpty(editMobile.getText().toString())) {
            i.putExtra("mobile", editMobile.getText().toString());
        }
        if (!TextUtils.isEmpty(editEmail.getText().toString())) {
            i.putExtra("email_detail", editEmail.getText().toString());
        }
        startActivity(i);
    }
    /**
     * Builds the request body from the referrer id and the non-empty fields only; anything blank
     * is left unset on the model.
     */
    private JSONObject createJson(){
        ReferViaLink rvl = new ReferViaLink();
        if(referrerId != null){
            rvl.setReferrerId(referrerId);
        }
        if(!TextUtils.isEmpty(editEmail.getText().toString())){
            rvl.setEmail(editEmail.getText().toString());
        }
        if(!TextUtils.isEmpty(editMobile.getText().toString())){
            rvl.setPhone(editMobile.getText().toString());
        }
        return Utility.cModelToJsonObject(rvl);
    }
    /**
     * Shows the spinner, swaps in the wait label and grey background, and disables the button.
     */
    void showProgress() {
        Utility.showView(progress);
        tvRegister.setText("Please wait...");
        tvRegister.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        relativeLogin.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_gray_rounded));
        // The SRC_IN filter with opaque white tints the spinner white.
        progress.getIndeterminateDrawable().setColorFilter(
                Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
        relativeLogin.setEnabled(false);
    }
    /**
     * Restores the label, icon and themed background, and re-enables the button. It is called on
     * failure and just before registration starts.
     */
    void hideProgress() {
        Utility.hideView(progress);
        tvRegister.setText("Continue to Registration");
        tvRegister.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.login, 0, 0, 0);
        relativeLogin.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.primary_theme_button));
        relativeLogin.setEnabled(true);
    }
}
