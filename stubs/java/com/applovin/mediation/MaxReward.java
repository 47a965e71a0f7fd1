// Stand-in for the AppLovin MAX SDK: the reward passed to onUserRewarded (the app reads nothing from it).
package com.applovin.mediation;

public class MaxReward {
}
