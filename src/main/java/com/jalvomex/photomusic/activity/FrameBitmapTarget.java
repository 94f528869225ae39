package com.jalvomex.photomusic.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Shows a loaded slideshow frame in the preview, unless a later tick has moved on to another
 * frame while it loaded.
 */
final class FrameBitmapTarget extends SimpleTarget<Bitmap> {
    final PreAct activity;
    final String path;

    FrameBitmapTarget(PreAct activity) {
        super();
        this.activity = activity;
        this.path = activity.currentImagePath;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        if (this.path.equals(this.activity.currentImagePath)) {
            this.activity.previewImage.setImageBitmap(bitmap);
        }
    }
}
