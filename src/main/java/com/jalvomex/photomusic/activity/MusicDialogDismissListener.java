package com.jalvomex.photomusic.activity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.Pro.MahaPro.videos.videomaker09.R;

/**
 * When the music dialog closes: the tried melody stops, the chosen song's name shows and the
 * preview plays on.
 */
final class MusicDialogDismissListener implements DialogInterface.OnDismissListener {
    final PreAct activity;

    MusicDialogDismissListener(PreAct activity) {
        super();
        this.activity = activity;
    }

    public final void onDismiss(DialogInterface dialog) {
        this.activity.stopMusic();
        if (this.activity.app.selectedSong != null) {
            ((TextView) this.activity.findViewById(R.id.txt_music)).setText(this.activity.app.selectedSong.title);
        }
        this.activity.playbackRunner.start();
    }
}
