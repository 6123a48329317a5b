package com.rennoro.application.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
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
import com.rennoro.application.model.CvUpload;
import com.rennoro.application.utils.Constants;
import com.rennoro.application.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
            uploadResume(data.getData());
        }
    }

    /**
     * Multipart POST of the file (part "file") to NEWSPAPER_JOB_RESUME_UPLOAD. The reply's
     * fileName is the resume id.
     */
    private void uploadResume(Uri uri) {
        Utility.showView(progress);
        tvChooseFile.setEnabled(false);
        try {
            String mimeType = getActivity().getContentResolver().getType(uri);
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", getFileName(uri), RequestBody.create(
                            MediaType.parse(mimeType != null ? mimeType : "application/octet-stream"), readBytes(uri)));
            if (jobId != null) {
                body.addFormDataPart("jobId", jobId);
            }
            Request.Builder request = new Request.Builder().url(Constants.NEWSPAPER_JOB_RESUME_UPLOAD).post(body.build());
            for (Map.Entry<String, String> header : Utility.createHeader(getActivity()).entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            final Handler mainThread = new Handler(Looper.getMainLooper());
            new OkHttpClient().newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            uploadFailed("Couldn't establish a reliable connection.");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final boolean ok = response.isSuccessful();
                    final String reply = response.body() != null ? response.body().string() : "";
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            CvUpload cvUpload = null;
                            try {
                                cvUpload = Utility.cStringToModel(CvUpload.class, reply);
                            } catch (Exception ignored) {
                            }
                            if (ok && cvUpload != null && cvUpload.getFileName() != null) {
                                uploadSucceeded(cvUpload.getFileName());
                            } else {
                                uploadFailed(cvUpload != null && cvUpload.getMessage() != null
                                        ? cvUpload.getMessage() : "Upload Failed");
                            }
                        }
                    });
                }
            });
        } catch (IOException e) {
            uploadFailed("Couldn't read the selected file.");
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

    private byte[] readBytes(Uri uri) throws IOException {
        InputStream in = getActivity().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("No data");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }

    private String getFileName(Uri uri) {
        String name = null;
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (index >= 0 && cursor.moveToFirst()) {
                name = cursor.getString(index);
            }
            cursor.close();
        }
        return name != null ? name : uri.getLastPathSegment();
    }
}
