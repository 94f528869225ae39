/*
 * Makes the start marker fully opaque (alpha 255), then calls SongActEdit.setStartMarkerVisible
 * for the screen.
 */
package com.jalvomex.photomusic.activity;

final class ShowStartMarkerRunnable implements Runnable {
    final SongActEdit activity;

    ShowStartMarkerRunnable(SongActEdit activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        this.activity.startMarker.setAlpha(255);
        SongActEdit.setStartMarkerVisible(this.activity);
    }
}
