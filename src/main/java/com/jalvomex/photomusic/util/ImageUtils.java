/*
 * Letterboxes a bitmap into a new transparent ARGB bitmap of the given size, keeping its aspect
 * ratio.
 */
package com.jalvomex.photomusic.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ImageUtils {
    /**
     * The bitmap scaled to fit width x height, centred; the rest stays transparent.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The smaller ratio makes the whole image fit: 400x200 into 300x300 gives min(0.75, 1.5) =
        // 0.75, so a 300x150 image with 75 px clear above and below.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        RectF dst = new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        // A null source rect draws the whole bitmap, and FILTER_BITMAP_FLAG smooths the scaling.
        new Canvas(scaled).drawBitmap(bitmap, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaled;
    }
}
