package com.jalvomex.photomusic.activity;

import android.view.View;

/**
 * The start card of the title screen.
 */
public class StartFrameFrag extends TitleCardFrag {
    private static StartFrameFrag instance;
    /**
     * The hint over the card, hidden once its tab is chosen.
     */
    static View tipLayout;

    public static StartFrameFrag getInstance() {
        return instance;
    }

    @Override
    void shown(View tip) {
        instance = this;
        tipLayout = tip;
    }
}
