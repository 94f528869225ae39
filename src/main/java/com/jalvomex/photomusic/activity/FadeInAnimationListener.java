package com.jalvomex.photomusic.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The play button stays shown when its fade-in ends.
 */
class FadeInAnimationListener implements Animation.AnimationListener {
    final VideoActPlay activity;
    final int visibility;

    FadeInAnimationListener(VideoActPlay activity) {
        this(activity, View.VISIBLE);
    }

    FadeInAnimationListener(VideoActPlay activity, int visibility) {
        super();
        this.activity = activity;
        this.visibility = visibility;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        this.activity.playPauseButton.setVisibility(this.visibility);
    }
}
