package com.jalvomex.photomusic.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalvomex.photomusic.service.SerCreatorIma;

/**
 * Leaving the preview is confirmed: the frames stop and the screen closes.
 */
final class ConfirmExitListener implements DialogInterface.OnClickListener {
    final PreAct activity;

    ConfirmExitListener(PreAct activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.stopService(new Intent(this.activity, SerCreatorIma.class));
        this.activity.playbackRunner.pause();
        this.activity.finish();
    }
}
