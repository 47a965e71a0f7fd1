/*
 * Start screen opened from the splash. Tapping start runs AdsManager with the shared MyMaxAd and
 * Config.timeOfDialogAds, and its callback either shows an interstitial or goes straight to
 * MainActivity; closing the interstitial also leads to MainActivity. Native and interstitial ads
 * are set up in onCreate only when the matching ModeAds flags stored in Shared are true. The
 * update dialog appears only on launches flagged by the splash. Pause, resume and destroy are
 * passed on to the same MyMaxAd.
 */
package com.zennetor.rummytip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zennetor.rummytip.Config;
import com.zennetor.rummytip.R;
import com.zennetor.rummytip.ads.AdsManager;
import com.zennetor.rummytip.ads.MyMaxAd;
import com.zennetor.rummytip.utils.Shared;
import com.zennetor.rummytip.utils.Utils;
import com.safedk.android.utils.Logger;

public class FirstActivity extends AppCompatActivity {

    private static final String TAG = "FirstActivity";
    private RelativeLayout btnStart;
    Shared shared;
    MyMaxAd myMaxAd;
    FrameLayout frameLayoutAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        btnStart = findViewById(R.id.btn_start);
        // Each tap goes through the ad loading step; MainActivity is never opened directly from
        // here.
        btnStart.setOnClickListener(v -> {
            dialogLoading();
        });
        this.overridePendingTransition(R.anim.animation_left_right, R.anim.animation_left_right);
        frameLayoutAds = findViewById(R.id.layoutAd);


        // Both helpers must exist before the three setup calls below, which read them.
        myMaxAd = new MyMaxAd(this);
        shared = new Shared(this);

        checkUpdate();
        createNativeAds();
        createInterstitialAds();

    }

    private void start() {
        safedk_FirstActivity_startActivity(this, new Intent(this, MainActivity.class));
    }

    private void checkUpdate() {
        Bundle extras = getIntent().getExtras();
        // Extras are null when the activity is started without any, so the dialog shows only when
        // the intent carries INTENT_SPLASH set to true and the stored UpdateState is also true.
        if (extras != null) {
            boolean value = extras.getBoolean("INTENT_SPLASH", false);
            if (value) {
                if (shared.getBoolean("UpdateState", false)) {
                    Utils.showDialogUpdate(FirstActivity.this, shared);
                }
            }
        }
    }

    public void dialogLoading() {
        new AdsManager(this, Config.timeOfDialogAds, myMaxAd, new AdsManager.Callback() {
            @Override
            public void processData(Boolean adLoaded) {
                // With an ad ready, the interstitial's close callback opens MainActivity;
                // otherwise navigation happens at once.
                if(adLoaded) {
                    showInterstitialAds();
                } else {
                    start();
                }
            }
        }).execute();
    }

    public void createInterstitialAds() {
        if (shared.getBoolean("ModeAdsInterstitial", false)) {
            myMaxAd.createInterstitial(new MyMaxAd.InterAdCallback() {
                @Override
                public void onInterAdClosed() {
                    start();
                }

                // Nothing happens on a load failure; only a close event opens MainActivity.
                @Override
                public void onInterAdFailedToLoad(String message) {
                }
            });
        }
    }

    private void showInterstitialAds() {
        if (shared.getBoolean("ModeAdsInterstitial", false)) {
            // If the ad is not ready yet, the AdsManager step runs again instead of navigating.
            if (myMaxAd.is_interstitial_ad_loaded()) {
                myMaxAd.show_interstitial_ad();
            } else {
                dialogLoading();
            }
        } else {
            // With interstitials switched off, the user goes straight on.
            start();
        }
    }

    public void createNativeAds() {
        if (shared.getBoolean("ModeAdsNative", false))  {
            myMaxAd.createNative(frameLayoutAds);
            myMaxAd.show_native_ad(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        myMaxAd.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        myMaxAd.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myMaxAd.onDestroy();
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void safedk_FirstActivity_startActivity(FirstActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/zennetor/rummytip/activity/FirstActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
