package com.jalvomex.photomusic.activity;

import com.google.android.gms.ads.AdListener;

/**
 * The preview's interstitial: once closed, the video named by outputName is made and the next
 * ad loads.
 */
final class AdLoadListener extends AdListener {
    final PreAct activity;

    AdLoadListener(PreAct activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAdClosed() {
        if (this.activity.outputName != null) {
            PreAct.createVideo(this.activity);
        }
        PreAct.loadInterstitial(this.activity);
    }
}
