package com.jalvomex.photomusic.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.videolib.libffmpeg.FfmpegFileUtil;

import java.io.File;

public class AudioUtils {
    public static final String STORAGE_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;

    public static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Nothing is cached here, so there is nothing to refresh.
     */
    public static void refresh() {
    }

    /**
     * Length in ms, 0 when the file can't be read.
     */
    public static int getDuration(String path) {
        return FfmpegFileUtil.getDuration(path);
    }

    /**
     * A content Uri that other apps may read, served by the manifest's FileProvider.
     */
    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
