package com.jalvomex.photomusic.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalvomex.photomusic.service.SerVideoCre;

/**
 * Stops making the video (the unfinished file goes with it) and returns to the start.
 */
final class ExitConfirmYesListener implements DialogInterface.OnClickListener {
    final ExitConfirmClickListener listener;

    ExitConfirmYesListener(ExitConfirmClickListener listener) {
        super();
        this.listener = listener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ProAct activity = this.listener.activity;
        activity.stopService(new Intent(activity, SerVideoCre.class));
        activity.startActivity(new Intent(activity, MainAct.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }
}
