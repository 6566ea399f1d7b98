/*
 * All three methods have empty bodies, unlike the mobile ads SDK: nothing is initialized, and
 * volume or mute settings are ignored.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK, which is not rebuilt here: it takes the calls App makes at
 * start-up and shows no ads.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }

    public static void setAppVolume(float volume) {
    }

    public static void setAppMuted(boolean muted) {
    }
}
