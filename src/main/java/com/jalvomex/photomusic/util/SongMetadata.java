/*
 * Reads a song's title tag with MediaMetadataRetriever and falls back to the file name when the
 * tag is missing, empty or can't be read.
 */
package com.jalvomex.photomusic.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;

/**
 * What a song file tells of itself.
 */
public class SongMetadata {
    public String title;

    public SongMetadata(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        } catch (Exception e) {
            // A file the retriever can't open counts as having no title.
            title = null;
        } finally {
            // release is guarded on its own, so a failing release can't escape the constructor.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (TextUtils.isEmpty(title)) {
            title = new File(path).getName();
        }
    }
}
