/*
 * Holds app-wide constants: the remote URLs the app fetches, the keys under which settings are
 * kept in Shared, and fixed values for ads, text and timing. Every member is a static final
 * constant except DialogSheetFlags.
 */
package com.zennetor.rummytip;

public class Config {

    /**
     * App.loadOneSignal requests this and reads config.one_signal_app_id from the reply.
     */
    public static final String jsonDataUrl = "https://config.example/apps/app9/data.json";

    /**
     * Ends in "id=", so it is only a complete address once an id is appended.
     */
    public static final String AppUrl = "https://play.google.com/store/apps/details?id=";

    public static final String WebSiteGames = "WebSiteGames";

    /**
     * Keys for ad unit ids; each names a separate stored value rather than holding an id itself.
     */
    public static final String Max = "max";
    public static final String MaxBannerUnitId = "MaxBannerUnitId";
    public static final String MaxInterUnitId = "MaxInterUnitId";
    public static final String MaxNativeUnitId = "MaxNativeUnitId";
    public static final String MaxRewardedVideoUnitId = "MaxRewardedVideoUnitId";

    /**
     * Three list positions, 1, 4 and 7, each three apart.
     */
    public static final int OFFSET_Native_ADS_POSITION_1 = 1;
    public static final int OFFSET_Native_ADS_POSITION_2 = 4;
    public static final int OFFSET_Native_ADS_POSITION_3 = 7;

    // Splash screen duration to load next activity
    public static final int SPLASH_DISPLAY_DURATION = 4;

    // Intent Splash Activity
    public static final String INTENT_SPLASH = "INTENT_SPLASH";

    // Shared notification
    public static final String SharedNotificationId = "SharedNotificationId";
    public static final String SharedNotificationIcon = "SharedNotificationIcon";
    public static final String SharedNotificationCount = "SharedNotificationCount";

    public static final String SharedNotificationTime = "SharedNotificationTime";
    public static final String SharedNotificationTitle = "SharedNotificationTitle";
    public static final String SharedNotificationDescription = "SharedNotificationDescription";
    public static final String SharedNotificationLink = "SharedNotificationLink";

    // Update
    public static final String UpdateState = "UpdateState";
    public static final String UpdateAction = "UpdateAction";
    public static final String UpdateTitle = "UpdateTitle";
    public static final String UpdateMsg = "UpdateMsg";
    public static final String UpdateClosed = "UpdateClosed";

    // One Signal
    public static final String OneSignalAppId = "OneSignalAppId";

    public static final String sharedAs = "sharedAs";

    // Video Ads Mode
    public static final String ModeAdsRewardedVideo = "ModeAdsRewardedVideo";

    // Interstitial Ads Mode
    public static final String ModeAdsInterstitial = "ModeAdsInterstitial";

    // Native Ads Mode
    public static final String ModeAdsNative = "ModeAdsNative";

    // Banner Ads Mode
    public static final String ModeAdsBanner = "ModeAdsBanner";

    // Value Of Mode Ads
    public static final String Free = "free";

    /**
     * String forms of stored values, written as text rather than as booleans or numbers.
     */
    public static final String True = "true";
    public static final String False = "false";

    public static final String NoThing = "0";

    /**
     * The query string is fixed, so every request asks for the same page=1 with num=50.
     */
    public static final String GAMES_URL = "https://gamemonetize.com/feed.php?format=0&platform=1&num=50&page=1";

    /**
     * The IP lookup that SplashAdapter makes; its answer fills the shared* values below.
     */
    public static final String IpLookupUrl = "https://ip-lookup.example/lookup.json";

    public static final String sharedCountry = "shared_country";
    public static final String sharedCountryCode = "shared_country_code";
    public static final String sharedCity = "shared_city";
    public static final String sharedIp = "shared_ip";
    public static final String sharedTimeZone = "shared_time_zone";

    public static final String sharedIsp = "sharedIsp";
    public static final String sharedOrg = "sharedOrg";
    public static final String sharedIsBT = "sharedIsBT";

    /**
     * Key for the stored value that marks whether the IP lookup results have been saved.
     */
    public static final String sharedDataCountryCompleted = "shared_data_country_completed";

    /**
     * The seconds AdsManager waits for an interstitial, on the start button, on opening a tip and
     * on every exit from DetailsActivity.
     */
    public static final int timeOfDialogAds = 5;
    /**
     * Twenty words with mixed capitalisation: "last" and "finally" are lowercase, the rest are
     * capitalised.
     */
    public static final String[] LinkingWords = {"First", "Next", "Also", "Another", "Therefore", "last", "finally", "Indeed", "And", "Too", "Because", "Since", "But", "Yet", "Though", "However", "While", "Like", "Just", "Compare"};

    /**
     * Not final, so any code can change it; it returns to 0 each time the process starts.
     */
    public static int DialogSheetFlags = 0;

}
