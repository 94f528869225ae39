/*
 * Stand-in for the Google Mobile Ads SDK (not rebuilt): an ad request carries nothing here.
 * See README.md.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
