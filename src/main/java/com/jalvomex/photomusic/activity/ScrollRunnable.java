package com.jalvomex.photomusic.activity;

/**
 * Scrolls the waveform towards the goal that onMarkerFocus set.
 */
final class ScrollRunnable implements Runnable {
    final SongActEdit activity;

    ScrollRunnable(SongActEdit activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        this.activity.updateDisplay();
    }
}
