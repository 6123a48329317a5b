/*
 * Shows a dialog offering a new profile photo or removal of the current one. New photo opens the
 * system document picker limited to image types. The chosen Uri returns through onActivityResult
 * and is uploaded as a multipart request through Retrofit, along with the jsInfoId and a bearer
 * token from preferences. A successful upload closes the dialog, tells the host and clears the
 * stored profile picture. Remove only tells the host with null and closes; the removal itself is
 * left to the host. The host activity must implement OnProfilePictureChangeListener, or attaching
 * throws.
 */
package com.rennoro.application.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.rennoro.application.R;
import com.rennoro.application.httpretrofit.ProgressRequestBody;
import com.rennoro.application.httpretrofit.RetroAPIClient;
import com.rennoro.application.httpretrofit.RetroConstants;
import com.rennoro.application.model.PhotoResponse;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.FileUtils;
import com.rennoro.application.utils.Utility;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeProfilePicture extends DialogFragment implements View.OnClickListener, ProgressRequestBody.UploadCallbacks {
    private static final int SELECT_PHOTO = 100;
    private String TAG = this.getClass().getSimpleName();
    RelativeLayout relativeNewProfilePic;
    RelativeLayout relativeRemovePic;
    /**
     * Request code that onActivityResult matches against the picker's result.
     */
    int FILE_SELECT_CODE = 0;
    private String selectedFilePath;
    /**
     * Same value as Activity.RESULT_OK.
     */
    private int RESULT_OK = -1;
    OnProfilePictureChangeListener profilePictureChangeListener;

    public ChangeProfilePicture() {


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnProfilePictureChangeListener) {
            profilePictureChangeListener = (OnProfilePictureChangeListener) context;
        } else {
            throw new RuntimeException("OnInterfaceOfFragmentListener not implemented in context");
        }
    }

    public static ChangeProfilePicture createInstance() {

        return new ChangeProfilePicture();

    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_upload_dialogue, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        relativeNewProfilePic = (RelativeLayout) view.findViewById(R.id.relativeNewProfilePic);
        relativeNewProfilePic.setOnClickListener(this);
        relativeRemovePic = (RelativeLayout) view.findViewById(R.id.relativeRemovePic);
        relativeRemovePic.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeNewProfilePic:
                showFileChooser();

                break;
            case R.id.relativeRemovePic:
                // null is passed and the dialog closes at once; nothing is removed by this class.
                profilePictureChangeListener.onProfilePictureRemoved(null);
                getDialog().dismiss();
                break;
        }


    }

    /**
     * These upload callbacks are left empty. The progress dialog shown in uploadImage is the only
     * feedback during an upload.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onProgressUpdate(int percentage) {

    }

    private void showFileChooser() {
        String[] extraMimeTypes = {"image/jpg","image/bmp", "image/gif", "image/jpeg", "image/png"};
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes);
        try {
            // Started from the fragment, so the result is delivered to this fragment's
            // onActivityResult.
            startActivityForResult(intent, FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Utility.showLongToast(getActivity(), "Please install a File Chooser");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes do nothing, and the dialog stays open.
        if (requestCode == FILE_SELECT_CODE) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    //no data present
                    return;
                }
                Uri selectedFileUri = data.getData();
                // KitKat (4.4) and up
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uploadImage(selectedFileUri);
                }
            }
        }


    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)

    private void uploadImage(Uri fileUri) {
        // A new service is created for each upload.
        RetroConstants service = RetroAPIClient.getClient().create(RetroConstants.class);
        MultipartBody.Part file1 = prepareFilePart("file", fileUri);

        RequestBody jsInfoId = createPartFromString(PreferenceHelper.getJsInfoId(getActivity()));

        // The token is prefixed with "Bearer ". The parts are the image under the name "file" and
        // the jsInfoId as a form text part.
        Call<PhotoResponse> call = service.photoUpload("Bearer " + PreferenceHelper.getoAuth2Key(getActivity()), file1, jsInfoId);


        // Shown before the call is queued and dismissed on every outcome below.
        Utility.customProgressAlertDialog(getActivity(), "Please wait while we upload photo...");
        call.enqueue(new Callback<PhotoResponse>() {
            @Override
            public void onResponse(Call<PhotoResponse> call, Response<PhotoResponse> response) {
                // Non-2xx responses arrive here rather than in onFailure, so both paths give the
                // same toast and leave the dialog open.
                if (!response.isSuccessful()) {
                    Log.d("Upload::", "Failed");
                    Utility.dismissProgressAlertDialog();
                    Utility.showShortToast(getActivity(), "Upload Failed");
                    return;
                }
                Log.d("Upload::", "Success");
                // On success this dialog closes before the progress dialog. The host is then told
                // with true, and the stored profile picture is set to null.
                getDialog().dismiss();
                Utility.dismissProgressAlertDialog();
                Utility.showLongToast(getActivity(), "Photo uploaded sucessfully");
                profilePictureChangeListener.onProfilePictureChangeStatus(true);
                PreferenceHelper.setProfilePicture(getActivity(),null);
            }

            @Override
            public void onFailure(Call<PhotoResponse> call, Throwable t) {
                Log.d("Upload::", "Failed");
                Utility.dismissProgressAlertDialog();
                Utility.showShortToast(getActivity(), "Upload Failed");
            }
        });

    }

    @NonNull
    private RequestBody createPartFromString(String key) {
        return RequestBody.create(
                okhttp3.MultipartBody.FORM, key);
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)

    private MultipartBody.Part prepareFilePart(String partName, Uri fileUri) {
        // use the FileUtils to get the actual file by uri
        File file = FileUtils.getFile(getActivity(), fileUri);

        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse(getActivity().getContentResolver().getType(fileUri)),
                        file
                );
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Implemented by the host activity. onProfilePictureChange is never called in this class; the
     * other two report an upload and a removal.
     */
    public interface OnProfilePictureChangeListener {
        void onProfilePictureChange(String fileUri);

        void onProfilePictureChangeStatus(boolean isChanged);

        void onProfilePictureRemoved(String fileUri);

    }
}
