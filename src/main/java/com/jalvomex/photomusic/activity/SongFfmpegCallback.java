/*
 * Handles ffmpeg events for a SongActEdit trim. onSuccess only flags the activity as processed,
 * and onFinish reads that flag and forceReencode to choose between saving the output, retrying
 * once, or reporting failure; the other callbacks only log. forceReencode is the shared retry
 * state: it is cleared on save and on final failure, so each new trim starts at the first attempt.
 */
package com.jalvomex.photomusic.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.videolib.libffmpeg.FfmpegFileUtil;
import com.videolib.libffmpeg.FfmpegResponseHandler;
import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.util.AnalyticsTracker;

import java.io.File;

final class SongFfmpegCallback extends FfmpegResponseHandler {
    final SongActEdit activity;

    SongFfmpegCallback(SongActEdit activity) {
        super();
        this.activity = activity;
    }

    /**
     * Only calls markProcessed here. Saving and retrying are handled in onFinish.
     */
    @Override
    public final void onSuccess(String scanPath) {
        SongActEdit.markProcessed(activity);
        Log.d("devlog", "Success " + scanPath);
    }

    @Override
    public final void onFailure(String message) {
        Log.d("devlog", "FAILED with output: " + message);
    }

    @Override
    public final void onProgress(String progress) {
    }

    @Override
    public final void onStart() {
        Log.d("devlog", "onStart");
    }

    /**
     * If the output was saved, it becomes the selected song and the activity finishes with
     * RESULT_OK. Otherwise the first failure retries once through requestTrim, and a second
     * failure shows a toast.
     */
    @Override
    public final void onFinish() {
        Log.d("devlog", " finish ");
        if(this.activity.processed) {
            FfmpegFileUtil.getDuration(this.activity.outputPath);
            // Registers outputPath with the media store under "temp"; the result is only logged,
            // so a false value does not stop the save.
            boolean isSuccess = SongActEdit.addToMediaStore(this.activity, this.activity.outputPath, "temp");
            AnalyticsTracker.getInstance().track("MUSIC", 1);
            Log.d("devlog", "" + isSuccess);
            // The result always lands at tempDir/audio.mp3; an older file there is deleted so the
            // rename can take the name.
            File audioFile = new File(FfmpegFileUtil.tempDir, "audio.mp3");
            if(audioFile.exists()) {
                audioFile.delete();
            }

            SongActEdit.renameFile(new File(this.activity.outputPath), audioFile);
            this.activity.currentSong.path = audioFile.getAbsolutePath();
            // Duration is measured on the renamed file, after path has been updated.
            this.activity.currentSong.duration = FfmpegFileUtil.getDuration(audioFile.getAbsolutePath());
            MyApplication.getInstance().addSong(this.activity.currentSong);
            MyApplication.getInstance().selectedSong = this.activity.currentSong;
            this.activity.progressDialog.dismiss();
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            this.activity.forceReencode = false;
        } else if(!this.activity.forceReencode) {
            // Set before requestTrim so that, if this retry also ends unprocessed, onFinish takes
            // the failure branch instead of retrying again.
            this.activity.forceReencode = true;
            this.activity.progressDialog.dismiss();
            SongActEdit.requestTrim(this.activity, "temp");
        } else {
            Log.d("devlog", "fuczzzzzzzzzzzzzzzzz");
            // Analytics records 0 for a failed trim here and 1 on the saved branch above.
            AnalyticsTracker.getInstance().track("MUSIC", 0);
            this.activity.progressDialog.dismiss();
            Toast.makeText(this.activity, this.activity.getString(R.string.cut_music_failed), Toast.LENGTH_SHORT).show();
            this.activity.forceReencode = false;
        }
    }
}
