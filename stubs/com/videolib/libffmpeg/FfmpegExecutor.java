/*
 * Replacement for the ffmpeg wrapper library (not served): runs the machine's ffmpeg binary with
 * the given arguments off the main thread and reports its output lines, its success or failure
 * and its end on the main looper. See README.md.
 */
package com.videolib.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FfmpegExecutor {
    private static FfmpegExecutor instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Process process;

    public static synchronized FfmpegExecutor getInstance(Context context) {
        if (instance == null) {
            instance = new FfmpegExecutor();
        }
        return instance;
    }

    /**
     * Starts ffmpeg at once, so that killRunningProcesses finds it; its output is read off the
     * main thread.
     */
    public void execute(String[] cmd, FfmpegResponseHandler handler) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(cmd));
        handler.onStart();
        Process running;
        try {
            running = new ProcessBuilder(command).redirectErrorStream(true).redirectInput(new File("/dev/null")).start();
        } catch (Exception e) {
            mainHandler.post(() -> finish(handler, false, e.toString()));
            return;
        }
        synchronized (this) {
            process = running;
        }
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            boolean success = false;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(running.getInputStream()));
                for (String line; (line = reader.readLine()) != null; ) {
                    output.append(line).append('\n');
                    final String progressLine = line;
                    mainHandler.post(() -> handler.onProgress(progressLine));
                }
                success = running.waitFor() == 0;
            } catch (Exception e) {
                output.append(e);
            }
            final boolean succeeded = success;
            mainHandler.post(() -> finish(handler, succeeded, output.toString()));
        }).start();
    }

    private static void finish(FfmpegResponseHandler handler, boolean success, String output) {
        if (success) {
            handler.onSuccess(output);
        } else {
            handler.onFailure(output);
        }
        handler.onFinish();
    }

    /**
     * Stops the running ffmpeg, if any, and waits until it has ended.
     */
    public synchronized void killRunningProcesses() {
        if (process != null) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            process = null;
        }
    }
}
