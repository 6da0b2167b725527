/*
 * Describes one ad load or show event, named by the AD_* constants, and sends it to GameEvent as
 * an AD_EVENT. The constructor stamps the start time, country and stored advertising id; callers
 * then fill the public fields and source info before calling logEventReport. Gson turns every
 * non-static field, private ones included, into a JSON key, so renaming a field changes the
 * report. Nothing is sent while the controller's isCancelEvent flag is set, and failures are
 * swallowed.
 */
package com.privonix.common.event;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.gson.Gson;
import com.privonix.common.AdPlugin;
import com.privonix.common.ApplicationLifeCycle;
import com.privonix.common.utils.AppUtils;
import com.privonix.common.utils.GameEvent;
import com.privonix.common.utils.SpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AdEventReport {
    private static String TAG = AdEventReport.class.getSimpleName();
    public static final String AD_LOAD_INTER = "ad_load_inter";
    public static final String AD_SHOW_INTER = "ad_show_inter";

    public static final String AD_LOAD_REWARD = "ad_load_reward";
    public static final String AD_SHOW_REWARD = "ad_show_reward";

    public static final String AD_LOAD_NATIVE_INTER = "ad_load_native_inter";
    public static final String AD_SHOW_NATIVE_INTER = "ad_show_native_inter";

    //参数列表
    public int adPosIndex = -1;
    /**
     * Like adPosIndex, these default to -1, so a value the caller never set shows as -1 in the
     * report rather than 0.
     */
    public long waitingTime = -1;
    public int timeout = -1;
    public String errorTostring;
    public String adType;
    private String country;
    public String adPosId;
    private String gaid;
    public String callStack;
    public String eventName;
    public int contentId;
    public String contentDesc;
    public String sourceId;
    public String sourceInstanceId;
    public String sourceInstanceName;
    public String sourceName;
    private String startTime;
    public int isOverwriteAd;
    public String readyAdType;
    public int callbackHashcode;


    public AdEventReport(String eventName, int contentId, String contentDesc) {

        Date timestamp = new Date();
        // Month and day have no leading zeros, hours are in 24-hour form and milliseconds are
        // kept; the device's default time zone applies.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d HH:mm:ss.SSS");
        startTime = dateFormat.format(timestamp);
        country = AppUtils.getUserCountry(ApplicationLifeCycle.gApplication);
        // Falls back to the text unknown when no GAID has been stored.
        gaid = SpUtil.getInstance().getString("GAID", "unknown");

        this.contentId = contentId;
        this.contentDesc = contentDesc;
        this.eventName = eventName;
        AdPlugin.printLog(TAG + " start_time:" + startTime);
        AdPlugin.printLog(TAG + " country:" + country);
        AdPlugin.printLog(TAG + " gaid:" + gaid);
    }

    public void setAdapterResponseInfo(AdapterResponseInfo info) {
        // With null info the four source fields stay null, and Gson leaves null fields out of the
        // JSON.
        if (info != null) {
            sourceId = info.getAdSourceId();
            sourceInstanceId = info.getAdSourceInstanceId();
            sourceInstanceName = info.getAdSourceInstanceName();
            sourceName = info.getAdSourceName();
        }
    }

    public void logEventReport() {
        try {

            if (!AdPlugin.m_AdController.isCancelEvent) {
                Gson gson = new Gson();

                JSONObject adEventInfo = new JSONObject(gson.toJson(this));
                GameEvent.logEvent(adEventInfo, GameEvent.eEventType.AD_EVENT);
            }
        } catch (Exception e) {

        }
    }

    public void setCallStack(String callStack) {
        this.callStack = callStack;
        AdPlugin.printLog(TAG + " call_stack:" + this.callStack);
    }

}
