package com.jalvomex.photomusic.activity;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider between the rows of a list.
 */
final class ItemDecorationListener extends RecyclerView.ItemDecoration {
    final PreAct activity;
    final Drawable divider;

    ItemDecorationListener(PreAct activity, Drawable divider) {
        super();
        this.activity = activity;
        this.divider = divider;
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            this.divider.setBounds(left, top, right, top + this.divider.getIntrinsicHeight());
            this.divider.draw(canvas);
        }
    }
}
