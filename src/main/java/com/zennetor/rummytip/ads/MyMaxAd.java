/*
 * Wraps the AppLovin MAX SDK for one activity: the constructor starts SDK initialization, and the
 * create methods build banner, interstitial, native and rewarded ads. Ad unit IDs are read from
 * Shared storage. A banner, interstitial or native create call made before initialization finishes
 * only stores its target and sets a pending flag; the init listener replays those calls later.
 * Load results go to the banner container, InterAdCallback, the native container through
 * NativeAdListener, or RewardedCallback. The show and is-loaded methods act on whatever objects
 * the create methods have built, and onDestroy releases them.
 */
package com.zennetor.rummytip.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.zennetor.rummytip.R;
import com.zennetor.rummytip.utils.Shared;

public class MyMaxAd {

    private final static String TAG = "MaxAd";


    /**
     * Container and callback arguments are stored even before initialization so the replay in the
     * init listener can reuse them; a second early call overwrites the first.
     */
    Activity activity;
    FrameLayout frameLayout;
    Shared shared;
    InterAdCallback interAdCallback;

    /**
     * Set only by the init listener; the banner, interstitial and native create methods build
     * nothing while it is false.
     */
    boolean adsInitializationCompleted=false;
    /**
     * These flags record create requests made before SDK init completed, so this instance's init
     * listener can replay them.
     */
    boolean createBanner=false;
    boolean createInter=false;
    boolean createNative=false;

    private FrameLayout nativeAdContainerView;

    // Banner Ad
    private MaxAdView adView;

    // Interstitial Ad
    private MaxInterstitialAd interstitialAd;

    // Rewarded Ad
    private MaxRewardedAd rewardedAd;

    // Native Ad
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd loadedNativeAd;

