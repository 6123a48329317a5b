package com.rennoro.application.support.common.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

object FileUtils {
    private const val TAG = "FileUtils"

    /**
     * Gives a File for a picked Uri. A file:// Uri is used as is; a content:// Uri is copied into
     * the app's cache under its display name. Returns null when the content cannot be read.
     */
    fun getFileFromUri(context: Context, uri: Uri): File? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path?.let { File(it) }
        }
        return try {
            val dir = File(context.cacheDir, "picked_files")
            dir.mkdirs()
            val file = File(dir, getFileName(context, uri))
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { stream ->
                FileOutputStream(file).use { output -> stream.copyTo(output) }
            }
            file
        } catch (e: Exception) {
            Log.e(TAG, "unable to copy $uri: ${e.message}")
            null
        }
    }

    /**
     * Size in bytes as readable text, e.g. 1536 gives "1.5 KB".
     */
    fun getReadableFileSize(size: Int): String {
        if (size <= 0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB")
        val group = (log10(size.toDouble()) / log10(1024.0)).toInt().coerceAtMost(units.size - 1)
        return DecimalFormat("#,##0.#").format(size / 1024.0.pow(group)) + " " + units[group]
    }

    private fun getFileName(context: Context, uri: Uri): String {
        var name: String? = null
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst() && !cursor.isNull(0)) name = cursor.getString(0)
            }
        // Only the last path part is kept, so a name can never point outside the cache folder.
        val safeName = name?.substringAfterLast('/')?.takeIf { it.isNotBlank() }
            ?: uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotBlank() }
        return safeName ?: "file_${System.currentTimeMillis()}"
    }
}
