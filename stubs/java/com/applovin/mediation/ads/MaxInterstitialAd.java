// Stand-in for the AppLovin MAX SDK interstitial: loads when it has a unit id; showing reports displayed then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdListener listener;
    private volatile boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    ready = false;
                    if (listener != null) {
                        listener.onAdLoadFailed(adUnitId, new MaxError("No ad unit id"));
                    }
                } else {
                    ready = true;
                    if (listener != null) {
                        listener.onAdLoaded(new MaxAd(adUnitId));
                    }
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                MaxAd ad = new MaxAd(adUnitId);
                listener.onAdDisplayed(ad);
                listener.onAdHidden(ad);
            }
        });
    }
}
