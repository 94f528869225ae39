/*
 * Draws a gray track with a blue selected span and two round thumbs, and maps touch x to values so
 * the finger drags whichever thumb it lands nearer. The selection setters clamp each value between
 * its absolute bound and the other thumb, and every change redraws; the listener hears only touch
 * changes.
 */
package com.jalvomex.photomusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that choose a range of whole values (ms) between a minimum and a maximum.
 */
public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int absoluteMin = 0;
    private int absoluteMax = 100;
    private int selectedMin = 0;
    private int selectedMax = 100;
    private boolean draggingMin;
    private OnRangeSeekBarChangeListener listener;

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the bounds; a selection already set is not clamped to them.
     */
    public void setRangeValues(int min, int max) {
        absoluteMin = min;
        absoluteMax = max;
        invalidate();
    }

    public void setSelectedMinValue(int value) {
        // With range 0..10000 and max at 6000, setting 7000 gives min(7000, 6000) = 6000, then
        // max(0, 6000) = 6000: the thumbs meet rather than cross.
        selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax));
        invalidate();
    }

    public void setSelectedMaxValue(int value) {
        selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin));
        invalidate();
    }

    public Integer getSelectedMinValue() {
        return selectedMin;
    }

    public Integer getSelectedMaxValue() {
        return selectedMax;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Thumbs have a radius of a quarter of the height, and the track is inset by one radius at
     * each end so they are drawn whole.
     */
    private float thumbRadius() {
        return getHeight() / 4f;
    }

    private float valueToX(int value) {
        float r = thumbRadius();
        int span = Math.max(1, absoluteMax - absoluteMin);
        // span is at least 1, so min == max can't divide by zero. Width 440, height 80: r = 20, a
        // 400 px track, and 2500 of 0..10000 lands at 20 + 400 * 0.25 = 120.
        return r + (getWidth() - 2 * r) * (value - absoluteMin) / span;
    }

    private int xToValue(float x) {
        float r = thumbRadius();
        float fraction = (x - r) / Math.max(1f, getWidth() - 2 * r);
        fraction = Math.max(0f, Math.min(1f, fraction));
        // The inverse of valueToX; x past either end is clamped, so dragging off the edge gives
        // exactly min or max, and x = 120 above gives 2500.
        return absoluteMin + Math.round(fraction * (absoluteMax - absoluteMin));
    }

    /**
     * The thumb nearer to the touch follows the finger; the listener hears each move.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = xToValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ties, as when both thumbs overlap, go to the min thumb.
                draggingMin = Math.abs(event.getX() - valueToX(selectedMin)) <= Math.abs(event.getX() - valueToX(selectedMax));
                // Keeps a scrolling parent from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // UP applies the position too, so a tap with no move still sets the nearer thumb
                // to the tapped value and notifies.
                if (draggingMin) {
                    setSelectedMinValue(value);
                } else {
                    setSelectedMaxValue(value);
                }
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float r = thumbRadius();
        paint.setStrokeWidth(r / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(r, y, getWidth() - r, y, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        canvas.drawLine(valueToX(selectedMin), y, valueToX(selectedMax), y, paint);
        canvas.drawCircle(valueToX(selectedMin), y, r, paint);
        canvas.drawCircle(valueToX(selectedMax), y, r, paint);
    }
}
