/*
 * Paints a song's selected range as a full-height band and the playback position as a red line,
 * both in timeline pixels shifted left by the scroll offset. The caller keeps range, offset and
 * position and pushes them in through setParameters and setPlayback; nothing here redraws, so they
 * show on the next draw. Touches go to the WaveformListener as start, move and end in view x, and
 * a fling as its horizontal velocity. Every draw ends with onWaveformDraw, so the listener can
 * keep its own views in step.
 */
package com.jalvomex.photomusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.audio.soundfile.SoundFile;

/**
 * The song's timeline, one pixel per mp3 frame of 1152 samples at 44.1 kHz: the selected range
 * and the playback position over it. It holds no sample levels, so it has one zoom level and,
 * with no frames, a length of 0.
 */
public class WaveformView extends View {
    /**
     * At 1152 samples per frame and 44100 Hz, one pixel is about 26.1 ms and a second is 38.28
     * pixels.
     */
    private static final int SAMPLE_RATE = 44100;
    private static final int SAMPLES_PER_FRAME = 1152;
    public Paint textPaint = new Paint();
    public float density = 1;
    public int[] cachedLevels;
    public boolean initialized = false;
    private final Paint selectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private final GestureDetector gestureDetector;
    private WaveformListener listener;
    private int selectionStart;
    private int selectionEnd;
    /**
     * Timeline pixel shown at the view's left edge; every drawn x subtracts it.
     */
    private int offset;
    private int playbackPos = -1;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(Color.rgb(0x90, 0xCA, 0xF9));
        playbackPaint.setColor(Color.RED);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only velocityX is passed on, in pixels per second as GestureDetector gives it.
                listener.onWaveformFling(velocityX);
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    /**
     * The SoundFile gives no sample levels, so the view stays without frames.
     */
    public void setSoundFile(SoundFile soundFile) {
        this.initialized = soundFile != null;
    }

    /**
     * With one zoom level and no frames, neither zoom is offered and the furthest position is 0.
     */
    public boolean canZoomIn() {
        return false;
    }

    public boolean canZoomOut() {
        return false;
    }

    public int getMaxPos() {
        return 0;
    }

    public int secondsToFrames(double seconds) {
        // Adding 0.5 before truncating rounds to the nearest frame: 1 s gives 38.28 + 0.5, so 38;
        // 1.5 s gives 57.42 + 0.5, so 57.
        return (int) (seconds * SAMPLE_RATE / SAMPLES_PER_FRAME + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        return pixels * (double) SAMPLES_PER_FRAME / SAMPLE_RATE;
    }

    public int pixelsToMillisecs(int pixels) {
        // Rounded to whole ms the same way: 38 pixels are 0.99265 s, so 993 ms.
        return (int) (pixelsToSeconds(pixels) * 1000.0 + 0.5);
    }

    public int millisecsToPixels(int msecs) {
        // 1000 ms gives 38 pixels, and 993 ms gives 38 back, so whole pixels survive the round
        // trip.
        return secondsToFrames(msecs / 1000.0);
    }

    public void setParameters(int start, int end, int offset) {
        this.selectionStart = start;
        this.selectionEnd = end;
        this.offset = offset;
    }

    /**
     * -1 hides the playback line.
     */
    public void setPlayback(int pos) {
        this.playbackPos = pos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A fling is reported on the UP event, which is then consumed here and skips
        // onWaveformTouchEnd.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onWaveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onWaveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onWaveformTouchEnd();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getMeasuredHeight();
        // A range scrolled past either edge is simply drawn off-canvas.
        canvas.drawRect(selectionStart - offset, 0, selectionEnd - offset, height, selectedPaint);
        if (playbackPos >= 0) {
            canvas.drawLine(playbackPos - offset, 0, playbackPos - offset, height, playbackPaint);
        }
        if (listener != null) {
            listener.onWaveformDraw();
        }
    }
}
