package com.jalvomex.photomusic.activity;

import android.util.Log;

import com.Pro.MahaPro.videos.videomaker09.R;

/**
 * Polls once a second. When the player position reaches the song's duration, playback stops, the
 * player is released and the button image changes.
 */
final class SongProgressChecker implements Runnable {
    final SongActEdit editActivity;
    final SongActEdit activity;

    SongProgressChecker(SongActEdit outerThis, SongActEdit activity) {
        this.editActivity = outerThis;
        this.activity = activity;
    }

    public final void run() {
        if(this.editActivity.previewPlayer != null) {
            Log.d("hhhhhh", SongActEdit.getPreviewPlayer(this.activity).getCurrentPosition() + "________" + this.activity.currentSong.getDuration());
            if(SongActEdit.getPreviewPlayer(this.activity).getCurrentPosition() >= this.activity.currentSong.getDuration()) {
                this.editActivity.isPreviewPlaying = false;
                this.editActivity.playPreviewButton.setImageResource(R.drawable.ic_media_pause_dark);
                this.editActivity.previewPlayer.stop();
                this.editActivity.previewPlayer.reset();
                this.editActivity.previewPlayer.release();
                SongActEdit.clearPreviewPlayer(editActivity);
            }
        }

        // Reschedules itself on every run, including after the player was released.
        this.editActivity.handler.postDelayed(this, 1000);
    }
}
