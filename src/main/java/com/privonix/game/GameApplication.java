package com.privonix.game;

import android.app.Application;
import android.content.Context;

import com.privonix.common.SdkCommon;

/**
 * The application named in the manifest; it hands its start to the SDK's application life cycle.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkCommon.getInstance().mApplicationLifeCycle.application_attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkCommon.getInstance().mApplicationLifeCycle.application_onCreate(this);
    }
}
