// Stand-in for the ad service's banner view, which never fills: it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    /**
     * Requests nothing here; the ad service's view fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {}
}
