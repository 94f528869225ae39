/*
 * Asks for confirmation before the exit action: a click opens an are_you_sure dialog whose Yes
 * button runs ExitConfirmYesListener and whose No button has no listener, so No only closes the
 * dialog.
 */
package com.jalvomex.photomusic.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.Pro.MahaPro.videos.videomaker09.R;

final class ExitConfirmClickListener implements View.OnClickListener {
    final ProAct activity;

    ExitConfirmClickListener(ProAct activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        (new AlertDialog.Builder(this.activity))
                .setTitle(R.string.are_you_sure)
                .setPositiveButton(this.activity.getString(R.string.st_yes), new ExitConfirmYesListener(this))
                .setNegativeButton(this.activity.getString(R.string.st_no), null)
                .create()
                .show();
    }
}
