package com.jalvomex.photomusic.view;

/**
 * Told when a MarkerView is touched, dragged, focused or moved with the arrow keys.
 */
public interface MarkerListener {
    void onMarkerTouchStart(float x);

    void onMarkerTouchMove(MarkerView marker, float x);

    void onMarkerTouchEnd(MarkerView marker);

    void onMarkerLeft(MarkerView marker, int velocity);

    void onMarkerRight(MarkerView marker, int velocity);

    void onMarkerEnter();

    void onMarkerFocus(MarkerView marker);
}
