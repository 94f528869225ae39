package com.jalvomex.photomusic.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Closes the music dialog and opens the music cutter; its song comes back as request 101.
 */
final class CutMusicListener implements View.OnClickListener {
    final PreAct activity;
    final AlertDialog dialog;

    CutMusicListener(PreAct activity, AlertDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
        this.activity.app.isResultPending = true;
        this.activity.startActivityForResult(new Intent(this.activity, SongActEdit.class), 101);
    }
}
