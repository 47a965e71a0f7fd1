// Stand-in for the AppLovin MAX SDK native ad loader: a load with a unit id hands back the given view.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    // The stand-in never reports revenue, so the listener is not kept.
    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final MaxNativeAdView nativeAdView) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onNativeAdLoadFailed(adUnitId, new MaxError("No ad unit id"));
                } else {
                    nativeAdView.showText("Ad", adUnitId);
                    listener.onNativeAdLoaded(nativeAdView, new MaxAd(adUnitId));
                }
            }
        });
    }

    public void destroy(MaxAd ad) {
    }
}
