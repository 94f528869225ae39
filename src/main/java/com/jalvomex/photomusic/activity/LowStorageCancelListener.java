package com.jalvomex.photomusic.activity;

import android.content.DialogInterface;

final class LowStorageCancelListener implements DialogInterface.OnClickListener {
    final PreAct activity;

    LowStorageCancelListener(PreAct activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
