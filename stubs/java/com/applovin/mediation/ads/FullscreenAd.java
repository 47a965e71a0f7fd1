// Stand-in for the AppLovin MAX SDK: what its interstitial and rewarded ads share. A load succeeds
// when the ad has a unit id; showing a ready ad plays it through to its close.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd<L extends MaxAdListener> {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private L listener;
    private volatile boolean ready;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = adUnitId != null && !adUnitId.isEmpty();
            if (listener == null) {
                return;
            }
            if (ready) {
                listener.onAdLoaded(new MaxAd(adUnitId));
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError("No ad unit id"));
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
        handler.post(() -> {
            if (listener != null) {
                show(listener, new MaxAd(adUnitId));
            }
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }

    /** Reports what the user goes through, from display to close. */
    abstract void show(L listener, MaxAd ad);
}
