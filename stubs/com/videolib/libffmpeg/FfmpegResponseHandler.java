/*
 * Replacement for the ffmpeg wrapper library (not served): what a run of ffmpeg reports, each
 * call on the main looper. See README.md.
 */
package com.videolib.libffmpeg;

public class FfmpegResponseHandler {
    public void onStart() {
    }

    /**
     * One line that ffmpeg wrote.
     */
    public void onProgress(String line) {
    }

    /**
     * ffmpeg ended with exit code 0; its whole output.
     */
    public void onSuccess(String output) {
    }

    /**
     * ffmpeg failed; its whole output.
     */
    public void onFailure(String output) {
    }

    /**
     * Last call of a run, after onSuccess or onFailure.
     */
    public void onFinish() {
    }
}
