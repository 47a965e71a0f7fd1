// Stand-in for the AppLovin MAX SDK: revenue callback (the stand-in never reports revenue).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
