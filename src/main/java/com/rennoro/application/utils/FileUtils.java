package com.rennoro.application.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.rennoro.application.model.CvUpload;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
 * The picked Uri as a File (see FilePath for how it is resolved); null when it cannot be read. And the upload of a
 * picked file (CV, resume, cover letter) to one of the server's upload URLs.
 */
public class FileUtils {

    /**
     * What an upload reports, on the main thread: the stored file's name, or why it failed.
     */
    public interface UploadListener {
        void onUploaded(String fileName);

        void onUploadFailed(String message);
    }

    public static File getFile(Context context, Uri uri) {
        String path = FilePath.getPath(context, uri);
        return path == null ? null : new File(path);
    }

    /**
     * Multipart POST of the file (part "file", with the job id as "jobId" when given) and the app's Authorization
     * header. The reply is read as CvUpload; its fileName names the stored file.
     */
    public static void upload(Context context, Uri uri, String url, String jobId, final UploadListener listener) {
        try {
            String mimeType = context.getContentResolver().getType(uri);
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", getFileName(context, uri), RequestBody.create(
                            MediaType.parse(mimeType != null ? mimeType : "application/octet-stream"), readBytes(context, uri)));
            if (jobId != null) {
                body.addFormDataPart("jobId", jobId);
            }
            Request.Builder request = new Request.Builder().url(url).post(body.build());
            for (Map.Entry<String, String> header : Utility.createHeader(context).entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            final Handler mainThread = new Handler(Looper.getMainLooper());
            new OkHttpClient().newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUploadFailed("Couldn't establish a reliable connection.");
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
                            CvUpload upload = null;
                            try {
                                upload = Utility.cStringToModel(CvUpload.class, reply);
                            } catch (Exception ignored) {
                            }
                            if (ok && upload != null && upload.getFileName() != null) {
                                listener.onUploaded(upload.getFileName());
                            } else {
                                listener.onUploadFailed(upload != null && upload.getMessage() != null
                                        ? upload.getMessage() : "Upload Failed");
                            }
                        }
                    });
                }
            });
        } catch (IOException e) {
            listener.onUploadFailed("Couldn't read the selected file.");
        }
    }

    private static byte[] readBytes(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("No data");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    public static String getFileName(Context context, Uri uri) {
        String name = null;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (index >= 0 && cursor.moveToFirst()) {
                name = cursor.getString(index);
            }
            cursor.close();
        }
        return !TextUtils.isEmpty(name) ? name : uri.getLastPathSegment();
    }
}
