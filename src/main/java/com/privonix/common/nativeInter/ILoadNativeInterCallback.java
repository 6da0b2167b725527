/*
 * Declares one notification that a native interstitial ad is ready.
 */
package com.privonix.common.nativeInter;

public interface ILoadNativeInterCallback {

    public void onAdReady();
}
