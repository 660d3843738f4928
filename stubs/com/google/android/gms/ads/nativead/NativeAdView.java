// Stand-in for the Google Mobile Ads SDK's native ad view (ad service, not served here): a frame
// that holds the ad whose assets its child views show.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Only stored; the SDK view also records impressions and clicks.
        this.nativeAd = nativeAd;
    }
}
