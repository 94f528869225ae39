package com.jalvomex.photomusic.activity;

import android.media.MediaPlayer;

/**
 * The video is ready: its length shows and it plays.
 */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoActPlay activity;

    VideoPreparedListener(VideoActPlay activity) {
        super();
        this.activity = activity;
    }

    public final void onPrepared(MediaPlayer player) {
        int seconds = this.activity.videoView.getDuration() / 1000;
        this.activity.totalTimeText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        // MyVideoView tells hideControls, which schedules the progress updates.
        this.activity.videoView.start();
    }
}
