package com.rennoro.application.fragments;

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
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.FileUtils;
import com.rennoro.application.utils.Utility;



/**
 * Dialog that picks a resume file and uploads it for a newspaper job. The uploaded file name is
 * the resume id handed to the host through OnResumeUploadListener, when the host implements it.
 */
public class NewspaperResumeUpload extends DialogFragment implements View.OnClickListener {

    private static final int FILE_SELECT_CODE = 11;
    private static final String JOB_ID = "jobId";
    TextView tvChooseFile, tvCancel;
    ProgressBar progress;
    OnResumeUploadListener onResumeUploadListener;
    String jobId;

    public interface OnResumeUploadListener {
        void resumeUploadSuccess(String resumeId);

        void resumeUploadFailed(String message);
    }

    public NewspaperResumeUpload() {

    }

    public static NewspaperResumeUpload createInstance() {
        return new NewspaperResumeUpload();
    }

    /**
     * The job id is sent with the file as the form field "jobId".
     */
    public static NewspaperResumeUpload createInstance(String jobId) {
        NewspaperResumeUpload fragment = new NewspaperResumeUpload();
        Bundle bundle = new Bundle();
        bundle.putString(JOB_ID, jobId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnResumeUploadListener) {
            onResumeUploadListener = (OnResumeUploadListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            jobId = getArguments().getString(JOB_ID);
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
        ((TextView) view.findViewById(R.id.tvUploadTitle)).setText("Upload your resume to apply for this job.");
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

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select your resume"), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Utility.showLongToast(getActivity(), "Please install a File Chooser");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_SELECT_CODE && resultCode == -1 && data != null && data.getData() != null) {
            Utility.showView(progress);
            tvChooseFile.setEnabled(false);
            FileUtils.upload(getActivity(), data.getData(), Constants.NEWSPAPER_JOB_RESUME_UPLOAD, jobId, new FileUtils.UploadListener() {
                @Override
                public void onUploaded(String fileName) {
                    uploadSucceeded(fileName);
                }

                @Override
                public void onUploadFailed(String message) {
                    uploadFailed(message);
                }
            });
        }
    }

    private void uploadSucceeded(String resumeId) {
        if (getActivity() == null) {
            return;
        }
        Utility.hideView(progress);
        Utility.showShortToast(getActivity(), "Resume uploaded");
        if (onResumeUploadListener != null) {
            onResumeUploadListener.resumeUploadSuccess(resumeId);
        }
        getDialog().dismiss();
    }

    private void uploadFailed(String message) {
        if (getActivity() == null) {
            return;
        }
        Utility.hideView(progress);
        tvChooseFile.setEnabled(true);
        if (onResumeUploadListener != null) {
            onResumeUploadListener.resumeUploadFailed(message);
        } else {
            Utility.showShortToast(getActivity(), message);
        }
    }

}
