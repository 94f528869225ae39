package com.jalvomex.photomusic.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the device's storage settings, where space can be freed.
 */
final class GoToSettingsListener implements DialogInterface.OnClickListener {
    final PreAct activity;

    GoToSettingsListener(PreAct activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
    }
}
