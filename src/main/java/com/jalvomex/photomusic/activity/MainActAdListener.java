package com.jalvomex.photomusic.activity;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.google.android.gms.ads.AdListener;

final class MainActAdListener extends AdListener {
    final MainAct activity;

    MainActAdListener(MainAct activity) {
        super();
        this.activity = activity;
    }

    /**
     * Continues with the action stored in selectedButtonId, either creating or viewing a video.
     * Other ids run nothing, and MainAct.loadInterstitial runs in every case.
     */
    public final void onAdClosed() {
        switch(this.activity.selectedButtonId) {
            case R.id.btnCreateVideo: {
                this.activity.createVideo();
                break;
            }
            case R.id.btnViewVideo: {
                this.activity.viewVideo();
                break;
            }
        }

        MainAct.loadInterstitial(this.activity);
    }
}
