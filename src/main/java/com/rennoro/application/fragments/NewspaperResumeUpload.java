package com.rennoro.application.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

/**
 * Dialog that picks a resume file and uploads it for a newspaper job. The uploaded file name is
 * the resume id handed to the host through OnResumeUploadListener, when the host implements it.
 */
public class NewspaperResumeUpload extends UploadCVDialog {

    private static final String JOB_ID = "jobId";
    OnResumeUploadListener onResumeUploadListener;

    public interface OnResumeUploadListener {
        void resumeUploadSuccess(String resumeId);

        void resumeUploadFailed(String message);
    }

    public NewspaperResumeUpload() {
        title = "Upload your resume to apply for this job.";
        chooserTitle = "Select your resume";
        uploadUrl = Constants.NEWSPAPER_JOB_RESUME_UPLOAD;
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

    /**
     * The reply's fileName is the resume id, handed to the host.
     */
    @Override
    void uploaded(String resumeId) {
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

    @Override
    void uploadFailed(String message) {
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
