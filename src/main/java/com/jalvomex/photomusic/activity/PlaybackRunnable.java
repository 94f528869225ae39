package com.jalvomex.photomusic.activity;

import com.jalvomex.photomusic.MyApplication;

/**
 * Drives the preview: one advanceFrame a tick while running.
 */
public final class PlaybackRunnable implements Runnable {
    final PreAct activity;
    boolean isRunning = false;

    PlaybackRunnable(PreAct activity) {
        super();
        this.activity = activity;
    }

    /**
     * Until SerCreatorIma has made a frame there is nothing to show, and the loader stays.
     */
    public final void run() {
        if (this.isRunning) {
            if (!this.activity.app.imagePaths.isEmpty()) {
                this.activity.advanceFrame();
            }
            this.activity.handler.postDelayed(this, (long) (MyApplication.secondsPerTick * 1000));
        }
    }

    public final void start() {
        if (!this.isRunning) {
            this.isRunning = true;
            PreAct.resumeMusic(this.activity);
            this.activity.handler.post(this);
        }
    }

    final void pause() {
        this.isRunning = false;
        this.activity.handler.removeCallbacks(this);
        PreAct.pauseMusic(this.activity);
    }

    /**
     * Stops; the next start plays from the first slot, with the music from its start.
     */
    public final void reset() {
        pause();
        this.activity.progress = 0;
        this.activity.imageIndex = 0;
        this.activity.subIndex = 0;
        if (this.activity.musicPlayer != null) {
            this.activity.musicPlayer.seekTo(0);
        }
    }
}
