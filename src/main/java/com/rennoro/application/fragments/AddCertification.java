/*
 * Collects a certification name and a year in a title-less dialog and posts them to the server.
 * onAttach requires the host to implement CertificateListener, and onCreate reads the stored id
 * that goes with every request. Add validates the fields, builds a Certification from the trimmed
 * text and posts it as JSON with the app's headers. A success dismisses the dialog and notifies
 * the host; a failure only shows the server's message.
 */
package com.rennoro.application.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.model.Certification;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

/**
 * Dialog form that adds one certification (name and year) to the profile. The host activity must
 * implement CertificateListener.
 */
public class AddCertification extends DialogFragment implements View.OnClickListener {
    EditText editCertification, editYear;
    Button buttonAdd, buttonCancel;
    /**
     * Read once in onCreate and copied into each request body.
     */
    String jsinfoId;
    /**
     * Holds the most recent request; each valid Add click builds a new one.
     */
    HttpRequest httpRequest;
    private CertificateListener certificateListener;

    /**
     * Public and empty, so the framework can re-create the fragment; no arguments are used.
     */
    public AddCertification() {

    }

    public static AddCertification createInstance() {
        return new AddCertification();
    }

    /**
     * Implemented by the host activity. It is called only with true, after the server accepts the
     * certification.
     */
    public interface CertificateListener {
        void onCertificateAdded(boolean isSuccessful);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog gets its content, which happens
        // after onCreateDialog returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CertificateListener) {
            certificateListener = (CertificateListener) context;
        } else {
            // The dialog can therefore only be attached to an activity that implements
            // CertificateListener.
            throw new RuntimeException("OnInterfaceOfFragmentListener not implemented in context");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done after super.onStart, which shows the dialog, so the full-width size replaces
            // the theme's default window width.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is available here because onCreate runs after onAttach.
        jsinfoId = PreferenceHelper.getJsInfoId(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_add_certification, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        editCertification = (EditText) view.findViewById(R.id.editCertification);
        editYear = (EditText) view.findViewById(R.id.editYear);
        buttonAdd = (Button) view.findViewById(R.id.buttonAdd);
        buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        buttonAdd.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonCancel:
                getDialog().dismiss();
                break;
            case R.id.buttonAdd:
                // Both fields are required, and the year must have four digits.
                if (editCertification.getText().toString().trim().isEmpty()) {
                    editCertification.setError("Required");
                    editCertification.requestFocus();
                } else if (editYear.getText().toString().trim().length() != 4) {
                    editYear.setError("Enter the year, e.g. 2015");
                    editYear.requestFocus();
                } else {
                    addCertificationToServer();
                }
                break;
        }
    }

    private void addCertificationToServer() {
        // The dialog stays open until the server accepts the entry; a failure keeps the values.
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsCertificate/reg", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headerParams, JSONObject body) {
                    Dialog dialog = getDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    certificateListener.onCertificateAdded(true);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // The dialog stays open with the entered values, so Add can be pressed again.
                    Utility.showLongToastForErrorNoCode(getActivity(), errorMessage);
                }
            });
            // The request gets its headers and body before it is handed to the dispatcher.
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJson());
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }

    private JSONObject createJson() {
        Certification certification = new Certification();
        certification.setJsInfoId(jsinfoId);
        // The same trimmed text that passed validation is sent.
        certification.setCertificateName(editCertification.getText().toString().trim());
        certification.setYear(editYear.getText().toString().trim());
        return Utility.cModelToJsonObject(certification);
    }
}
