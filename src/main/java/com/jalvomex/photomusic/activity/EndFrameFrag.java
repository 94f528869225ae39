package com.jalvomex.photomusic.activity;

import android.view.View;

/**
 * The end card of the title screen.
 */
public class EndFrameFrag extends TitleCardFrag {
    private static EndFrameFrag instance;
    /**
     * The hint over the card, hidden once its tab is chosen.
     */
    static View tipLayout;

    public static EndFrameFrag getInstance() {
        return instance;
    }

    @Override
    void shown(View tip) {
        instance = this;
        tipLayout = tip;
    }
}
