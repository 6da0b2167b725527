package com.privonix.common.sdkinterface;

public interface ISplashCallback {
    void onSplashFinish();
}
