package com.jalvomex.photomusic.activity;

import android.media.MediaPlayer;

/**
 * At the end of the video the play button comes back and the bar returns to 0.
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoActPlay activity;

    VideoCompletionListener(VideoActPlay activity) {
        super();
        this.activity = activity;
    }

    public final void onCompletion(MediaPlayer player) {
        VideoActPlay.markPaused(this.activity);
        this.activity.showControls();
        this.activity.seekBar.setProgress(0);
    }
}
