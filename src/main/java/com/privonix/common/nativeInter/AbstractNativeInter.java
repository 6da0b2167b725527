/*
 * Loads and tracks one native interstitial ad through the Google Mobile Ads AdLoader. init reads
 * two position IDs from app metadata and builds a request that uses the plugin's timeout.
 * loadNativeInterAd takes the ID at the current index, blocks overlapping loads with a start time
 * kept in seconds, and hands this object to a load callback and an ad listener. The loading flag,
 * start time, held ad and showing flag are shared by every method here. init must run before
 * loading, because loading reads the ID list and the request.
 */
package com.privonix.common.nativeInter;

import android.util.Log;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.privonix.common.ActivityLifeCycle;
import com.privonix.common.AdPlugin;
import com.privonix.common.ApplicationLifeCycle;
import com.privonix.common.event.AdEventReport;
import com.privonix.common.event.AdType;
import com.privonix.common.nativeInter.callback.LoadNativeInterCallback;
import com.privonix.common.nativeInter.callback.ShowNativeInterCallback;
import com.privonix.common.sdkinterface.ILoadInterstitialCallback;
import com.privonix.common.utils.AppUtils;

import java.util.Arrays;
import java.util.List;

public abstract class AbstractNativeInter {

    protected AdLoader.Builder mAdLoaderBuilder;
    /* 开始加载广告的时间(s) */
    protected long m_CurrentTime;
    public NativeAd mNativeAd;
    public ENativeInterAdType mAdType;
    public ILoadInterstitialCallback mNativeInterCallback;

    public List<String> mNativeInterPosIds;
    public int mNativeInterPosIndex = 0;
    protected boolean mIsNativeInterLoadIng;
    protected ShowNativeInterCallback showNativeInterCallback;

    protected AdRequest mAdRequest;
    public String mCurrentNativeInterPosId;
    /* 广告展示中 */
    public boolean isShowIng;

    /**
     * Metadata order fixes index 0 as the primary ID and index 1 as the back ID; the timeout is in
     * seconds, so a value of 10 becomes 10000 ms.
     */
    public void init() {
        mNativeInterPosIds = Arrays.asList(
                AppUtils.getMetaStringByKey(ApplicationLifeCycle.gApplication, "NATIVE_INTERSTITIAL_POSITION_ID").toString().trim(),
                AppUtils.getMetaStringByKey(ApplicationLifeCycle.gApplication, "NATIVE_INTERSTITIAL_POSITION_ID_BACK").toString().trim()
        );
        mAdRequest = new AdRequest.Builder()
                .setHttpTimeoutMillis(AdPlugin.getInstance().getLoadAdTimeout() * 1000)
                .build();
    }

    /**
     * @Description 重置loadAd的标识
     */
    public void resetLoadAdFlag() {
        // Clearing the flag and start time lets the next load proceed at once instead of waiting
        // out the timeout.
        mIsNativeInterLoadIng = false;
        m_CurrentTime = 0;
        AdPlugin.printLog("native inter resetLoadAdFlag ");
    }

    /**
     * The load flag is reset before the ad is destroyed, so a load started right after closing is
     * not rejected as a duplicate.
     */
    public void closeAd() {
        AdPlugin.printLog("native inter closeAd ");
        this.resetLoadAdFlag();
        this.destroy();
        isShowIng = false;
    }

