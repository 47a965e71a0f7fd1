/*
 * Drives DetailsActivity with the extras the home screen sends and checks each of its controls.
 * These are the shown text, the favourite toggle, speech playback and its label, the speed and
 * volume buttons, and the banner slot. Speech is checked through Robolectric's TextToSpeech
 * shadow. Speed is read from the engine's private parameter bundle, and volume from the music
 * stream. The banner test first stores an ad config and starts the ad SDK as the splash would.
 */
package com.zennetor.rummytip.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.zennetor.rummytip.AppTestBase;
import com.zennetor.rummytip.Config;
import com.zennetor.rummytip.R;
import com.zennetor.rummytip.ads.MyMaxAd;
import com.zennetor.rummytip.utils.Shared;
import com.zennetor.rummytip.utils.SharedFavorite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailsActivityTest extends AppTestBase {

    /**
     * Also the key that SharedFavorite uses for this tip.
     */
    private static final int ID = 4;
    private static final String NAME = "Sort your cards early";
    private static final String CONTENT = "Group your cards by suit and rank as soon as they are dealt.";

    /** The extras HomeFragment.goToDetails puts. */
    private static Intent intent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        intent.putExtra("TipsId", ID);
        intent.putExtra("TipsName", NAME);
        intent.putExtra("TipsIcon", "https://data.example/apps/app9/images/tip1.png");
        intent.putExtra("TipsContent", CONTENT);
        intent.putExtra("TipsFavorite", false);
        return intent;
    }

    private static DetailsActivity open() {
        return open(DetailsActivity.class, intent());
    }

    @Test
    public void showsTheTipFromTheExtras() {
        DetailsActivity activity = open();

        assertEquals(NAME, ((TextView) activity.findViewById(R.id.text_tips_name)).getText().toString());
        assertEquals(CONTENT, ((TextView) activity.findViewById(R.id.text_tips_content)).getText().toString());
    }

    @Test
    public void heartStoresAndClearsTheFavourite() {
        DetailsActivity activity = open();
        View heart = activity.findViewById(R.id.image_tips_favorite);

        // The first click stores true for id 4 and the second click stores false.
        heart.performClick();
        assertTrue(SharedFavorite.loadFavorites(activity, ID));
        heart.performClick();
        assertFalse(SharedFavorite.loadFavorites(activity, ID));
    }

    @Test
    public void playReadsTheContentAndTheLabelReturnsWhenSpeechEnds() {
        DetailsActivity activity = open();
        TextView label = activity.findViewById(R.id.text_play_tips);

        activity.findViewById(R.id.image_play_tips).performClick();

        // The activity's engine is the last one created, so its shadow holds what was spoken.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(CONTENT, shadowOf(tts).getLastSpokenText());
        // Right after the click the label has changed to stop, before any engine callback has run.
        assertEquals(activity.getString(R.string.text_stop_voice), label.getText().toString());

        // Running the main looper delivers the completion Text2Speech posted, which restores the
        // label and clears isSpeaking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.text_play_voice), label.getText().toString());
        assertFalse(activity.text2Speech.isSpeaking());
    }

    @Test
    public void playStillReadsAfterTheScreenComesBackFromTheBackground() {
        // Going to the background and back checks that the engine still works after onStop and
        // onRestart.
        DetailsActivity activity = launch(DetailsActivity.class, intent()).pause().stop().restart().resume().get();

        activity.findViewById(R.id.image_play_tips).performClick();
        assertEquals(CONTENT, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void speedAndVolumeButtonsReachTheEngineAndTheStream() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Starts from volume 7 so that both directions have room, and each click can be traced as
        // one step.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        DetailsActivity activity = open();
        // setSpeechRate records the rate in this bundle as a whole percentage, so 125 means 1.25.
        Bundle params = ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams");

        activity.findViewById(R.id.image_speed_up).performClick();
        // One step up from the normal rate of 1.0 gives 1.25.
        assertEquals(125, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        activity.findViewById(R.id.image_speed_down).performClick();
        activity.findViewById(R.id.image_speed_down).performClick();
        // Two steps down from 1.25 give 1.0, then 0.75.
        assertEquals(75, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));

        activity.findViewById(R.id.image_volume_up).performClick();
        // Volume buttons move the music stream one step: 7 becomes 8, and two steps down give 6.
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.findViewById(R.id.image_volume_down).performClick();
        activity.findViewById(R.id.image_volume_down).performClick();
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void bannerModeShowsTheBannerInTheAdSlot() {
        Shared shared = new Shared(RuntimeEnvironment.getApplication());
        // Only banner mode and its unit id are stored; the other config keys keep their defaults.
        shared.putBoolean(Config.ModeAdsBanner, true);
        shared.putString(Config.MaxBannerUnitId, "stub-banner-01");
        // The splash starts the ad SDK before any tip opens.
        new MyMaxAd(Robolectric.buildActivity(SplashActivity.class).get());
        // Runs pending main-thread work once so the SDK start can proceed before the screen opens.
        waitUntil(() -> true);
        DetailsActivity activity = open();
        FrameLayout slot = activity.findViewById(R.id.layoutAd);

        // The ad loads in the background, so the test waits until the slot holds exactly one
        // MaxAdView.
        waitUntil(() -> slot.getChildCount() == 1 && slot.getChildAt(0) instanceof MaxAdView);
        assertEquals(View.VISIBLE, slot.getChildAt(0).getVisibility());
    }
}
