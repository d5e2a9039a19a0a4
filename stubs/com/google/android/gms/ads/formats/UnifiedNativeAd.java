// Stand-in for the ad service's native ad, which never fills: no instance is ever delivered.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
