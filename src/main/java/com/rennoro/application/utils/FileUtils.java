package com.rennoro.application.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The picked Uri as a File (see FilePath for how it is resolved); null when it cannot be read.
 */
public class FileUtils {

    public static File getFile(Context context, Uri uri) {
        String path = FilePath.getPath(context, uri);
        return path == null ? null : new File(path);
    }
}
