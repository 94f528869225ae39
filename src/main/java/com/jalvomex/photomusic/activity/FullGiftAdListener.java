package com.jalvomex.photomusic.activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;

/**
 * The preview's gift interstitial loads again once closed.
 */
final class FullGiftAdListener extends AdListener {
    final PreAct activity;

    FullGiftAdListener(PreAct activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAdClosed() {
        this.activity.fullGiftAd.loadAd(new AdRequest.Builder().build());
    }
}
