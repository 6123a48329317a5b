/*
 * Presents a login dialog that lets an existing user sign in before applying to a job. The job id,
 * questionnaire id and cover letter arrive as fragment arguments and are kept until a successful
 * login passes them to DefaultPage. Tapping the login view checks that both fields are filled,
 * refreshes the OAuth token first if Utility reports it expired, then posts the credentials. The
 * fragment is its own NetworkoAuth callback, so a finished token refresh continues straight into
 * the login request. showProgress and hideProgress switch the button between its busy and idle
 * looks around the request.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.activity.DefaultPage;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.UserDetailModel;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredLoginToApply extends DialogFragment implements View.OnClickListener, NetworkoAuth {
    ImageView imgClose;
    View relativeLogin;
    EditText editEmail, editPassword;

    HttpRequest httpRequest;
    ProgressBar progressBar;
    TextView tvLogin;
    /**
     * Filled from the arguments in onCreate and forwarded unchanged as extras to DefaultPage after
     * login.
     */
    String jobCreateId, questionId, coverLetter;


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before the dialog's content view is set, so this is
        // done while the dialog is being created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            // Runs in onStart, once the dialog window is ready: full screen width, and height that
            // wraps the content.
            d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Builds the dialog with its job data in arguments; startDefaultPage reuses the same three
     * keys as intent extras.
     */
    public static RegisteredLoginToApply createInstance(String jobCreateId, String questionId, String coverLetter) {
        RegisteredLoginToApply loginToApply = new RegisteredLoginToApply();
        Bundle bundle = new Bundle();
        bundle.putString("jobCreateId", jobCreateId);
        bundle.putString("questionaire", questionId);
        bundle.putString("coverletter", coverLetter);
        loginToApply.setArguments(bundle);
        return loginToApply;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The job and questionnaire ids are only assigned when present, so the fields stay
            // null otherwise; the cover letter is copied as is, null included.
            if (getArguments().getString("jobCreateId") != null) {
                jobCreateId = getArguments().getString("jobCreateId");
            }
            if (getArguments().getString("questionaire") != null) {
                questionId = getArguments().getString("questionaire");
            }
            coverLetter = getArguments().getString("coverletter");

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registered_login_pop, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        editEmail = view.findViewById(R.id.editEmail);
        editPassword = view.findViewById(R.id.editPassword);
        imgClose = view.findViewById(R.id.iconClose);
        relativeLogin = view.findViewById(R.id.relativeLogin);
        progressBar = view.findViewById(R.id.progress);
        tvLogin = view.findViewById(R.id.tvLogin);

        // Both views share this fragment's onClick, which tells them apart by view id.
        relativeLogin.setOnClickListener(this);
        imgClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iconClose:
                getDialog().dismiss();
                break;
            case R.id.relativeLogin:
                validateForm();
                break;
        }
    }

    /**
     * Checks the email and then the password; the first empty field gets the error and focus, and
     * nothing is sent.
     */
    private void validateForm() {
        if (TextUtils.isEmpty(editEmail.getText().toString())) {
            editEmail.setError(Constants.REQUIRED);
            editEmail.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(editPassword.getText().toString())) {
            editPassword.setError(Constants.REQUIRED);
            editPassword.requestFocus();
            return;
        }

        // An expired token is refreshed first, and the login then runs from
        // onAuthenticationUpdated; otherwise the request goes out at once.
        if (Utility.isTokenExpired(getActivity())) {
            Utility.checkOAuth(getActivity(), this, null);
        } else {
            loginWithServer();
        }
    }

    private void loginWithServer() {
        // Disables the login view so a second tap can't send a duplicate request while this one is
        // pending.
        showProgress();
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/userDetail/loginCheck", new HttpResponseListener() {
                @Override
                public void onSuccess(Map header, JSONObject json) {
                    // A response without a status key is ignored, so the button stays in its busy
                    // state.
                    if (json.has("status")) {
                        try {
                            if (json.getString("status").equalsIgnoreCase("success")) {
                                // The whole response JSON is stored as the user detail model
                                // before the next screen opens.
                                PreferenceHelper.setUserDetailModel(getActivity(), json.toString());
                                startDefaultPage();
                            } else {
                                hideProgress();
                                editEmail.requestFocus();
                                Utility.showLongToast(getActivity(), "Invalid Username or Password");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgress();
                        }
                    }
                }

                @Override
                public void onFailure(String statusCode, String message) {
                    hideProgress();
                    Utility.showLongToast(getActivity(), message.toString());
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            Utility.showLongToast(getActivity(), e.toString());
            hideProgress();
        }
    }


    /**
     * Opens DefaultPage and finishes the host activity. The questionnaire id and cover letter are
     * attached only together with a job id; without a job id a toast is shown and DefaultPage
     * still opens with no extras.
     */
    private void startDefaultPage(){
        Intent intent = new Intent(getActivity(), DefaultPage.class);
        if (!TextUtils.isEmpty(jobCreateId)){
            intent.putExtra("jobCreateId", jobCreateId);
            if (!TextUtils.isEmpty(questionId)){
                intent.putExtra("questionaire", questionId);
                intent.putExtra("coverletter", coverLetter);
            }
        }else{
            Utility.showShortToast(getActivity(),"Couldn't apply to this job right now !!");
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_fragment,R.anim.slide_out_fragment);
        getActivity().finish();
    }

    private JSONObject createJson() {
        UserDetailModel model = new UserDetailModel();
        model.setEmail(editEmail.getText().toString());
        model.setPassword(editPassword.getText().toString());
        // The user type is fixed at "JS" for every login sent from this dialog.
        model.setUserType("JS");
        return Utility.cModelToJsonObject(model);
    }

    /**
     * Busy state: spinner shown in white, label and icon replaced, gray background, clicks off.
     */
    void showProgress() {
        Utility.showView(progressBar);
        tvLogin.setText("Please wait...");
        tvLogin.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        relativeLogin.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_gray_rounded));
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        relativeLogin.setEnabled(false);
    }

    /**
     * Restores exactly what showProgress changed, including re-enabling the login view.
     */
    void hideProgress() {
        Utility.hideView(progressBar);
        tvLogin.setText("Login");
        tvLogin.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.login, 0, 0, 0);
        relativeLogin.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.primary_theme_button));
        relativeLogin.setEnabled(true);

    }

    /**
     * The success flag is not read; a login is attempted on every update callback.
     */
    @Override
    public void onAuthenticationUpdated(boolean success) {
        loginWithServer();
    }

    @Override
    public void onAuthenticationError(String statusCode, String message) {
        Utility.showLongToastForErrorNoCode(getActivity(), message);
    }
}
