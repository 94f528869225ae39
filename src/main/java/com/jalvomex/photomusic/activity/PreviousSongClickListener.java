/*
 * Forwards a click from any view to SongActEdit.onClick, as if the previous button had been
 * tapped.
 */
package com.jalvomex.photomusic.activity;

import android.view.View;

import com.Pro.MahaPro.videos.videomaker09.R;

/**
 * Does what the previous button does.
 */
final class PreviousSongClickListener implements View.OnClickListener {
    final SongActEdit activity;

    PreviousSongClickListener(SongActEdit activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        // The iv_previous view is looked up and passed instead of v, so the screen's handler sees
        // the previous button.
        this.activity.onClick(this.activity.findViewById(R.id.iv_previous));
    }
}
