/*
 * Turns touches, focus and D-pad keys on a handle image into calls on its MarkerListener, which
 * does all the moving; the view keeps no position of its own. Touches report raw screen x, which
 * stays steady while the marker itself is moved under the finger.
 */
package com.jalvomex.photomusic.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The start or end handle of a range on the waveform.
 */
public class MarkerView extends ImageView {
    private MarkerListener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taking focus on touch sends later arrow keys to this marker and fires
                // onMarkerFocus through onFocusChanged.
                requestFocus();
                listener.onMarkerTouchStart(event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMarkerTouchMove(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onMarkerTouchEnd(this);
                break;
        }
        // Every touch is consumed, so MOVE and UP keep coming here after DOWN.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && listener != null) {
            listener.onMarkerFocus(this);
        }
    }

    /**
     * A held arrow key moves the marker faster the longer it repeats.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getRepeatCount is 0 on the first press, so velocity starts at 1 and grows by one per
        // auto-repeat: the event with repeat count 4 moves at 5.
        int velocity = 1 + event.getRepeatCount();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                listener.onMarkerLeft(this, velocity);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                listener.onMarkerRight(this, velocity);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                listener.onMarkerEnter();
                return true;
        }
        // Other keys fall through, so normal focus navigation still works.
        return super.onKeyDown(keyCode, event);
    }
}
