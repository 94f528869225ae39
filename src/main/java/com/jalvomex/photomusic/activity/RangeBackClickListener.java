/*
 * While the song plays, sets the range start to the current playback time in waveform pixels and
 * redraws. When not playing, a tap does nothing.
 */
package com.jalvomex.photomusic.activity;

import android.view.View;

/**
 * While playing, the range starts where the playback is.
 */
final class RangeBackClickListener implements View.OnClickListener {
    final SongActEdit activity;

    RangeBackClickListener(SongActEdit activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        SongActEdit edit = this.activity;
        if (edit.isPlaying) {
            // The player's position plus playStartOffset gives the time in the song, in ms.
            edit.startPos = edit.waveformView.millisecsToPixels(edit.player.getCurrentPosition() + edit.playStartOffset);
            edit.updateDisplay();
        }
    }
}
