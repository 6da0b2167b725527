package com.privonix.common.impl;

import android.app.Application;
import android.content.Context;

/**
 * Same forwarding scheme as AdPluginImpl, but calls run directly on the caller's thread.
 */
public class ApplicationLifeCycleImpl extends SdkCommonImpl {
    public static Application gApplication;
    private ApplicationLifeCycleImpl mApplicationLifeCycleImpl;

    public ApplicationLifeCycleImpl() {

    }

    public ApplicationLifeCycleImpl(String pluginName) {
        super(pluginName);
        try {
            if (aClass != null) {
                mApplicationLifeCycleImpl = (ApplicationLifeCycleImpl) aClass.newInstance();
            }
        } catch (Exception e) {

        }
    }

    public void application_onCreate(Application application) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            mApplicationLifeCycleImpl.application_onCreate(application);
        }
    }

    public void application_attachBaseContext(Context context) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            mApplicationLifeCycleImpl.application_attachBaseContext(context);
        }
    }
}
