/*
 * Checks how App starts push messaging under Robolectric. On a first start it fetches the push app
 * id from the config host, stores it in Shared and starts OneSignal with it. On a later start with
 * an id already stored, it starts OneSignal with that id and makes no new fetch. The OneSignal id
 * is read by reflection from the SDK's delayed init parameters.
 */
package com.zennetor.rummytip;

import com.onesignal.OneSignal;
import com.zennetor.rummytip.utils.Shared;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;

public class AppTest extends AppTestBase {

    /**
     * The id StubServer serves from the config host.
     */
    private static final String APP_ID = "5e1f0c2a-7b3d-4c9e-a1f2-3d4b5c6e7f80";

    /** The app id OneSignal was started with; it holds it while it waits for its own server. */
    private static String pushAppId() {
        // Private SDK fields; a change in the OneSignal SDK would break this lookup.
        Object params = ReflectionHelpers.getStaticField(OneSignal.class, "delayedInitParams");
        return ReflectionHelpers.getField(params, "appId");
    }

    @Test
    public void startStoresPushIdFromConfigHostAndStartsPush() {
        Shared shared = new Shared(RuntimeEnvironment.getApplication());
        // App.onCreate fetches on a background thread, so the test waits for the stored id to
        // appear.
        waitUntil(() -> !shared.getString(Config.OneSignalAppId, "").isEmpty());
        assertEquals(APP_ID, shared.getString(Config.OneSignalAppId, ""));
        assertEquals(APP_ID, pushAppId());
    }

    @Test
    public void laterStartWithStoredIdStartsPushWithoutFetching() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // Waiting for the first fetch to finish keeps its result from later overwriting the stored
        // id set below.
        waitUntil(() -> APP_ID.equals(app.shared.getString(Config.OneSignalAppId, "")));
        app.shared.putString(Config.OneSignalAppId, "stored-id");

        // A second onCreate stands for a later start with the id already stored.
        app.onCreate();
        // Gives any background fetch time to reach StubServer before requests are counted; the
        // next line then runs pending main-thread work once.
        Thread.sleep(500);
        waitUntil(() -> true);

        // The one request is the first start's fetch; the second start added none.
        assertEquals(1, StubServer.requests("/apps/app9/data.json"));
        assertEquals("stored-id", pushAppId());
    }
}
