/*
 * Polls the SongActEdit preview player once a second and ends playback once its position reaches
 * the current song's duration. It reposts itself on every run, with or without a player, so it
 * keeps polling until its callbacks are removed from the handler.
 */
package com.jalvomex.photomusic.activity;

import android.util.Log;

import com.Pro.MahaPro.videos.videomaker09.R;

final class SongProgressChecker implements Runnable {
    final SongActEdit activity;

    SongProgressChecker(SongActEdit activity) {
        this.activity = activity;
    }

    public final void run() {
        if(this.activity.previewPlayer != null) {
            Log.d("hhhhhh", SongActEdit.getPreviewPlayer(this.activity).getCurrentPosition() + "________" + this.activity.currentSong.getDuration());
            if(SongActEdit.getPreviewPlayer(this.activity).getCurrentPosition() >= this.activity.currentSong.getDuration()) {
                this.activity.isPreviewPlaying = false;
                this.activity.playPreviewButton.setImageResource(R.drawable.ic_media_pause_dark);
                this.activity.previewPlayer.stop();
                this.activity.previewPlayer.reset();
                this.activity.previewPlayer.release();
                // Cleared after release so the next tick skips the finished player.
                SongActEdit.clearPreviewPlayer(this.activity);
            }
        }

        this.activity.handler.postDelayed(this, 1000);
    }
}
