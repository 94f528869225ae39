package com.jalvomex.photomusic.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.activity.PreAct;
import com.videolib.libffmpeg.FfmpegExecutor;
import com.videolib.libffmpeg.FfmpegFileUtil;
import com.videolib.libffmpeg.FfmpegResponseHandler;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes the video: once SerCreatorIma has made every frame, ffmpeg joins them, each shown as long
 * as the preview shows it, with the selected song cut to the video's length and the chosen frame
 * over them. Stopping the service stops ffmpeg and deletes the unfinished file, never an older
 * video of the same name.
 */
public class SerVideoCre extends Service {
    /**
     * How far the running video is, in percent; -1 when it failed.
     */
    public static volatile int percent = 0;
    /**
     * The finished video, null until it is made.
     */
    public static volatile String videoPath;
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.?\\d*)");
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FfmpegExecutor ffmpeg;
    private File output;
    /**
     * Whether a video of this name was there before this run; ffmpeg does not overwrite it, and
     * it is never deleted.
     */
    private boolean existed;
    private float totalSeconds;
    private boolean cancelled;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String name = intent != null ? intent.getStringExtra("VideoName") : null;
        if (name == null) {
            name = PreAct.videoName;
        }
        percent = 0;
        videoPath = null;
        cancelled = false;
        ffmpeg = FfmpegExecutor.getInstance(this);
        FfmpegFileUtil.videoDir.mkdirs();
        output = new File(FfmpegFileUtil.videoDir, name);
        existed = output.exists();
        waitForFrames();
        return START_NOT_STICKY;
    }

    private void waitForFrames() {
        MyApplication app = MyApplication.getInstance();
        if (cancelled) {
            return;
        }
        if (app.imagePaths.size() < (app.imageInfos.size() - 1) * (SerCreatorIma.TRANSITION_FRAMES + 1) + 1) {
            mainHandler.postDelayed(this::waitForFrames, 200);
        } else {
            makeVideo(app, new ArrayList<>(app.imagePaths));
        }
    }

    private void makeVideo(MyApplication app, ArrayList<String> frames) {
        float tick = MyApplication.secondsPerTick;
        File list = new File(FfmpegFileUtil.tempDir, "frames.txt");
        totalSeconds = 0;
        try (PrintWriter writer = new PrintWriter(list)) {
            for (int i = 0; i < frames.size(); i++) {
                float seconds = i % (SerCreatorIma.TRANSITION_FRAMES + 1) == 0 ? MyApplication.subSteps * tick : tick;
                totalSeconds += seconds;
                writer.println("file '" + frames.get(i) + "'");
                writer.println(String.format(Locale.US, "duration %.3f", seconds));
            }
            // the concat demuxer takes the last duration only from a file that follows it
            writer.println("file '" + frames.get(frames.size() - 1) + "'");
        } catch (Exception e) {
            fail();
            return;
        }
        ArrayList<String> cmd = new ArrayList<>();
        // the song loops, as in the preview, and is cut to the video's length
        Collections.addAll(cmd, "-f", "concat", "-safe", "0", "-i", list.getAbsolutePath(), "-stream_loop", "-1",
                "-t", String.format(Locale.US, "%.3f", totalSeconds), "-i", app.selectedSong.path);
        if (app.frameResId != -1 && FfmpegFileUtil.frameFile.exists()) {
            Collections.addAll(cmd, "-i", FfmpegFileUtil.frameFile.getAbsolutePath(),
                    "-filter_complex", "[0:v][2:v]overlay=0:0[v]", "-map", "[v]");
        } else {
            Collections.addAll(cmd, "-map", "0:v");
        }
        Collections.addAll(cmd, "-map", "1:a", "-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p",
                "-r", String.valueOf(Math.round(1 / tick)), "-c:a", "aac", output.getAbsolutePath());
        ffmpeg.execute(cmd.toArray(new String[0]), new VideoResponseHandler());
    }

    private void fail() {
        if (!cancelled) {
            percent = -1;
        }
        // onDestroy deletes what this run wrote
        stopSelf();
    }

    @Override
    public void onDestroy() {
        cancelled = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (ffmpeg != null && videoPath == null) {
            ffmpeg.killRunningProcesses();
            if (!existed) {
                output.delete();
            }
        }
        super.onDestroy();
    }

    private final class VideoResponseHandler extends FfmpegResponseHandler {
        @Override
        public void onProgress(String line) {
            Matcher time = TIME.matcher(line);
            if (time.find() && !cancelled) {
                float seconds = Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                        + Float.parseFloat(time.group(3));
                percent = Math.min(99, (int) (seconds * 100 / totalSeconds));
            }
        }

        @Override
        public void onSuccess(String output) {
            if (cancelled) {
                // a video that ffmpeg ended just before the stop is not kept
                SerVideoCre.this.output.delete();
                return;
            }
            String path = SerVideoCre.this.output.getAbsolutePath();
            MediaScannerConnection.scanFile(SerVideoCre.this, new String[]{path}, new String[]{"video/mp4"}, null);
            videoPath = path;
            percent = 100;
            stopSelf();
        }

        @Override
        public void onFailure(String output) {
            fail();
        }
    }
}
