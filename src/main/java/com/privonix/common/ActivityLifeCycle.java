package com.privonix.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.privonix.common.impl.ActivityLifeCycleImpl;
import com.privonix.common.utils.SpUtil;
import com.ironsource.mediationsdk.IronSource;

import java.util.Map;

/**
 * Forwards host activity callbacks to the ad SDKs. Callbacks with no ad work are left empty.
 */
public class ActivityLifeCycle extends ActivityLifeCycleImpl {
    @Override
    public void activity_onCreate(Bundle savedInstanceState, Activity activity) {
        // Stored first because SDK setup and the later pause and resume calls read gActivity, so
        // those callbacks assume onCreate has already run.
        gActivity = activity;
        // SDK setup here runs only while "privacyPass" is unset or false, since a missing value
        // reads as false.
        if (!SpUtil.getInstance().getBoolean("privacyPass", false)) {
            ApplicationLifeCycle.initSDK(gActivity.getApplication());
        }

        // The completion callback only logs each adapter's description and latency. Nothing else
        // waits on it.
        MobileAds.initialize(activity, initializationStatus -> {
            Log.d("hjc_ad", "onInitializationComplete "+ initializationStatus.getAdapterStatusMap().toString());
            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
            for (String adapterClass : statusMap.keySet()) {
                AdapterStatus status = statusMap.get(adapterClass);
                Log.d("hjc_ad", String.format(
                        "Adapter name: %s, Description: %s, Latency: %d",
                        adapterClass, status.getDescription(), status.getLatency()));
            }
        });
    }

    @Override
    public void activity_onReStart() {
        AdPlugin.onRestart();
    }

    @Override
    public void activity_onPause() {
        // IronSource gets the same activity on pause and resume.
        IronSource.onPause(gActivity);
    }

    @Override
    public void activity_onResume() {
        AdPlugin.onResume();
        IronSource.onResume(gActivity);
    }

    @Override
    public void activity_onStop() {
        AdPlugin.onStop();
    }

    @Override
    public boolean activity_onKeyDown(int keyCode, KeyEvent event) {
        // Returning false reports the key as not handled here.
        return false;
    }

    @Override
    public boolean activity_onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void activity_onDestroy() {

    }

    @Override
    public void activity_onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void activity_onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void activity_onStart() {

    }

    @Override
    public void activity_onNewIntent(Intent intent) {

    }
}
