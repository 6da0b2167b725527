package com.privonix.common;

import com.privonix.common.impl.ActivityLifeCycleImpl;
import com.privonix.common.impl.AdPluginImpl;
import com.privonix.common.impl.ApplicationLifeCycleImpl;
import com.privonix.common.impl.ChannelPluginImpl;
import com.privonix.common.impl.UmengPluginImpl;

/**
 * Holds the plugin forwarders. Each forwarder loads the plugin class of this build by name and
 * passes on only the calls that class declares.
 */
public class SdkCommon {
    private static SdkCommon mInstance;

    public ApplicationLifeCycleImpl mApplicationLifeCycle = new ApplicationLifeCycleImpl("com.privonix.common.ApplicationLifeCycle");
    public ActivityLifeCycleImpl mActivityLifeCycle = new ActivityLifeCycleImpl("com.privonix.common.ActivityLifeCycle");
    public AdPluginImpl adPlugin = new AdPluginImpl("com.privonix.common.AdPlugin");
    public ChannelPluginImpl mChannelPlugin = new ChannelPluginImpl("com.privonix.common.ChannelPlugin");
    public UmengPluginImpl mUmengPluginImpl = new UmengPluginImpl("com.privonix.common.UmengPlugin");

    private SdkCommon() {
    }

    public static SdkCommon getInstance() {
        if (mInstance == null) {
            mInstance = new SdkCommon();
        }
        return mInstance;
    }
}
