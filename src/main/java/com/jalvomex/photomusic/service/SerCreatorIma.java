/*
 * onStartCommand bumps the static generation, copies app.imageInfos and hands the copy to a new
 * thread running makeFrames. The thread checks generation before each frame, and again on the main
 * thread before each path is appended, so a newer start or onDestroy halts an older run.
 * makeFrames holds two fitted photos at a time: loadPhoto decodes each one downsampled onto black,
 * and drawTransition blends them by theme. save then writes a JPEG at quality 90 and recycles the
 * bitmap. Output stops early at app.maxFrames slots, at the first photo that fails to load, or at
 * the first frame that fails to save.
 */
package com.jalvomex.photomusic.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.model.ImageInfo;
import com.jalvomex.photomusic.util.ImageUtils;
import com.videolib.libffmpeg.FfmpegFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Makes the slideshow frames of the selected theme: for each photo its own slot, then 21
 * transition frames towards the next photo, 22 slots a photo, the last photo one slot. Each frame
 * is a JPEG in the temp folder; its path is appended to app.imagePaths on the main thread. A new
 * start replaces the run before it.
 */
public class SerCreatorIma extends Service {
    /**
     * Order matters: drawTransition picks Slide by THEMES[1] and Zoom by THEMES[2]. Any other
     * name, THEMES[0] included, fades.
     */
    public static final String[] THEMES = {"Fade", "Slide", "Zoom"};
    /**
     * Each photo that has a next one takes this many slots plus one; the k = 0 slot shows the
     * photo alone.
     */
    public static final int TRANSITION_FRAMES = 21;
    /**
     * Number of the current run; a run that is no longer current stops and adds nothing.
     */
    private static volatile int generation = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Pre-increment gives this run its own number, which makeFrames compares with generation
        // to know it is still current.
        final int run = ++generation;
        // A null intent or a missing extra uses THEMES[0].
        final String theme = intent != null && intent.getStringExtra("selected_theme") != null
                ? intent.getStringExtra("selected_theme") : THEMES[0];
        final MyApplication app = MyApplication.getInstance();
        // The thread works on this copy, so later changes to app.imageInfos do not reach it.
        final ArrayList<ImageInfo> images = new ArrayList<>(app.imageInfos);
        new Thread(() -> makeFrames(app, images, theme, run)).start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Bumping generation makes a running makeFrames stop at its next check and drop its
        // pending appends.
        generation++;
        super.onDestroy();
    }

    private void makeFrames(MyApplication app, ArrayList<ImageInfo> images, String theme, int run) {
        File dir = new File(FfmpegFileUtil.tempDir, "frames");
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            // Files of earlier runs are deleted, and any with this run's own prefix are kept.
            if (!old.getName().startsWith("frame_" + run + "_")) {
                old.delete();
            }
        }
        int width = MyApplication.frameWidth;
        int height = MyApplication.frameHeight;
        Bitmap current = loadPhoto(images, 0, width, height);
        int slot = 0;
        // A photo that fails to load ends the loop: as next it leaves the one before with a single
        // slot and becomes current as null.
        for (int i = 0; i < images.size() && current != null; i++) {
            Bitmap next = i + 1 < images.size() ? loadPhoto(images, i + 1, width, height) : null;
            // For example, 3 photos give 22 + 22 + 1 = 45 slots.
            int frames = next == null ? 1 : TRANSITION_FRAMES + 1;
            for (int k = 0; k < frames; k++) {
                // Checked before every frame, so a superseded run, or one that reached
                // app.maxFrames, writes nothing more.
                if (run != generation || slot >= app.maxFrames) {
                    return;
                }
                Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // k / 22 runs from 0 up to 21/22 ≈ 0.95, so the next photo is first shown whole at
                // its own k = 0 slot.
                drawTransition(new Canvas(frame), theme, current, next, k / (float) (TRANSITION_FRAMES + 1));
                File file = new File(dir, "frame_" + run + "_" + slot + ".jpg");
                if (!save(frame, file)) {
                    return;
                }
                // Posts run in order, so paths arrive in slot order. The second check drops the
                // paths of a run that was superseded after its file was written.
                mainHandler.post(() -> {
                    if (run == generation) {
                        app.imagePaths.add(file.getAbsolutePath());
                    }
                });
                slot++;
            }
            current = next;
        }
    }

    /**
     * Photo i fitted into width x height on black.
     */
    private static Bitmap loadPhoto(ArrayList<ImageInfo> images, int i, int width, int height) {
        if (i >= images.size()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading pixels.
        options.inJustDecodeBounds = true;
        String path = images.get(i).path;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while halving once more would still leave both sides at least
        // the target. For example, 4000x3000 to 720x480: 2 gives 2000x1500, 4 gives 1000x750, and
        // 8 would give 500x375, so the sample size is 4.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap photo = BitmapFactory.decodeFile(path, options);
        // An unreadable file yields null, which ends the run in makeFrames.
        if (photo == null) {
            return null;
        }
        Bitmap fitted = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(fitted);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(ImageUtils.scaleBitmap(photo, width, height), 0, 0, null);
        return fitted;
    }

    /**
     * Draws photo "from" turning into photo "to" at the given part (0..1) of the transition; with
     * no "to", or at 0, just "from".
     */
    static void drawTransition(Canvas canvas, String theme, Bitmap from, Bitmap to, float part) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        canvas.drawColor(Color.BLACK);
        // part is 0 at each photo's first slot, and the last photo has no "to", so both cases show
        // the photo alone.
        if (to == null || part == 0) {
            canvas.drawBitmap(from, 0, 0, null);
        } else if (THEMES[1].equals(theme)) {
            // Slide: "from" moves left by part of the width while "to" enters from the right. At
            // part 0.5 on a 720 px width, "from" is at -360 and "to" at 360.
            canvas.drawBitmap(from, -part * width, 0, null);
            canvas.drawBitmap(to, (1 - part) * width, 0, null);
        } else if (THEMES[2].equals(theme)) {
            canvas.drawBitmap(from, 0, 0, null);
            canvas.save();
            // Zoom: "to" is drawn scaled by part about the centre, over the unscaled "from", and
            // restore undoes the scale.
            canvas.scale(part, part, width / 2f, height / 2f);
            canvas.drawBitmap(to, 0, 0, null);
            canvas.restore();
        } else {
            Paint paint = new Paint();
            canvas.drawBitmap(from, 0, 0, null);
            // Fade: "to" is drawn over "from" with alpha part * 255; for example, part 0.5 gives
            // 128.
            paint.setAlpha(Math.round(part * 255));
            canvas.drawBitmap(to, 0, 0, paint);
        }
    }

    private static boolean save(Bitmap frame, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        } finally {
            // The frame is recycled whether or not the write worked, so makeFrames must not use it
            // after save.
            frame.recycle();
        }
    }
}
