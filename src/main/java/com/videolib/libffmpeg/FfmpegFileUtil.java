package com.videolib.libffmpeg;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;

/**
 * The app's folders and the file helpers that the ffmpeg work uses.
 */
public class FfmpegFileUtil {
    /**
     * Work files: photo copies, slideshow frames, songs being prepared.
     */
    public static File tempDir;
    /**
     * What ffmpeg writes before it is moved to its place.
     */
    public static File outputDir;
    /**
     * The made videos.
     */
    public static File videoDir;
    /**
     * The chosen frame overlay, as a PNG.
     */
    public static File frameFile;

    /**
     * Places the folders in the application's storage.
     */
    public static void setup(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        tempDir = new File(root, "temp");
        outputDir = new File(root, "output");
        videoDir = new File(root, "videos");
        frameFile = new File(tempDir, "frame.png");
        tempDir.mkdirs();
        outputDir.mkdirs();
        videoDir.mkdirs();
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Length of a media file in ms, or 0 when it can't be read.
     */
    public static int getDuration(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return player.getDuration();
        } catch (Exception e) {
            return 0;
        } finally {
            player.release();
        }
    }
}
