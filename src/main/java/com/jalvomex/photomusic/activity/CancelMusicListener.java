package com.jalvomex.photomusic.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Closes the music dialog and keeps the song.
 */
final class CancelMusicListener implements View.OnClickListener {
    final PreAct activity;
    final AlertDialog dialog;

    CancelMusicListener(PreAct activity, AlertDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
