/*
 * Shows one tip handed over in the intent extras and lets the user mark it as a favorite or have
 * it read aloud, with volume and speed controls in a bottom sheet. Banner and interstitial ads
 * appear only when their mode flags in Shared are true. Leaving the screen, whether by the back
 * arrow or the system back key, goes through dialogLoading: AdsManager reports whether an ad is
 * ready, and the screen then either shows the interstitial, whose close callback finishes it, or
 * finishes at once. onCreate reads the extras before setTips and builds shared, myMaxAd,
 * text2Speech and audioManager before the methods that use them.
 */
package com.zennetor.rummytip.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zennetor.rummytip.Config;
import com.zennetor.rummytip.R;
import com.zennetor.rummytip.ads.AdsManager;
import com.zennetor.rummytip.ads.MyMaxAd;
import com.zennetor.rummytip.utils.Shared;
import com.zennetor.rummytip.utils.SharedFavorite;
import com.zennetor.rummytip.utils.Text2Speech;

import java.util.Locale;

public class DetailsActivity extends AppCompatActivity {

    private static final String TAG = DetailsActivity.class.getSimpleName();

    Shared shared;
    MyMaxAd myMaxAd;

    private RelativeLayout mBottomSheetLayout;
    private ImageView header_Arrow_Image;
    private BottomSheetBehavior sheetBehavior;

    FrameLayout frameLayoutAds;

    ImageView tipsImage, tipsImageFavorite, tipsImageBack, imagePlayTips, imageVolumeUp, imageVolumeDown, imageSpeedUp, imageSpeedDown;
    TextView tipsTextName, tipsTextContent, textPlayTips;
    SeekBar seekBarVolume, seekBarSpeed;

    /**
     * Filled from the intent extras; without extras they keep their defaults of 0, null and false.
     */
    private int tipsId;
    private String tipsName;
    private String tipsIcon;
    private String tipsContent;
    private boolean tipsFavorite;

    /**
     * Index into the speed table below; 3 maps to the normal rate of 1f.
     */
    int seekBarSpeedValue = 3;
    /**
     * Mirrors the volume bar's progress so the plus and minus buttons can step from it.
     */
    int seekBarVolumeValue;

    AudioManager audioManager;
    Text2Speech text2Speech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        mBottomSheetLayout = findViewById(R.id.bottom_sheet_layout);
        header_Arrow_Image = findViewById(R.id.bottom_sheet_arrow);

        tipsImage = findViewById(R.id.image_tips);
        tipsTextName = findViewById(R.id.text_tips_name);
        tipsTextContent = findViewById(R.id.text_tips_content);
        tipsImageFavorite = findViewById(R.id.image_tips_favorite);
        tipsImageBack = findViewById(R.id.image_tips_back);

        imagePlayTips = findViewById(R.id.image_play_tips);
        textPlayTips = findViewById(R.id.text_play_tips);

        seekBarVolume = findViewById(R.id.seek_bar_volume);
        imageVolumeUp = findViewById(R.id.image_volume_up);
        imageVolumeDown = findViewById(R.id.image_volume_down);

        seekBarSpeed = findViewById(R.id.seek_bar_speed);
        imageSpeedUp = findViewById(R.id.image_speed_up);
        imageSpeedDown = findViewById(R.id.image_speed_down);

        frameLayoutAds = findViewById(R.id.layoutAd);

