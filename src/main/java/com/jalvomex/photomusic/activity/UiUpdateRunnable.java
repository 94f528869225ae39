package com.jalvomex.photomusic.activity;

/**
 * Keeps the waveform, markers and playback line current, every 100 ms while the screen is open.
 */
final class UiUpdateRunnable implements Runnable {
    final SongActEdit activity;

    UiUpdateRunnable(SongActEdit activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        if (!this.activity.isFinishing()) {
            this.activity.updateDisplay();
            this.activity.handler.postDelayed(this, 100);
        }
    }
}
