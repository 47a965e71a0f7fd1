// Stand-in for the AppLovin MAX SDK: the configuration passed to the init listener (carries nothing).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
