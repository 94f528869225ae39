package com.jalvomex.photomusic.view;

/**
 * Told when a WaveformView is drawn, touched or flung.
 */
public interface WaveformListener {
    void onWaveformDraw();

    void onWaveformTouchStart(float x);

    void onWaveformTouchMove(float x);

    void onWaveformTouchEnd();

    void onWaveformFling(float velocity);
}