    public MyMaxAd(Activity activity) {
        this.activity = activity;
        shared=new Shared(activity);
        // The mediation provider is set on the SDK instance before initializeSdk is called.
        AppLovinSdk.getInstance( activity ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration){
                // AppLovin SDK is initialized, start loading ads
                adsInitializationCompleted=true;
                // Each flag is true only if its create method was called before initialization;
                // that create method resets the flag after building the ad.
                if(createBanner) {
                    createBanner(frameLayout);
                }
                if(createInter){
                    createInterstitial(interAdCallback);
                }

                if(createNative){
                    createNative(nativeAdContainerView);
                }

            }
        } );
    }

    public void createBanner(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
        // Once initialized, this builds the banner; otherwise it only marks it pending for the
        // init listener.
        if (adsInitializationCompleted) {
            adView = new MaxAdView(shared.getString("MaxBannerUnitId",""), activity);
            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    // Clearing first leaves the container holding only this banner, and this
                    // repeats on every load the view reports.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                }



                @Override
                public void onAdCollapsed(MaxAd ad) {

                }

                @Override
                public void onAdExpanded(MaxAd ad) {

                }
            });

            // The height comes from a dimension resource and the width fills the parent.
            int height = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
            adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            adView.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
            // The banner stays disabled and invisible after loading until show_banner_ad(true)
            // reveals it.
            adView.setEnabled(false);
            adView.setVisibility(View.INVISIBLE);
            adView.loadAd();
            createBanner=false;
        }else
            createBanner=true;
    }

    public void createNative(FrameLayout nativeAdContainerView) {
        this.nativeAdContainerView = nativeAdContainerView;
        if(adsInitializationCompleted) {
            // An unset preference yields an empty unit ID.
            nativeAdLoader = new MaxNativeAdLoader(shared.getString("MaxNativeUnitId",""), activity);
            nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(final MaxAd ad) {
                    // Ad revenue paid.
                }
            });
            nativeAdLoader.setNativeAdListener(new NativeAdListener());

            // A newly bound view is passed to each load; the result arrives in
            // NativeAdListener.onNativeAdLoaded.
            nativeAdLoader.loadAd(createNativeAdView());
            createNative=false;
        }else createNative=true;
    }

    private MaxNativeAdView createNativeAdView()
    {
        // Maps each native ad asset to a view ID in native_ad_layout, so that layout must contain
        // every ID listed here.
        final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder( R.layout.native_ad_layout)
                .setTitleTextViewId( R.id.title_text_view )
                .setBodyTextViewId( R.id.body_text_view )
                .setAdvertiserTextViewId( R.id.advertiser_textView )
                .setIconImageViewId( R.id.icon_image_view )
                .setMediaContentViewGroupId( R.id.media_view_container )
                .setCallToActionButtonId( R.id.cta_button )
                .build();

        return new MaxNativeAdView(binder, activity);
    }

    public void createInterstitial(InterAdCallback interAdCallback) {
        // Stored before the readiness check so a replayed call after initialization still reports
        // to this callback.
        this.interAdCallback = interAdCallback;
        if(adsInitializationCompleted) {
            // Create the interstitial ad object with the stored ad unit ID
            interstitialAd = new MaxInterstitialAd(shared.getString("MaxInterUnitId",""), activity);
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    Log.e(TAG, "onAdLoaded");

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Reports that the shown ad was dismissed; onResume is what loads a new one,
                    // and only when the mode flag is on.
                    interAdCallback.onInterAdClosed();

                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    Log.e(TAG, "onAdLoadFailed: " + error.toString());
                    // Forwards only the error message, while the log gets the full error text.
                    interAdCallback.onInterAdFailedToLoad(error.getMessage());


                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                }
            });
            interstitialAd.loadAd();
            createInter=false;
        }else {
            createInter=true;
        }


    }



    public void createRewarded(MyMaxAd.RewardedCallback rewardedCallback) {
        // Unlike the other create methods, this one does not check adsInitializationCompleted and
        // loads immediately.
        rewardedAd = MaxRewardedAd.getInstance( shared.getString("MaxRewardedVideoUnitId",""), activity);
        rewardedAd.setListener(new MaxRewardedAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                rewardedCallback.onAdLoaded();

            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}

            @Override
            public void onRewardedVideoCompleted(final MaxAd ad) {}

            @Override
            public void onRewardedVideoStarted(final MaxAd ad) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                rewardedCallback.onAdFailedToLoad(error.toString());
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}


            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward)
            {
                // The callback receives true only when the SDK reports the user earned the reward;
                // no other listener method calls onRewarded.
                rewardedCallback.onRewarded(true);

            }
        } );
        rewardedAd.loadAd();
    }

    public void show_banner_ad(boolean show) {
        // Does nothing until createBanner has actually built the view, which happens only after
        // initialization.
        if (adView == null) {
            return;
        }
        // Posting to the UI thread makes this callable from any thread; the checks inside change
        // state only when it differs.
        activity.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       if (show) {
                                           if (!adView.isEnabled())
                                               adView.setEnabled(true);

                                           if (adView.getVisibility() == View.INVISIBLE)
                                               adView.setVisibility(View.VISIBLE);

                                       } else {
                                           if (adView.isEnabled())
                                               adView.setEnabled(false);

                                           if (adView.getVisibility() != View.INVISIBLE)
                                               adView.setVisibility(View.INVISIBLE);
                                       }

                                   }
                               }
        );

    }

    public void show_interstitial_ad() {
        if (interstitialAd == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the ad is not ready, nothing is shown and no reload is started here.
                if (interstitialAd.isReady()) {
                    interstitialAd.showAd();
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        });

    }

    public void show_rewarded_ad() {
        if (rewardedAd == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // As with the interstitial, an ad that is not ready is only logged.
                if (rewardedAd.isReady()) {
                    rewardedAd.showAd();
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        });


    }

    public void show_native_ad(boolean show) {

    }

    /**
     * Used by AdsManager's polling loop; it reports false until createInterstitial has built the
     * ad after initialization.
     */
    public boolean is_interstitial_ad_loaded() {
        if (interstitialAd == null) {
            return false;
        } else
            return interstitialAd.isReady();

    }

    public boolean is_rewarded_video_loaded() {
        if (rewardedAd == null) {
            return false;
        }
        return rewardedAd.isReady();
    }


    /**
     * Reloads the existing interstitial on each resume while "ModeAdsInterstitial" is true, for
     * example after a shown ad was closed; it never creates one.
     */
    public void onResume() {
        if(shared.getBoolean("ModeAdsInterstitial",false)){
            if (interstitialAd!=null)
                interstitialAd.loadAd();
        }
    }

    public void onPause() {

    }

    /**
     * Releases the banner, the interstitial and the native ad currently held.
     */
    public void onDestroy() {
        if(adView!=null)
            adView.destroy();
        if(interstitialAd!=null)
            interstitialAd.destroy();

        if ( nativeAdLoader != null )
        {
            // Passes the most recently loaded native ad so the loader releases it along with
            // itself.
            nativeAdLoader.destroy( loadedNativeAd );
        }

    }
    public interface BannerAdCallback {
        void onBannerAdLoaded(View v);

        void onBannerAdFailedToLoad(String error);
    }


    /**
     * Implemented by the caller of createInterstitial to learn when a shown ad closes or a load
     * fails.
     */
    public interface InterAdCallback {
        void onInterAdClosed();
        void onInterAdFailedToLoad(String error);
    }
    public interface NativeAdCallback {
        void onNativeAdLoaded(MaxAdView adView);
        void onNativeAdFailedToLoad(String error);
    }
    /**
     * Receives rewarded-ad load success, load failure with the error text, and the reward event.
     */
    public interface RewardedCallback {
        void onRewarded(Boolean isReward);
        void onAdLoaded();
        void onAdFailedToLoad(String error);
    }
    /**
     * Keeps at most one loaded native ad and places its view into the stored container.
     */
    private class NativeAdListener extends MaxNativeAdListener
    {
        @Override
        public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
        {
            // Cleanup if we already showed an ad before
            if ( loadedNativeAd != null )
            {
                // The previous ad is released before the reference is replaced so it is not lost
                // unreleased.
                nativeAdLoader.destroy( loadedNativeAd );
            }

            loadedNativeAd = ad;
            // The container may be null when createNative was called with null; the ad is still
            // retained in loadedNativeAd.
            if( nativeAdContainerView != null )
            {
                nativeAdContainerView.removeAllViews();
                nativeAdContainerView.addView( nativeAdView );
            }
        }

        @Override
        public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

        @Override
        public void onNativeAdClicked(final MaxAd ad) {}
    }
}
