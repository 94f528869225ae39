package com.jalvomex.photomusic.activity;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.google.android.gms.ads.AdListener;

final class NewActTitleAdListener extends AdListener {
    final NewActTitle activity;

    NewActTitleAdListener(NewActTitle activity) {
        super();
        this.activity = activity;
    }

    /**
     * Runs onDoneClicked only when Done was the pending action. loadInterstitial runs in every case.
     */
    public final void onAdClosed() {
        if(this.activity.selectedAction == R.id.action_done) {
            this.activity.onDoneClicked();
        }

        NewActTitle.loadInterstitial(this.activity);
    }
}
