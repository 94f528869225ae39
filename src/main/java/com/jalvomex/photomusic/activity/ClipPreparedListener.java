package com.jalvomex.photomusic.activity;

import android.media.MediaPlayer;

/**
 * Starts the prepared preview at the range start.
 */
class ClipPreparedListener implements MediaPlayer.OnPreparedListener {
    final SongActEdit activity;

    ClipPreparedListener(SongActEdit activity) {
        super();
        this.activity = activity;
    }

    public final void onPrepared(MediaPlayer player) {
        // A player that another song has replaced meanwhile is released already.
        if (player == SongActEdit.getPreviewPlayer(this.activity)) {
            player.seekTo(SongActEdit.getRangeSeekBar(this.activity).getSelectedMinValue());
            player.start();
        }
    }
}
