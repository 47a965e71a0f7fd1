// Stand-in for the AppLovin MAX SDK entry point: initialization always succeeds on the main thread,
// posted the first time in a process and reported at once after that.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {

    private static AppLovinSdk instance;
    /** The application the SDK has finished starting in. */
    private static Context initializedIn;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    // The stand-in has only the one provider, so the choice is not kept.
    public void setMediationProvider(String mediationProvider) {
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        final Context application = context.getApplicationContext();
        if (application == initializedIn) {
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initializedIn = application;
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
