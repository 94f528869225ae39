package com.jalvomex.photomusic.activity;

import android.view.View;

/**
 * While playing, goes 5 s on, not past the played range; else moves to the end marker.
 */
final class FastForwardClickListener implements View.OnClickListener {
    final SongActEdit activity;

    FastForwardClickListener(SongActEdit activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        SongActEdit edit = this.activity;
        if (edit.isPlaying) {
            int position = Math.min(edit.playEndMsec, edit.player.getCurrentPosition() + edit.playStartOffset + 5000);
            edit.player.seekTo(position - edit.playStartOffset);
        } else {
            edit.endMarker.requestFocus();
            edit.onMarkerFocus(edit.endMarker);
        }
    }
}
