package com.jalvomex.photomusic.activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;

/**
 * The player's interstitial loads again once closed.
 */
final class PlayerAdListener extends AdListener {
    final VideoActPlay activity;

    PlayerAdListener(VideoActPlay activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAdClosed() {
        this.activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
