/*
 * Tests MyMaxAd and AdsManager against the ad SDK classes on the test classpath, which report
 * loads on the main looper and succeed only when a unit id is set. Where a unit id matters, it is
 * stored in Shared under its Config key before MyMaxAd is built. The tests check that a shown
 * rewarded ad reports its reward, that a banner lands in its container, that an interstitial with
 * no unit id reports the failure message, and that AdsManager answers false quickly.
 */
package com.zennetor.rummytip.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.zennetor.rummytip.AppTestBase;
import com.zennetor.rummytip.Config;
import com.zennetor.rummytip.utils.Shared;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyMaxAdTest extends AppTestBase {

    /**
     * JUnit 4 builds a new test instance for each test, so every test gets its own activity.
     */
    private final Activity activity = open(Activity.class, null);

    @Test
    public void loadedRewardedAdReportsTheRewardWhenShown() {
        new Shared(activity).putString(Config.MaxRewardedVideoUnitId, "stub-rewarded-01");
        MyMaxAd ads = new MyMaxAd(activity);
        AtomicReference<Boolean> rewarded = new AtomicReference<>();
        ads.createRewarded(new MyMaxAd.RewardedCallback() {
            @Override
            public void onRewarded(Boolean isReward) {
                rewarded.set(isReward);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(String error) {
            }
        });

        // show_rewarded_ad is called only after the load reports ready, because the ad ignores
        // showAd until it is loaded.
        waitUntil(ads::is_rewarded_video_loaded);
        ads.show_rewarded_ad();
        waitUntil(() -> rewarded.get() != null);
        assertTrue(rewarded.get());
    }

    @Test
    public void bannerAskedForBeforeStartUpLandsInItsContainerBesideAnEarlierInstance() {
        new Shared(activity).putString(Config.MaxBannerUnitId, "stub-banner-01");
        // An earlier instance is built and discarded first; the banner requested by the second
        // instance must still reach its container.
        new MyMaxAd(activity);
        FrameLayout container = new FrameLayout(activity);

        new MyMaxAd(activity).createBanner(container);
        waitUntil(() -> container.getChildCount() == 1);
    }

    @Test
    public void interstitialWithoutUnitIdReportsTheFailureMessage() {
        MyMaxAd ads = new MyMaxAd(activity);
        AtomicReference<String> error = new AtomicReference<>();
        ads.createInterstitial(new MyMaxAd.InterAdCallback() {
            @Override
            public void onInterAdClosed() {
            }

            @Override
            public void onInterAdFailedToLoad(String message) {
                error.set(message);
            }
        });

        waitUntil(() -> error.get() != null);
        // No interstitial unit id is stored here, so the load fails and its error message must
        // come through unchanged.
        assertEquals("No ad unit id", error.get());
        assertFalse(ads.is_interstitial_ad_loaded());
    }

    @Test
    public void adsManagerWithInterstitialsOffAnswersFalseWithoutWaiting() {
        AtomicReference<Boolean> answer = new AtomicReference<>();
        long start = System.currentTimeMillis();

        // No interstitial flag is stored in this test; the answer must be false and must arrive
        // within 2000 ms of the start.
        new AdsManager(activity, Config.timeOfDialogAds, new MyMaxAd(activity), answer::set).execute();

        waitUntil(() -> answer.get() != null);
        assertFalse(answer.get());
        assertTrue(System.currentTimeMillis() - start < 2000);
    }
}
