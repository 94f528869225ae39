package com.jalvomex.photomusic.activity;

import android.widget.TextView;

import com.Pro.MahaPro.videos.videomaker09.R;

/**
 * Once the song is set: its name is shown, its player prepared and the preview started.
 */
final class UiThreadRunnable implements Runnable {
    final PreAct activity;

    UiThreadRunnable(PreAct activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        this.activity.prepareMusic();
        ((TextView) this.activity.findViewById(R.id.txt_music)).setText(this.activity.app.selectedSong.title);
        this.activity.playbackRunner.start();
    }
}
