/*
 * Sets the global Application and storage at process start, then initializes the SDKs only when a
 * stored "privacyPass" flag is true, which ChannelPlugin.init sets.
 */
package com.privonix.common;

import android.app.Application;
import android.content.Context;

import com.privonix.common.impl.ApplicationLifeCycleImpl;
import com.privonix.common.utils.SpUtil;

public class ApplicationLifeCycle extends ApplicationLifeCycleImpl {
    @Override
    public void application_onCreate(Application application) {
        gApplication = application;
        // Storage must be initialized before the flag is read here and before AdPlugin.init reads
        // its stored config.
        SpUtil.getInstance().init(gApplication);

        if(SpUtil.getInstance().getBoolean("privacyPass",false)){
            initSDK(application);
        }
    }

    @Override
    public void application_attachBaseContext(Context context) {

    }

    public static void initSDK(Application application) {
        SdkCommon.getInstance().mUmengPluginImpl.init();

        //广告SDK初始化
        AdPlugin.init();
    }
}
