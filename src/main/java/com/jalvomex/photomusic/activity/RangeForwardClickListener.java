/*
 * While the song plays, sets the range end to the current playback time in waveform pixels and
 * redraws. When not playing, a tap does nothing.
 */
package com.jalvomex.photomusic.activity;

import android.view.View;

/**
 * While playing, the range ends where the playback is.
 */
final class RangeForwardClickListener implements View.OnClickListener {
    final SongActEdit activity;

    RangeForwardClickListener(SongActEdit activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        SongActEdit edit = this.activity;
        if (edit.isPlaying) {
            // The player's position plus playStartOffset gives the time in the song, in ms.
            edit.endPos = edit.waveformView.millisecsToPixels(edit.player.getCurrentPosition() + edit.playStartOffset);
            edit.updateDisplay();
        }
    }
}
