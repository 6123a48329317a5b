/*
 * Streams a file into an OkHttp request in 4096-byte chunks. It posts each running percentage,
 * then onFinish or onError, to the main thread through a Handler so listeners can touch views.
 * contentType and contentLength come from the file's name and size, and writeTo does the copy.
 */
package com.rennoro.application.httpretrofit;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A request body that sends a file and reports, on the main thread, the share sent so far in
 * percent, then onFinish, or onError when the file cannot be read or sent.
 */
public class ProgressRequestBody extends RequestBody {

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    private static final int BUFFER_SIZE = 4096;

    private final File file;
    private final UploadCallbacks listener;
    /**
     * Bound to the main looper, so callbacks run on the UI thread in the order posted, whatever
     * thread calls writeTo.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // Unknown or missing extensions fall back to a generic binary type.
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long uploaded = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Percent of total bytes so far, rounded down; a 10000-byte file reports 40, 81,
                // then 100. The product is computed in long, and the zero check avoids dividing by
                // zero.
                final int percentage = total == 0 ? 100 : (int) (100 * uploaded / total);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgressUpdate(percentage);
                    }
                });
            }
        } catch (IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError();
                }
            });
            // Rethrown so the request fails; the finally block still closes the stream.
            throw e;
        } finally {
            if (in != null) in.close();
        }
        // Posted only when the loop ends without an exception.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish();
            }
        });
    }
}
