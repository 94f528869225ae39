package com.jalvomex.photomusic.activity;

import android.view.View;

/**
 * While playing, goes 5 s back, not before the played range; else moves to the start marker.
 */
final class RewindClickListener implements View.OnClickListener {
    final SongActEdit activity;

    RewindClickListener(SongActEdit activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        SongActEdit edit = this.activity;
        if (edit.isPlaying) {
            int position = Math.max(edit.playStartMsec, edit.player.getCurrentPosition() + edit.playStartOffset - 5000);
            edit.player.seekTo(position - edit.playStartOffset);
        } else {
            edit.startMarker.requestFocus();
            edit.onMarkerFocus(edit.startMarker);
        }
    }
}
