package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's interstitial ad, which is not rebuilt here: the screens only
 * declare a field of this type.
 */
public class InterstitialAd {
}
