/*
 * Makes the end marker fully opaque (alpha 255), then calls SongActEdit.setEndMarkerVisible for
 * the screen.
 */
package com.jalvomex.photomusic.activity;

final class ShowEndMarkerRunnable implements Runnable {
    final SongActEdit activity;

    ShowEndMarkerRunnable(SongActEdit activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        this.activity.endMarker.setAlpha(255);
        SongActEdit.setEndMarkerVisible(this.activity);
    }
}
