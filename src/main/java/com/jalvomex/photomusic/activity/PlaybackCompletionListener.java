package com.jalvomex.photomusic.activity;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final SongActEdit activity;

    PlaybackCompletionListener(SongActEdit activity) {
        super();
        this.activity = activity;
    }

    public final void onCompletion(MediaPlayer player) {
        this.activity.pausePlayback();
    }
}
