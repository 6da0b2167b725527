// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): each adapter's state after start-up.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
