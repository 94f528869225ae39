package com.jalvomex.photomusic.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Shows each loaded slideshow frame in the preview.
 */
final class FrameBitmapTarget extends SimpleTarget<Bitmap> {
    final PreAct activity;

    FrameBitmapTarget(PreAct activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        this.activity.previewImage.setImageBitmap(bitmap);
    }
}
