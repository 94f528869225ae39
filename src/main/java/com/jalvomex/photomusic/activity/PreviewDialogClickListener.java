/*
 * Starts preview creation when any dialog button is clicked, since which is not checked. A
 * non-cancelable, indeterminate progress dialog is shown first. PreviewCreateRunnable then runs on
 * a new thread with that dialog, keeping the work off the UI thread.
 */
package com.jalvomex.photomusic.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.Pro.MahaPro.videos.videomaker09.R;

final class PreviewDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final NewActTitle activity;

    PreviewDialogClickListener(NewActTitle activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        final ProgressDialog progressDialog = new ProgressDialog(this.activity, R.style.Theme_MovieMaker_AlertDialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(this.activity.getString(R.string.creating_your_preview_));
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        new Thread(new PreviewCreateRunnable(this, progressDialog)).start();
    }
}
