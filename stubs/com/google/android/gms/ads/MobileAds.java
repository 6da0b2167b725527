// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): starts the service and reports its one adapter.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        long start = SystemClock.uptimeMillis();
        String app = context.getPackageName();
        new Handler(Looper.getMainLooper()).post(() -> {
            int latency = (int) (SystemClock.uptimeMillis() - start);
            AdapterStatus status = new AdapterStatus() {
                public String getDescription() {
                    return "stand-in ready for " + app;
                }

                public int getLatency() {
                    return latency;
                }
            };
            // This stub reports one made-up adapter; the library's map lists the ad adapters the
            // app actually has.
            if (listener != null) listener.onInitializationComplete(() -> Collections.singletonMap("stand-in", status));
        });
    }
}
