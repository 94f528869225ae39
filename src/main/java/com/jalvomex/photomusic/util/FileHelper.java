/*
 * Gives out one lazily built helper per process; calls after the first ignore the context they
 * pass and get that same instance.
 */
package com.jalvomex.photomusic.util;

import android.content.Context;

/**
 * One per application.
 */
public class FileHelper {
    private static FileHelper instance;
    private final Context context;

    private FileHelper(Context context) {
        this.context = context;
    }

    public static synchronized FileHelper getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the static instance holds no activity
            // alive.
            instance = new FileHelper(context.getApplicationContext());
        }
        return instance;
    }
}
