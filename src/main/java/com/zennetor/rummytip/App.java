/*
 * Sets up the app process: on creation it publishes itself as a static instance, creates the
 * Shared preference helper and starts OneSignal push. The OneSignal app id comes from Shared when
 * one was stored before. Otherwise loadOneSignal fetches Config.jsonDataUrl through the lazily
 * built Volley queue, stores the id it finds and starts OneSignal with it. attachBaseContext
 * installs MultiDex before onCreate runs.
 */
package com.zennetor.rummytip;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.onesignal.OneSignal;
import com.zennetor.rummytip.utils.Shared;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application {

    private static final String TAG = App.class.getSimpleName();
    /**
     * Created in initApp and also read later by the Volley response callback, which stores the
     * fetched id through it.
     */
    Shared shared;
    private RequestQueue mRequestQueue;

    private static App mInstance;


    /**
     * Runs from onCreate and calls super.onCreate itself, so the base Application setup happens
     * here rather than in onCreate.
     */
    private void initApp() {
        super.onCreate();
        mInstance = this;

        shared = new Shared(this);

        // An empty stored id means none was fetched yet, so the network path runs. Once an id is
        // stored, later launches start OneSignal from it without asking the server again.
        if (shared.getString(Config.OneSignalAppId, "").isEmpty()) {
            loadOneSignal();
        } else {
            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
            OneSignal.initWithContext(this);
            OneSignal.setAppId(shared.getString(Config.OneSignalAppId, ""));
        }
    }

    public void loadOneSignal() {
        final RequestQueue queue = getRequestQueue();
        final StringRequest request = new StringRequest(
                Request.Method.GET, Config.jsonDataUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Expects a body shaped like {"config":{"one_signal_app_id":"..."}}. A
                            // missing object or key throws JSONException, which is dropped, so
                            // OneSignal stays unstarted for this launch.
                            JSONObject objectConfig = object.getJSONObject("config");

                            String valOneSignalAppId = objectConfig.getString("one_signal_app_id");
                            // An empty id is not stored, so the next launch fetches again.
                            if (!valOneSignalAppId.isEmpty()) {
                                shared.putString(Config.OneSignalAppId, valOneSignalAppId);

                                OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
                                OneSignal.initWithContext(App.this);
                                OneSignal.setAppId(shared.getString(Config.OneSignalAppId, ""));
                            }
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<String, String>();
            }
        };
        // Turns off Volley's response cache, so each fetch goes to the network.
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Returns null until onCreate has run initApp.
     */
    public static synchronized App getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on first use with the application context, so the queue outlives any single
            // activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // A shared tag lets every request added here be cancelled at once with the queue's
        // cancelAll(TAG).
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/zennetor/rummytip/App;->onCreate()V");
        // The DexBridge hook runs before initApp, so it sees the app before OneSignal or Shared
        // are set up.
        DexBridge.appClassOnCreateBefore(this);
        initApp();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext, so that the extra dex files are installed before
        // onCreate loads other classes.
        MultiDex.install(this);
    }
}
