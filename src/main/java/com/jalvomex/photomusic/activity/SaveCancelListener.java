package com.jalvomex.photomusic.activity;

import android.content.DialogInterface;

/**
 * The name dialog is cancelled: the preview plays on.
 */
final class SaveCancelListener implements DialogInterface.OnClickListener {
    final PreAct activity;

    SaveCancelListener(PreAct activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.playbackRunner.start();
    }
}
