/*
 * Wraps a single private SharedPreferences file named "shared" with typed getters and setters.
 * Every instance opens that same file, so a value one screen writes can be read by any other. The
 * splash uses putSplashData to store the remote config in one write. Other screens then read the
 * ad modes, unit ids, update prompt and games link from it.
 */
package com.zennetor.rummytip.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennetor.rummytip.Config;

/**
 * The app's stored settings, kept across restarts under the keys that Config names.
 */
public class Shared {

    private final SharedPreferences preferences;

    public Shared(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences("shared", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        // Returns the default when the key is absent. A key stored under another type makes
        // SharedPreferences throw ClassCastException.
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background, so
        // a read right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Stores the remote config that the splash loads.
     */
    public void putSplashData(boolean modeAdsBanner, boolean modeAdsInterstitial, boolean modeAdsNative,
                              boolean modeAdsRewardedVideo, String maxBannerUnitId, String maxNativeUnitId,
                              String maxInterUnitId, String maxRewardedVideoUnitId, boolean updateState,
                              String updateTitle, String updateMsg, String updateAction, boolean updateClosed,
                              String webSiteGames) {
        // One editor and one apply store all fourteen values together, so readers never see a mix
        // of old and new config.
        preferences.edit()
                .putBoolean(Config.ModeAdsBanner, modeAdsBanner)
                .putBoolean(Config.ModeAdsInterstitial, modeAdsInterstitial)
                .putBoolean(Config.ModeAdsNative, modeAdsNative)
                .putBoolean(Config.ModeAdsRewardedVideo, modeAdsRewardedVideo)
                .putString(Config.MaxBannerUnitId, maxBannerUnitId)
                .putString(Config.MaxNativeUnitId, maxNativeUnitId)
                .putString(Config.MaxInterUnitId, maxInterUnitId)
                .putString(Config.MaxRewardedVideoUnitId, maxRewardedVideoUnitId)
                .putBoolean(Config.UpdateState, updateState)
                .putString(Config.UpdateTitle, updateTitle)
                .putString(Config.UpdateMsg, updateMsg)
                .putString(Config.UpdateAction, updateAction)
                .putBoolean(Config.UpdateClosed, updateClosed)
                .putString(Config.WebSiteGames, webSiteGames)
                .apply();
    }
}
