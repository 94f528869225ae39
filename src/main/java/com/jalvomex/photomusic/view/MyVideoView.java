/*
 * Lets a screen show its playback controls when the video pauses and hide them when it starts, by
 * hooking VideoView's pause and start.
 */
package com.jalvomex.photomusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its PlayPauseListener when it pauses and starts.
 */
public class MyVideoView extends VideoView {
    private PlayPauseListener listener;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayPauseListener(PlayPauseListener listener) {
        this.listener = listener;
    }

    @Override
    public void pause() {
        super.pause();
        // The listener is told after the player call; with none set this acts as a plain
        // VideoView.
        if (listener != null) {
            listener.showControls();
        }
    }

    @Override
    public void start() {
        super.start();
        if (listener != null) {
            listener.hideControls();
        }
    }
}
