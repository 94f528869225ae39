package com.jalvomex.photomusic.activity;

import android.view.View;

/**
 * The play button is hidden when its fade-out ends.
 */
final class FadeOutAnimationListener extends FadeInAnimationListener {
    FadeOutAnimationListener(VideoActPlay activity) {
        super(activity, View.INVISIBLE);
    }
}
