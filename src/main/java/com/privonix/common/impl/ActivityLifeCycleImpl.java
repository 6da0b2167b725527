package com.privonix.common.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Same forwarding scheme as AdPluginImpl, but calls run directly on the caller's thread: gActivity
 * is not set yet when activity_onCreate runs. Key calls report false when unsupported.
 */
public class ActivityLifeCycleImpl extends SdkCommonImpl {
    public static Activity gActivity;
    private ActivityLifeCycleImpl mActivityLifeCycleImpl;

    public ActivityLifeCycleImpl() {

    }

    public ActivityLifeCycleImpl(String pluginName) {
        super(pluginName);
        try {
            if (aClass != null) {
                mActivityLifeCycleImpl = (ActivityLifeCycleImpl) aClass.newInstance();
            }
        } catch (Exception e) {

        }
    }

    public void activity_onCreate(Bundle savedInstanceState, Activity activity) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            mActivityLifeCycleImpl.activity_onCreate(savedInstanceState, activity);
        }
    }

    public void activity_onReStart() {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            mActivityLifeCycleImpl.activity_onReStart();
        }
    }

    public void activity_onPause() {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            mActivityLifeCycleImpl.activity_onPause();
        }
    }

    public void activity_onResume() {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            mActivityLifeCycleImpl.activity_onResume();
        }
    }

    public void activity_onStop() {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            mActivityLifeCycleImpl.activity_onStop();
        }
    }

    public boolean activity_onKeyDown(int keyCode, KeyEvent event) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            return mActivityLifeCycleImpl.activity_onKeyDown(keyCode, event);
        }
        return false;
    }

    public boolean activity_onKeyUp(int keyCode, KeyEvent event) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            return mActivityLifeCycleImpl.activity_onKeyUp(keyCode, event);
        }
        return false;
    }

    public void activity_onDestroy() {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            mActivityLifeCycleImpl.activity_onDestroy();
        }
    }

    public void activity_onConfigurationChanged(Configuration newConfig) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            mActivityLifeCycleImpl.activity_onConfigurationChanged(newConfig);
        }
    }

    public void activity_onWindowFocusChanged(boolean hasFocus) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            mActivityLifeCycleImpl.activity_onWindowFocusChanged(hasFocus);
        }
    }

    public void activity_onStart() {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            mActivityLifeCycleImpl.activity_onStart();
        }
    }

    public void activity_onNewIntent(Intent intent) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            mActivityLifeCycleImpl.activity_onNewIntent(intent);
        }
    }
}
