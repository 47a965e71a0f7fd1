package com.zennetor.rummytip;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zennetor.rummytip.utils.Shared;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric with the server stand-in answering its network calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String GAMES_SITE = "https://www.games-site.example/";

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        // Before the Application starts, since App.onCreate fetches at once.
        StubServer.start();
    }

    @After
    public void endTest() {
        // Ending the activities stops their timers and loads and removes their windows, so that
        // nothing of this test runs into the next.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        StubServer.reset();
    }

    /** Starts an activity as the host does; it ends with the test. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return launch(type, intent).get();
    }

    /** Starts an activity as the host does and hands back its lifecycle; it ends with the test. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Runs the main looper, with real time passing for network and timer threads, until done. */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            // The main looper's clock moves with real time, so delayed work such as animations runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Stores a config as the splash does, with the given ad modes and update prompt. */
    public static Shared storeConfig(boolean banner, boolean interstitial, boolean nativeAds, boolean update) {
        Shared shared = new Shared(RuntimeEnvironment.getApplication());
        shared.putSplashData(banner, interstitial, nativeAds, false, "banner-id", "native-id", "inter-id",
                "rewarded-id", update, "New version", "Please update", "Update", true, GAMES_SITE);
        return shared;
    }

    /** Starts, as the host does, the activity that the given one asked for. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to be started, was " + next);
        }
        return open(expected, next);
    }
}
