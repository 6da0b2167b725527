/*
 * Captures one paid-impression value from Google Mobile Ads with the ad source that served it, and
 * sends it through GameEvent as AD_PAID_EVENT. BannerAdMgr builds it in an OnPaidEventListener,
 * sets adType and calls logEvent, which serializes the fields with Gson and ignores any failure.
 */
package com.privonix.common.event;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.gson.Gson;
import com.privonix.common.AdPlugin;
import com.privonix.common.utils.GameEvent;
import com.privonix.common.utils.SpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AdPaidEvent {
    public String adType;

    public String paidTime;
    /**
     * Field initializer, so the stored advertising id is read before the constructor body runs;
     * when none is stored it is unknown.
     */
    public String gaid = SpUtil.getInstance().getString("GAID", "unknown");
    public String currencyCode;
    public long valueMicros;
    public int precisionType;
    public String sourceId;
    public String sourceInstanceId;
    public String sourceInstanceName;
    public String sourceName;

    public AdPaidEvent(AdValue adValue, AdapterResponseInfo info) {
        Date timestamp = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d HH:mm:ss.SSS");
        paidTime = dateFormat.format(timestamp);
        currencyCode = adValue.getCurrencyCode();
        // Millionths of a currency unit: 1500 micros means 0.0015 in currencyCode.
        valueMicros = adValue.getValueMicros();
        precisionType = adValue.getPrecisionType();
        // Requires a non-null info, which is dereferenced without a check.
        sourceId = info.getAdSourceId();
        sourceInstanceId = info.getAdSourceInstanceId();
        sourceInstanceName = info.getAdSourceInstanceName();
        sourceName = info.getAdSourceName();
    }

    public void logEvent() {
        try {
            Gson gson = new Gson();

            JSONObject adEventInfo = new JSONObject(gson.toJson(this));
            AdPlugin.printLog("AdPaidEvent:" + adEventInfo.toString());
            GameEvent.logEvent(adEventInfo, GameEvent.eEventType.AD_PAID_EVENT);
        } catch (Exception e) {

        }
    }
}
