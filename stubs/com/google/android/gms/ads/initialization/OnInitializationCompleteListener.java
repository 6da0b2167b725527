// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): hears that the service has started.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
