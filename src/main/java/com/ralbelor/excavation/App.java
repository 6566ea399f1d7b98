package com.ralbelor.excavation;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize Mobile Ads SDK
        setupAds();

    }

    /**
     * Runs from Application.onCreate, so it happens once per process before any activity starts.
     */
    private void setupAds() {
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        // Set global configuration options for Ads
        MobileAds.setAppVolume(0);
        MobileAds.setAppMuted(true);
    }



}