    public void loadNativeInterAd(ILoadInterstitialCallback callback) {
        AdPlugin.printLog("native inter loadNativeInterSmallAd mCurrentNativeInterPosId:" + mCurrentNativeInterPosId);

        AdEventReport eventReport = new AdEventReport("ad_load_native_inter", 1, "开始加载原生插屏广告之前");
        eventReport.setCallStack(Log.getStackTraceString(new Throwable()));
        eventReport.adType = AdType.NATIVE_INTER;
        eventReport.adPosId = mCurrentNativeInterPosId;
        eventReport.adPosIndex = mNativeInterPosIndex;
        eventReport.logEventReport();

        // A load already in progress blocks a new one until the timeout passes; once it has
        // passed, the stale load is reported and a new one starts.
        if (mIsNativeInterLoadIng) {
            if (System.currentTimeMillis() / 1000 - m_CurrentTime > AdPlugin.getInstance().getLoadAdTimeout()) {
                AdEventReport loadTimeoutEventReport = new AdEventReport("ad_load_native_inter", 3, "加载原生插屏广告超时，并且可以继续加载");
                loadTimeoutEventReport.adType = AdType.NATIVE_INTER;
                loadTimeoutEventReport.timeout = AdPlugin.getInstance().getLoadAdTimeout();
                loadTimeoutEventReport.adPosId = mCurrentNativeInterPosId;
                loadTimeoutEventReport.adPosIndex = mNativeInterPosIndex;
                loadTimeoutEventReport.logEventReport();
            } else {
                // With a timeout of 10 s and a load that started 4 s ago, waitingTime is 6 and the
                // call returns, so the earlier callback stays in place.
                int waitingTime = (AdPlugin.getInstance().getLoadAdTimeout() - (int) (System.currentTimeMillis() / 1000 - m_CurrentTime));
                AdPlugin.printLog("native inter Loading advertisement, please try again later! waitingTime = " + waitingTime + "s");

                AdEventReport loadWaitEventReport = new AdEventReport("ad_load_native_inter", 2, "前置判断：原生插屏广告正在加载中，等待加载回调");
                loadWaitEventReport.adType = AdType.NATIVE_INTER;
                loadWaitEventReport.waitingTime = waitingTime;
                loadWaitEventReport.timeout = AdPlugin.getInstance().getLoadAdTimeout();
                loadWaitEventReport.adPosId = mCurrentNativeInterPosId;
                loadWaitEventReport.adPosIndex = mNativeInterPosIndex;
                loadWaitEventReport.logEventReport();
                return;
            }
        }

        // The callback is replaced only when a real load starts, never on a rejected call.
        mNativeInterCallback = callback;
        mIsNativeInterLoadIng = true;
        // The time is stored in whole seconds to match the seconds comparison in the guard above.
        m_CurrentTime = System.currentTimeMillis() / 1000;
        mCurrentNativeInterPosId = mNativeInterPosIds.get(mNativeInterPosIndex);
        mAdLoaderBuilder = new AdLoader.Builder(ActivityLifeCycle.gActivity, mCurrentNativeInterPosId);


        AdEventReport loadRealEventReport = new AdEventReport("ad_load_native_inter", 4, "正式开始加载原生插屏广告");
        loadRealEventReport.adType = AdType.NATIVE_INTER;
        loadRealEventReport.adPosId = mCurrentNativeInterPosId;
        loadRealEventReport.adPosIndex = mNativeInterPosIndex;
        loadRealEventReport.timeout = AdPlugin.getInstance().getLoadAdTimeout();

        LoadNativeInterCallback niCallback = new LoadNativeInterCallback(loadRealEventReport, this);
        // The report records the load callback's hash code, which links this report to that
        // callback instance.
        loadRealEventReport.callbackHashcode = niCallback.hashCode();
        loadRealEventReport.logEventReport();

        mAdLoaderBuilder.forNativeAd(niCallback);

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        mAdLoaderBuilder.withNativeAdOptions(adOptions);

        // The same report and this object go to the listener, which is also kept as a field.
        showNativeInterCallback = new ShowNativeInterCallback(loadRealEventReport, this);

        AdLoader adLoader = mAdLoaderBuilder.withAdListener(showNativeInterCallback).build();
        adLoader.loadAd(mAdRequest);
    }


    /**
     * Returns true while an ad object is held; destroy sets it back to null.
     */
    public boolean isNativeInterAvailable() {
        return mNativeAd != null;
    }


    /**
     * Only marks the ad as showing; subclasses add the views.
     */
    public void show() {
        isShowIng = true;
    }

    /**
     * The null check makes a second call skip the ad's destroy, so repeated calls do nothing more.
     */
    public void destroy() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        mAdLoaderBuilder = null;
    }


    /**
     * Chooses the template size; the small manager sets Native_Small.
     */
    public enum ENativeInterAdType {
        Native_Small, // 小图模板
        Native_Middle, // 中图模板
    }
}
