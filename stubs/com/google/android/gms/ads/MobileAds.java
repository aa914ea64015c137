// Stand-in for the ad SDK's MobileAds: takes the configuration and calls nowhere.
package com.google.android.gms.ads;

public class MobileAds {

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
