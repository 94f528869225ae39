package com.jalvomex.photomusic.activity;

import android.view.View;

import com.Pro.MahaPro.videos.videomaker09.R;

/**
 * Does what the next button does.
 */
final class NextSongClickListener implements View.OnClickListener {
    final SongActEdit activity;

    NextSongClickListener(SongActEdit activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.onClick(this.activity.findViewById(R.id.iv_next));
    }
}
