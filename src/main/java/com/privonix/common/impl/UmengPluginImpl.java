package com.privonix.common.impl;

/**
 * Forwarder for the analytics plugin. Builds without that plugin class skip the call, as
 * AdPluginImpl skips an unsupported one.
 */
public class UmengPluginImpl extends SdkCommonImpl {
    private UmengPluginImpl mUmengPluginImpl;

    public UmengPluginImpl() {

    }

    public UmengPluginImpl(String pluginName) {
        super(pluginName);
        try {
            if (aClass != null) {
                mUmengPluginImpl = (UmengPluginImpl) aClass.newInstance();
            }
        } catch (Exception e) {

        }
    }

    public void init() {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            mUmengPluginImpl.init();
        }
    }
}
