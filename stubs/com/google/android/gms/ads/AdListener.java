/*
 * Stand-in for the Google Mobile Ads SDK (not rebuilt): the listener of an ad, with the calls
 * the app's ads make. See README.md.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