        // tipsFavorite holds the current state, so each tap saves the opposite state through
        // SharedFavorite, recolors the star, and lets the next tap reverse it.
        tipsImageFavorite.setOnClickListener(v -> {
            if (tipsFavorite) {
                SharedFavorite.addFavorite(DetailsActivity.this, tipsId, false);
                tipsImageFavorite.setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_IN);
                tipsFavorite = false;
            } else {
                SharedFavorite.addFavorite(DetailsActivity.this, tipsId, true);
                tipsImageFavorite.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
                tipsFavorite = true;
            }
        });

        // The on-screen back arrow takes the same ad path as the system back key.
        tipsImageBack.setOnClickListener(v -> {
            dialogLoading();
        });

        // These must exist before the ad setup at the end of onCreate. text2Speech and
        // audioManager must be set before bottomSheetDialog, which uses both.
        shared = new Shared(this);
        myMaxAd = new MyMaxAd(this);

        text2Speech = new Text2Speech(this, Locale.ENGLISH);
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tipsId = bundle.getInt("TipsId");
            tipsName = bundle.getString("TipsName");
            tipsIcon = bundle.getString("TipsIcon");
            tipsContent = bundle.getString("TipsContent");
            tipsFavorite = bundle.getBoolean("TipsFavorite");
        }

        setTips();
        bottomSheetDialog();

        createBannerAds();
        // The interstitial is created when the screen opens, so it can load while the tip is read.
        // Its close callback is what finishes the activity after an ad.
        createInterstitialAds();
    }

    private void bottomSheetDialog() {
        sheetBehavior = BottomSheetBehavior.from(mBottomSheetLayout);
        // The sheet cannot be swiped fully away, so the playback controls stay reachable.
        sheetBehavior.setHideable(false);

        header_Arrow_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than expanded, including dragging or settling, expands the sheet
                // on a tap.
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Log.e(TAG, "onStateChanged: " + newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, so the arrow turns
                // from 0 to 180 degrees; halfway, 0.5 gives 90.
                header_Arrow_Image.setRotation(slideOffset * 180);
            }
        });

        // The tap changes the icon and label at once. The listener set below also resets them when
        // speech starts, finishes, stops or fails.
        imagePlayTips.setOnClickListener(v -> {
            if (text2Speech != null) {
                if (text2Speech.isSpeaking()) {
                    text2Speech.stop();
                    imagePlayTips.setImageResource(R.drawable.ic_play);
                    textPlayTips.setText(getResources().getString(R.string.text_play_voice));
                } else {
                    text2Speech.speak(tipsContent);
                    imagePlayTips.setImageResource(R.drawable.ic_stop);
                    textPlayTips.setText(getResources().getString(R.string.text_stop_voice));
                }
            }
        });

        text2Speech.setText2SpeechListener(new Text2Speech.OnText2SpeechListener() {
            @Override
            public void onStart() {
                imagePlayTips.setImageResource(R.drawable.ic_stop);
                textPlayTips.setText(getResources().getString(R.string.text_stop_voice));
            }

            @Override
            public void onDone() {
                imagePlayTips.setImageResource(R.drawable.ic_play);
                textPlayTips.setText(getResources().getString(R.string.text_play_voice));
            }

            @Override
            public void onStop() {
                imagePlayTips.setImageResource(R.drawable.ic_play);
                textPlayTips.setText(getResources().getString(R.string.text_play_voice));
            }

            @Override
            public void onError() {
                imagePlayTips.setImageResource(R.drawable.ic_play);
                textPlayTips.setText(getResources().getString(R.string.text_play_voice));
            }
        });

        // The bar's range equals the music stream's volume steps and starts at the current volume.
        // The listener is attached afterwards, so setting these values does not write the volume
        // back.
        seekBarVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBarVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        seekBarVolumeValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flags 0 change the volume without showing the system volume panel or playing a
                // sound.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                seekBarVolumeValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        imageVolumeUp.setOnClickListener(v -> {
            // SeekBar clamps setProgress to its range, so pressing plus at the maximum, or minus
            // at 0, leaves the volume unchanged.
            seekBarVolume.setProgress(seekBarVolumeValue + 1);
        });

        imageVolumeDown.setOnClickListener(v -> {
            seekBarVolume.setProgress(seekBarVolumeValue - 1);
        });

        // Called before setMax, while the default maximum of 100 still applies, so 3 is kept. No
        // listener is attached yet, so this does not call text2Speech.speed.
        seekBarSpeed.setProgress(seekBarSpeedValue);
        seekBarSpeed.setMax(6);
        seekBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBarSpeedValue = progress;
                // Each step adds 0.25 to the rate, giving (progress + 1) * 0.25: 0 gives 0.25, 3
                // gives 1 and 6 gives 1.75.
                switch (seekBarSpeedValue) {
                    case 0:
                        text2Speech.speed(0.25f);
                        break;

                    case 1:
                        text2Speech.speed(0.5f);
                        break;

                    case 2:
                        text2Speech.speed(0.75f);
                        break;

                    case 3:
                        text2Speech.speed(1f);
                        break;

                    case 4:
                        text2Speech.speed(1.25f);
                        break;

                    case 5:
                        text2Speech.speed(1.5f);
                        break;

                    case 6:
                        text2Speech.speed(1.75f);
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // These buttons are clamped to 0 through 6 by the bar, the same way as the volume buttons.
        imageSpeedUp.setOnClickListener(v -> {
            seekBarSpeed.setProgress(seekBarSpeedValue + 1);
        });

        imageSpeedDown.setOnClickListener(v -> {
            seekBarSpeed.setProgress(seekBarSpeedValue - 1);
        });
    }

    private void setTips() {
        Glide.with(this).load(tipsIcon).centerInside().into(tipsImage);
        tipsTextName.setText(tipsName);
        tipsTextContent.setText(tipsContent);

        // Gives the star the same colors the favorite toggle uses, so it matches the state passed
        // in the extras.
        if (tipsFavorite) {
            tipsImageFavorite.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        } else {
            tipsImageFavorite.setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_IN);
        }
    }

    private void back() {
        finish();
    }

    public void dialogLoading() {
        // A true result leads to showInterstitialAds; false finishes the screen without an ad.
        new AdsManager(this, Config.timeOfDialogAds, myMaxAd, new AdsManager.Callback() {
            @Override
            public void processData(Boolean adLoaded) {
                if (adLoaded) {
                    showInterstitialAds();
                } else {
                    back();
                }
            }
        }).execute();
    }

    // ----------------------------------- Interstitial Ads ------------------------------------- //

    public void createInterstitialAds() {
        if (shared.getBoolean(Config.ModeAdsInterstitial, false)) {
            myMaxAd.createInterstitial(new MyMaxAd.InterAdCallback() {
                @Override
                public void onInterAdClosed() {
                    // Closing the ad finishes the screen, so leaving after an interstitial happens
                    // here rather than in dialogLoading.
                    back();
                }

                @Override
                public void onInterAdFailedToLoad(String errorMsg) {

                }
            });
        }
    }

    private void showInterstitialAds() {
        // With the mode off the screen finishes at once. With the mode on and the ad ready it is
        // shown, and onInterAdClosed finishes the screen. With the mode on but no ad ready,
        // dialogLoading starts another AdsManager round.
        if (shared.getBoolean(Config.ModeAdsInterstitial, false)) {
            if (myMaxAd.is_interstitial_ad_loaded()) {
                myMaxAd.show_interstitial_ad();
            } else {
                dialogLoading();
            }
        } else {
            back();
        }
    }

    // --------------------------------------- Banner Ads --------------------------------------- //

    private void createBannerAds() {
        // The banner appears only when ModeAdsBanner is stored as true; the default false means no
        // banner.
        if (shared.getBoolean(Config.ModeAdsBanner, false)) {
            myMaxAd.createBanner(frameLayoutAds);
            myMaxAd.show_banner_ad(true);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    // Moves the bar to the stream volume read here, before super handles the key.
                    // setProgress fires the bar's listener, which writes that same volume back and
                    // updates seekBarVolumeValue.
                    seekBarVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
                return super.dispatchKeyEvent(event);
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    seekBarVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
                return super.dispatchKeyEvent(event);
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key does not finish the screen itself; that happens
        // only through back() on the ad path.
        dialogLoading();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only stops the reading: the engine stays for when the screen comes back, and onDestroy
        // shuts it down.
        text2Speech.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Speech stops before the engine is shut down, and the ad resources held by myMaxAd are
        // released with the screen.
        text2Speech.stop();
        text2Speech.shutdown();
        myMaxAd.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        myMaxAd.onPause();
    }
}
