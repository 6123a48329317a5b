/*
 * Picks a file with the system chooser and uploads it through FileUtils.upload. In this class,
 * uploaded then posts the returned file name to the profile-update endpoint before dismissing. The
 * fields title, chooserTitle, uploadUrl and jobId are package-visible so a subclass can change
 * them in its constructor, as NewspaperResumeUpload does; uploaded and uploadFailed are the hooks
 * it overrides. The flow is onClick → showFileChooser → onActivityResult → FileUtils.upload →
 * uploaded or uploadFailed. The choose button stays disabled while an upload runs and is
 * re-enabled on any failure.
 */
package com.rennoro.application.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.OnResumeUpload;
import com.rennoro.application.model.Profile;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.FileUtils;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

/**
 * Shown before applying when the job seeker has no resume on file. It picks a file, uploads it to
 * CV_UPLOAD_USING_JAVA_URL and stores the returned file name as the profile's resume
 * (/rest/mob/jsInfo/updateResume). A host that implements OnResumeUpload is told the outcome.
 */
public class UploadCVDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Request code that ties the result arriving in onActivityResult to this picker.
     */
    private static final int FILE_SELECT_CODE = 12;
    TextView tvChooseFile, tvCancel;
    ProgressBar progress;
    OnResumeUpload onResumeUpload;
    HttpRequest httpRequest;
    /**
     * The dialog's line, the picker's title, where the file goes and the job id sent with it (none for a CV).
     */
    String title = "This job needs your CV. Upload it to apply.", chooserTitle = "Select your CV";
    String uploadUrl = Constants.CV_UPLOAD_USING_JAVA_URL, jobId;

    public UploadCVDialog() {

    }

    public static UploadCVDialog createInstance() {
        return new UploadCVDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is optional; without OnResumeUpload the outcome shows only as toasts.
        if (context instanceof OnResumeUpload) {
            onResumeUpload = (OnResumeUpload) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_upload_resume, container, false);
        ((TextView) view.findViewById(R.id.tvUploadTitle)).setText(title);
        tvChooseFile = (TextView) view.findViewById(R.id.tvChooseFile);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        tvChooseFile.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvChooseFile:
                showFileChooser();
                break;
            case R.id.tvCancel:
                getDialog().dismiss();
                break;
        }
    }

    void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type, limited by CATEGORY_OPENABLE to items that can be opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, chooserTitle), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Utility.showLongToast(getActivity(), "Please install a File Chooser");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results for other request codes, a cancelled picker, or a result with no URI.
        if (requestCode == FILE_SELECT_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Utility.showView(progress);
            // Disabled so a second file cannot be chosen while this upload runs; uploadFailed
            // turns it back on.
            tvChooseFile.setEnabled(false);
            FileUtils.upload(getActivity(), data.getData(), uploadUrl, jobId, new FileUtils.UploadListener() {
                @Override
                public void onUploaded(String fileName) {
                    uploaded(fileName);
                }

                @Override
                public void onUploadFailed(String message) {
                    uploadFailed(message);
                }
            });
        }
    }

    /**
     * Records the uploaded file as the job seeker's resume.
     */
    void uploaded(String fileName) {
        // The upload may finish after the dialog has gone; returning keeps it from touching a
        // detached fragment.
        if (getActivity() == null) {
            return;
        }
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/mob/jsInfo/updateResume", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    if (getActivity() == null) {
                        return;
                    }
                    Utility.hideView(progress);
                    Utility.showLongToast(getActivity(), "CV uploaded. You can apply now.");
                    if (onResumeUpload != null) {
                        onResumeUpload.onResumeUpload(true);
                    }
                    // Dismisses only after the resume is recorded and the host has been told.
                    getDialog().dismiss();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // A failed profile update takes the same path as a failed upload, so the
                    // button comes back and the host gets the message.
                    uploadFailed(errorMessage);
                }
            });
            httpRequest.setHeaderParams(Utility.createHeader(getActivity()));
            httpRequest.setJsonBody(createJsonResume(fileName));
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {
            // A request that cannot be built or sent is reported with a fixed message.
            uploadFailed("Upload Failed");
        }
    }

    private JSONObject createJsonResume(String fileName) {
        Profile profile = new Profile();
        // The body carries two fields: the job seeker id saved in preferences, and the uploaded
        // file name as the resume.
        profile.setJsInfoId(PreferenceHelper.getJsInfoId(getActivity()));
        profile.setResume(fileName);
        return Utility.cModelToJsonObject(profile);
    }

    void uploadFailed(String message) {
        if (getActivity() == null) {
            return;
        }
        Utility.hideView(progress);
        tvChooseFile.setEnabled(true);
        Utility.showShortToast(getActivity(), message);
        // onResumeUploadFailed receives false alongside the message.
        if (onResumeUpload != null) {
            onResumeUpload.onResumeUploadFailed(false, message);
        }
    }

}
