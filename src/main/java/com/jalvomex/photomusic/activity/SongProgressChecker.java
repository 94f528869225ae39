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
        if(this.editActivity.mediaPlayer != null) {
            Log.d("hhhhhh", SongActEdit.getMediaPlayer(this.activity).getCurrentPosition() + "________" + SongActEdit.getSongItem(this.activity).getDuration());
            if(SongActEdit.getMediaPlayer(this.activity).getCurrentPosition() >= SongActEdit.getSongItem(this.activity).getDuration()) {
                this.editActivity.isPlaying = false;
                this.editActivity.playButton.setImageResource(R.drawable.ic_media_pause_dark);
                this.editActivity.mediaPlayer.stop();
                this.editActivity.mediaPlayer.reset();
                this.editActivity.mediaPlayer.release();
                SongActEdit.access$2500(editActivity);
            }
        }

        // Reschedules itself on every run, including after the player was released.
        this.editActivity.handler.postDelayed(this, 1000);
    }
}
