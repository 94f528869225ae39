package com.jalvomex.photomusic.activity;

import android.view.View;

/**
 * Plays the waveform from the start marker, or pauses it.
 */
final class PlayClickListener implements View.OnClickListener {
    final SongActEdit activity;

    PlayClickListener(SongActEdit activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.onPlay(this.activity.startPos);
    }
}
