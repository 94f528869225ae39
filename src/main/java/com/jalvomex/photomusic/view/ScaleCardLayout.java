/*
 * Sizes itself to the full offered width and a height in the app's frame ratio, then measures
 * children in that exact box.
 */
package com.jalvomex.photomusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalvomex.photomusic.MyApplication;

/**
 * Takes the width it is given and the height that keeps frameWidth:frameHeight.
 */
public class ScaleCardLayout extends FrameLayout {
    public ScaleCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying first keeps precision: width 1080 with a 1280x720 frame gives 1080 * 720 /
        // 1280 = 607 px, rounded down.
        int height = width * MyApplication.frameHeight / MyApplication.frameWidth;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
