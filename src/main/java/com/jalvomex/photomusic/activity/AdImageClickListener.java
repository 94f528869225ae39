package com.jalvomex.photomusic.activity;

import android.app.Activity;
import android.view.View;

/**
 * The ad image of the preview or the player shows that screen's gift interstitial.
 */
final class AdImageClickListener implements View.OnClickListener {
    final Activity activity;

    AdImageClickListener(Activity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (this.activity instanceof PreAct) {
            ((PreAct) this.activity).fullGiftAd.show();
        } else {
            ((VideoActPlay) this.activity).interstitialAd.show();
        }
    }
}
