/*
 * Asks the Google Mobile Ads library for ads: a banner loads into a given AdView, and an
 * interstitial is built, pointed at its unit and asked to load in one call.
 */
package com.jalvomex.photomusic.util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdsUtils {
    private final Context context;

    public AdsUtils(Context context) {
        this.context = context;
    }

    public void loadBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A full-screen ad of the given unit, already asked to load.
     */
    public static InterstitialAd createInterstitial(Context context, String unitId) {
        InterstitialAd ad = new InterstitialAd(context);
        // The unit id has to be set before loadAd, as the library won't load an interstitial
        // without one.
        ad.setAdUnitId(unitId);
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }
}
