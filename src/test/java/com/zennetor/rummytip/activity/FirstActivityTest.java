/*
 * Opens FirstActivity as the splash does, after storing a config through AppTestBase.storeConfig.
 * Its four flags are banner, interstitial, native and update prompt. The tests check that start
 * leads to MainActivity, with an interstitial in between when it is on. They also check that the
 * update dialog shows the stored text and opens the store page, and that native mode fills the ad
 * slot.
 */
package com.zennetor.rummytip.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.FrameLayout;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.zennetor.rummytip.AppTestBase;
import com.zennetor.rummytip.Config;
import com.zennetor.rummytip.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirstActivityTest extends AppTestBase {

    /** FirstActivity as the splash opens it. */
    private static FirstActivity openFromSplash() {
        // The flag marks that the launch came from the splash.
        Intent intent = new Intent().putExtra(Config.INTENT_SPLASH, true);
        return open(FirstActivity.class, intent);
    }

    @Test
    public void startOpensMainScreen() {
        // All ad modes and the update prompt are off, so no dialog should show.
        storeConfig(false, false, false, false);
        FirstActivity first = openFromSplash();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        first.findViewById(R.id.btn_start).performClick();
        // Peek leaves the queued intent in place so startNext can take it and check its target.
        waitUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        startNext(first, MainActivity.class);
    }

    @Test
    public void startGoesThroughInterstitialWhenOn() {
        // Only the interstitial is on; the start click must wait until it has loaded.
        storeConfig(false, true, false, false);
        FirstActivity first = openFromSplash();
        waitUntil(() -> first.myMaxAd.is_interstitial_ad_loaded());

        first.findViewById(R.id.btn_start).performClick();
        waitUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        // The ad was shown and closed before the main screen opened.
        assertFalse(first.myMaxAd.is_interstitial_ad_loaded());
        startNext(first, MainActivity.class);
    }

    @Test
    public void updatePromptOpensStorePage() {
        // storeConfig also stores UpdateClosed as true, so this dialog can be cancelled.
        storeConfig(false, false, false, true);
        FirstActivity first = openFromSplash();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New version", shadowOf(dialog).getTitle().toString());
        assertEquals("Please update", shadowOf(dialog).getMessage().toString());

        // The positive button carries the stored action label and opens the store link.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent store = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The link is Config.AppUrl followed by the package name.
        assertEquals(Config.AppUrl + "com.zennetor.rummytip", store.getDataString());
    }

    @Test
    public void nativeAdShowsWhenOn() {
        storeConfig(false, false, true, false);
        FirstActivity first = openFromSplash();
        FrameLayout layoutAd = first.findViewById(R.id.layoutAd);
        // The native ad loads in the background, so the test waits for the slot's single child.
        waitUntil(() -> layoutAd.getChildCount() == 1);
        assertTrue(layoutAd.getChildAt(0) instanceof MaxNativeAdView);
    }
}
