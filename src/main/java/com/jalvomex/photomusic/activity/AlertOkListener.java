package com.jalvomex.photomusic.activity;

import android.content.DialogInterface;

/**
 * OK of the error dialog closes the screen.
 */
final class AlertOkListener implements DialogInterface.OnClickListener {
    final SongActEdit activity;

    AlertOkListener(SongActEdit activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
