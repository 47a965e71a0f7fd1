/*
 * Fetches the app's remote JSON configuration, saves it through Shared, and then moves on to
 * FirstActivity. Two flags coordinate the exit: a background thread sets splashTimeIsFinish after
 * four seconds, the Volley response sets splashDataIsLoaded, and whichever finishes second calls
 * openFirstActivity. A request error, or no connection when the timer ends, shows the retry
 * layout, whose button reruns the fetch. openFirstActivity leaves only when SplashAdapter reports
 * data and a false bt flag.
 */
package com.zennetor.rummytip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zennetor.rummytip.App;
import com.zennetor.rummytip.R;
import com.zennetor.rummytip.ads.MyMaxAd;
import com.zennetor.rummytip.utils.Shared;
import com.zennetor.rummytip.utils.SplashAdapter;
import com.zennetor.rummytip.utils.Utils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";
    private RelativeLayout layoutNoWifi;
    private TextView btnTryAgain;
    Shared shared;
    SplashAdapter splashAdapter;
    /**
     * Written by the timer thread and read by the response callback, and the reverse for
     * splashDataIsLoaded, so either side can trigger navigation.
     */
    boolean splashTimeIsFinish = false;
    boolean splashDataIsLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        layoutNoWifi = findViewById(R.id.layout_no_wifi);
        btnTryAgain = findViewById(R.id.btn_try_again);

        // SplashAdapter is needed by openFirstActivity; Shared is written when the response
        // arrives.
        this.splashAdapter = new SplashAdapter(this);
        this.shared = new Shared(this);

        btnTryAgain.setOnClickListener(v -> {
            // Taps are ignored while Utils.getConnectionType returns 0.
            if (Utils.getConnectionType(SplashActivity.this) != 0) {
                loadAllData();
            }
        });
        loadAllData();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Minimum splash time; the finally block sets the flag even if the sleep is
                    // interrupted.
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    splashTimeIsFinish = true;
                    if (splashDataIsLoaded) {
                        // Runs on the timer thread, not the UI thread, when the data arrived
                        // first.
                        openFirstActivity();
                    } else {
                        // If data is still missing after 4 seconds with no connection, the retry
                        // screen appears. With a connection but a slow reply, nothing is shown:
                        // the response handler navigates later because splashTimeIsFinish is
                        // already true, and the error handler shows the retry screen.
                        if (Utils.getConnectionType(SplashActivity.this) == 0) {
                            // View changes are posted to the UI thread because this code runs on
                            // the timer thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layoutNoWifi.setVisibility(View.VISIBLE);
                                    btnTryAgain.setEnabled(true);
                                }
                            });
                        }
                    }
                }
            }
        }).start();
    }

    private void openFirstActivity() {
        // Does nothing until the data flag is set. Both navigation branches end with finish, so
        // the splash leaves the back stack; when bt is true the user stays here.
        if (splashDataIsLoaded) {
            if (splashAdapter.isData()) {
                if (!splashAdapter.isBT()) {
                    // INTENT_SPLASH tells FirstActivity this launch came from the splash, which
                    // enables its update dialog check.
                    Intent intent = new Intent(SplashActivity.this, FirstActivity.class);
                    intent.putExtra("INTENT_SPLASH", true);
                    safedk_SplashActivity_startActivity(SplashActivity.this, intent);
                    finish();
                }
            } else {
                // Without data yet, SplashAdapter.init is asked for it and the same checks are
                // applied in its callback.
                splashAdapter.init(new SplashAdapter.CallBack() {
                    @Override
                    public void complete(boolean loaded, boolean bt) {
                        if (loaded) {
                            if (!bt) {
                                Intent intent = new Intent(SplashActivity.this, FirstActivity.class);
                                intent.putExtra("INTENT_SPLASH", true);
                                safedk_SplashActivity_startActivity(SplashActivity.this, intent);
                                finish();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Parses the config object's ad flags, Max unit ids, update settings and WebSiteGames string
     * in one pass; every field is required.
     */
    public void loadAllData() {
        // Every call, including each retry tap, issues a fresh request on the app's one queue.
        RequestQueue requestQueue = App.getInstance().getRequestQueue();
        StringRequest request = new StringRequest(Request.Method.GET, "https://www.config-host.example/apps/app9/rummywealth.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Any missing key or wrong type throws JSONException, which is only logged;
                    // splashDataIsLoaded then stays false and no retry screen is shown.
                    JSONObject configJson = jsonObject.getJSONObject("config");

                    // GET SPLASH DATA
                    boolean ModeAdsBanner = configJson.getBoolean("ModeAdsBanner");
                    boolean ModeAdsNative = configJson.getBoolean("ModeAdsNative");
                    boolean ModeAdsInterstitial = configJson.getBoolean("ModeAdsInterstitial");
                    boolean ModeAdsRewardedVideo = configJson.getBoolean("ModeAdsRewardedVideo");

                    JSONObject jsonObjectMax = configJson.getJSONObject("max");
                    String MaxBannerUnitId = jsonObjectMax.getString("MaxBannerUnitId");
                    String MaxNativeUnitId = jsonObjectMax.getString("MaxNativeUnitId");
                    String MaxInterUnitId = jsonObjectMax.getString("MaxInterUnitId");
                    String MaxRewardedVideoUnitId = jsonObjectMax.getString("MaxRewardedVideoUnitId");

                    JSONObject jsonObjectUpdate = configJson.getJSONObject("update");
                    boolean updateState = jsonObjectUpdate.getBoolean("UpdateState");
                    String updateTitle = jsonObjectUpdate.getString("UpdateTitle");
                    String updateMsg = jsonObjectUpdate.getString("UpdateMsg");
                    String updateAction = jsonObjectUpdate.getString("UpdateAction");
                    boolean updateClosed = jsonObjectUpdate.getBoolean("UpdateClosed");

                    String WebSiteGames = configJson.getString("WebSiteGames");


                    // The interstitial flag is passed before the native flag, unlike the order
                    // they were read, so the argument order must match putSplashData.
                    shared.putSplashData(ModeAdsBanner,
                            ModeAdsInterstitial,
                            ModeAdsNative,
                            ModeAdsRewardedVideo,
                            MaxBannerUnitId,
                            MaxNativeUnitId,
                            MaxInterUnitId,
                            MaxRewardedVideoUnitId,
                            updateState,
                            updateTitle, updateMsg, updateAction, updateClosed, WebSiteGames);

                    // The instance is not kept; it is built only after the settings above are
                    // saved.
                    new MyMaxAd(SplashActivity.this);
                    // Marking the data loaded before checking the timer flag lets the timer thread
                    // navigate if it finishes first.
                    splashDataIsLoaded = true;
                    if (splashTimeIsFinish) {
                        openFirstActivity();
                    }

                } catch (JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request, even with a connection, offers the retry button.
                layoutNoWifi.setVisibility(View.VISIBLE);
                btnTryAgain.setEnabled(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No request parameters are supplied.
                return new HashMap<>();
            }
        };
        // Caching is off, so every attempt goes to the network instead of reusing an earlier
        // reply.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void safedk_SplashActivity_startActivity(SplashActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/zennetor/rummytip/activity/SplashActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
