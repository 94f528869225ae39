/*
 * Any change of the range seek bar stops the preview player, if there is one. The player is then
 * released and cleared through SongActEdit.clearPreviewPlayer, the preview is marked as not
 * playing, and the button shows the play icon.
 */
package com.jalvomex.photomusic.activity;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.jalvomex.photomusic.view.RangeSeekBar;

/**
 * A new range stops the preview, so the next play starts at the new start.
 */
final class RangeChangeListener implements RangeSeekBar.OnRangeSeekBarChangeListener {
    final SongActEdit activity;

    RangeChangeListener(SongActEdit activity) {
        super();
        this.activity = activity;
    }

    public final void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
        // Stop and release come before clearing, so the player is freed before the screen drops
        // its reference.
        if (this.activity.previewPlayer != null) {
            this.activity.previewPlayer.stop();
            this.activity.previewPlayer.release();
            SongActEdit.clearPreviewPlayer(this.activity);
        }
        // This runs even with no player, so the flag and icon always end in the stopped state.
        this.activity.isPreviewPlaying = false;
        this.activity.playPreviewButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
    }
}
