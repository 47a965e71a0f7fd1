/*
 * Robolectric tests of the splash screen, with responses set per path through StubServer.serve:
 * the config at CONFIG_PATH and an address lookup at /lookup.json. On success the splash is
 * expected to store ad flags, unit ids, the games site and the lookup's country, ip and org in
 * Shared, then start FirstActivity with INTENT_SPLASH and finish. With no network or a failed
 * request it shows layout_no_wifi, and btn_try_again asks again; a config missing keys, or a
 * lookup flagged as hosting, leaves the splash open.
 */
package com.zennetor.rummytip.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.zennetor.rummytip.AppTestBase;
import com.zennetor.rummytip.Config;
import com.zennetor.rummytip.R;
import com.zennetor.rummytip.utils.Shared;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    /**
     * The path the splash requests its config from; StubServer.requests counts the requests made
     * to it.
     */
    private static final String CONFIG_PATH = "/apps/app9/rummywealth.json";

    /**
     * Reads back, through the application context, the values the splash is expected to store.
     */
    private final Shared shared = new Shared(RuntimeEnvironment.getApplication());

    @Test
    public void storesConfigAndLookupThenOpensFirstScreen() {
        SplashActivity splash = open(SplashActivity.class, null);
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(Config.INTENT_SPLASH, false));
        assertTrue(splash.isFinishing());
        assertTrue(shared.getBoolean(Config.ModeAdsBanner, false));
        // The default here is true, so an absent key would also fail this assertFalse; only a
        // stored false passes.
        assertFalse(shared.getBoolean(Config.ModeAdsInterstitial, true));
        assertTrue(shared.getBoolean(Config.ModeAdsNative, false));
        assertEquals("stub-native-01", shared.getString(Config.MaxNativeUnitId, ""));
        assertEquals("stub-inter-01", shared.getString(Config.MaxInterUnitId, ""));
        assertEquals("Update", shared.getString(Config.UpdateAction, ""));
        assertEquals(GAMES_SITE, shared.getString(Config.WebSiteGames, ""));
        assertEquals("United Kingdom", shared.getString(Config.sharedCountry, ""));
        assertEquals("203.0.113.7", shared.getString(Config.sharedIp, ""));
        assertEquals("Example Org", shared.getString(Config.sharedOrg, ""));
        assertTrue(shared.getBoolean(Config.sharedDataCountryCompleted, false));
    }

    @Test
    public void withoutConnectionShowsRetryThatLoadsOnceConnectionIsBack() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored later; setting null makes the device appear
        // offline.
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        StubServer.serve(CONFIG_PATH, "not json");
        SplashActivity splash = open(SplashActivity.class, null);
        View noWifi = splash.findViewById(R.id.layout_no_wifi);
        waitUntil(() -> noWifi.getVisibility() == View.VISIBLE);

        StubServer.serve(CONFIG_PATH, null);
        splash.findViewById(R.id.btn_try_again).performClick();
        // The sleep and the always-true waitUntil give any request started by the retry time to
        // arrive before the count is read.
        Thread.sleep(300);
        waitUntil(() -> true);
        // After the offline open and one offline retry, only one request in total has reached the
        // config path; the online retry below must bring the count to exactly two.
        assertEquals(1, StubServer.requests(CONFIG_PATH));

        shadowOf(manager).setActiveNetworkInfo(network);
        splash.findViewById(R.id.btn_try_again).performClick();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(2, StubServer.requests(CONFIG_PATH));
    }

    @Test
    public void failedConfigRequestShowsRetryThatLoadsAgain() {
        // A server error, rather than a missing network, must lead to the same retry layout.
        StubServer.serve(CONFIG_PATH, StubServer.SERVER_ERROR);
        SplashActivity splash = open(SplashActivity.class, null);
        View noWifi = splash.findViewById(R.id.layout_no_wifi);
        waitUntil(() -> noWifi.getVisibility() == View.VISIBLE);

        StubServer.serve(CONFIG_PATH, null);
        splash.findViewById(R.id.btn_try_again).performClick();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
    }

    @Test
    public void configMissingKeyLeavesSplash() throws Exception {
        // A config holding only ModeAdsBanner counts as incomplete: the splash stays, and not even
        // that one flag gets stored.
        StubServer.serve(CONFIG_PATH, "{\"config\": {\"ModeAdsBanner\": true}}");
        assertSplashStays();
        assertFalse(shared.getBoolean(Config.ModeAdsBanner, false));
    }

    @Test
    public void hostingAddressKeepsSplash() throws Exception {
        // With hosting true in the lookup, sharedIsBT is set and the splash does not move on.
        StubServer.serve("/lookup.json", "{\"country\": \"X\", \"countryCode\": \"X\", \"city\": \"X\", \"query\": \"198.51.100.1\","
                + " \"timezone\": \"UTC\", \"isp\": \"Cloud\", \"org\": \"Cloud\", \"proxy\": false, \"hosting\": true}");
        assertSplashStays();
        assertTrue(shared.getBoolean(Config.sharedIsBT, false));
    }

    private void assertSplashStays() throws Exception {
        SplashActivity splash = open(SplashActivity.class, null);
        // Watches for 5.5 seconds in 100 ms steps, letting queued work run each time, so a delayed
        // start anywhere in that window would be caught before asserting none happened.
        long end = System.currentTimeMillis() + 5500;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            waitUntil(() -> true);
        }
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
