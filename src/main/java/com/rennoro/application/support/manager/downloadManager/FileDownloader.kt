/*
 * Runs one HTTP download per execute call, with the worker thread doing all network and file work
 * and the main thread doing all UI work. download turns every outcome, success or failure, into a
 * DownloadStatus. The posted runnable then hides the dialog before handing that status to the
 * callback.
 */
package com.rennoro.application.support.manager.downloadManager

import android.app.Activity
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.URLUtil
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.interfaces.Callback
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Downloads url into the app's own external files folder (the internal files folder when there
 * is no external storage) on a background thread, showing the loading dialog meanwhile, and
 * reports a DownloadStatus to callback on the main thread. fileType "DOCUMENT" saves under
 * Documents, anything else under Download.
 */
class FileDownloader(
    private val activity: Activity,
    private val url: String,
    private val fileType: String,
    private val callback: Callback<DownloadStatus>
) {
    private val tag = "FileDownloader"

    fun execute() {
        showLoadingDialog(activity, "Downloading...")
        thread(name = tag) {
            val status = download()
            // Posting to the main looper is needed because the dialog and the callback touch the
            // UI, which the worker thread must not do.
            Handler(Looper.getMainLooper()).post {
                hideLoadingDialog(activity)
                callback.callback(status)
            }
        }
    }

    private fun download(): DownloadStatus {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 30000
            connection.instanceFollowRedirects = true
            val responseCode = connection.responseCode
            // Only 2xx counts as success; a 404, for example, returns "Download failed (404)" and
            // writes no file.
            if (responseCode !in 200..299) {
                return DownloadStatus("Download failed ($responseCode)", false)
            }
            // The name comes from Content-Disposition, else the URL path, else the content type; a
            // file already there with that name is overwritten.
            val fileName = URLUtil.guessFileName(
                url, connection.getHeaderField("Content-Disposition"), connection.contentType
            )
            val file = File(targetFolder(), fileName)
            connection.inputStream.use { input ->
                FileOutputStream(file).use { output -> input.copyTo(output) }
            }
            Log.d(tag, "saved ${file.absolutePath}")
            DownloadStatus("Downloaded to ${file.absolutePath}", true)
        } catch (e: Exception) {
            Log.e(tag, "download of $url failed: $e")
            DownloadStatus("Download failed: ${e.message ?: e.javaClass.simpleName}", false)
        } finally {
            // The finally block runs on the early non-2xx return too, so that connection is also
            // disconnected.
            connection?.disconnect()
        }
    }

    private fun targetFolder(): File {
        val type = if (fileType.equals("DOCUMENT", ignoreCase = true)) Environment.DIRECTORY_DOCUMENTS
        else Environment.DIRECTORY_DOWNLOADS
        // getExternalFilesDir gives null when external storage is unavailable; mkdirs does nothing
        // harmful if the folder already exists.
        val folder = activity.getExternalFilesDir(type) ?: File(activity.filesDir, type)
        folder.mkdirs()
        return folder
    }
}
