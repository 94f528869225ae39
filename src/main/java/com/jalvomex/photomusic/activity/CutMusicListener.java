package com.jalvomex.photomusic.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Closes the music dialog and opens the music cutter; its song comes back as request 101.
 */
final class CutMusicListener implements View.OnClickListener {
    final PreAct host;
    final AlertDialog dialog;
    final PreAct activity;

    CutMusicListener(PreAct host, AlertDialog dialog, PreAct activity) {
        super();
        this.host = host;
        this.dialog = dialog;
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
        this.activity.app.isResultPending = true;
        this.activity.startActivityForResult(new Intent(this.activity, SongActEdit.class), 101);
    }
}
