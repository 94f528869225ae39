package com.jalvomex.photomusic.view;

/**
 * Told when a MyVideoView pauses or starts.
 */
public interface PlayPauseListener {
    void showControls();

    void hideControls();
}
