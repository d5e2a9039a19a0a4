// Stand-in for the ad service's interstitial ad, which never fills: it never loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void loadAd(AdRequest request) {}

    /**
     * Always false here; the ad service's interstitial turns true once an ad loads.
     */
    public boolean isLoaded() { return false; }

    public void show() {}
}
