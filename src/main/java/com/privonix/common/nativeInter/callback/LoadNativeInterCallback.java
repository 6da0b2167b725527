/*
 * Handles a successful native interstitial load. It clears the load flag of the manager that
 * matches the ad's type and reports the load with the placement details copied from the request's
 * report. It then hands the new ad to that manager, destroying any ad the manager held, and tells
 * the manager's callback that the ad is ready. Native_Middle ads go to NativeInterMgr, and every
 * other type goes to NativeInterSmallMgr. Paid events of the stored ad are reported later through
 * a listener set on the ad.
 */
package com.privonix.common.nativeInter.callback;

import com.google.android.gms.ads.nativead.NativeAd;
import com.privonix.common.AdPlugin;
import com.privonix.common.event.AdEventReport;
import com.privonix.common.event.AdPaidEvent;
import com.privonix.common.event.AdType;
import com.privonix.common.nativeInter.AbstractNativeInter;
import com.privonix.common.nativeInter.NativeInterMgr;
import com.privonix.common.nativeInter.NativeInterSmallMgr;

public class LoadNativeInterCallback implements NativeAd.OnNativeAdLoadedListener {
    AbstractNativeInter nativeInter;
    private AdEventReport adEventReport;

    public LoadNativeInterCallback(AdEventReport _adEventReport,AbstractNativeInter _abstractNativeInter) {
        this.adEventReport=_adEventReport;
        this.nativeInter=_abstractNativeInter;
    }

    @Override
    public void onNativeAdLoaded(NativeAd mNativeAd) {
        AdPlugin.printLog("native inter onNativeAdLoaded");
        //重置广告加载标志
        if(nativeInter.mAdType== AbstractNativeInter.ENativeInterAdType.Native_Middle)
            NativeInterMgr.getInstance().resetLoadAdFlag();
        else
            NativeInterSmallMgr.getInstance().resetLoadAdFlag();

        // Status 5 marks a load success. Position id, index and callback hash come from the report
        // made when the load started, so the success can be matched with its start.
        AdEventReport adLoadReport=new AdEventReport("ad_load_native_inter",5,"加载原生插屏广告成功回调");
        adLoadReport.adType= AdType.NATIVE_INTER;
        adLoadReport.adPosId=this.adEventReport.adPosId;
        adLoadReport.adPosIndex=this.adEventReport.adPosIndex;
        adLoadReport.callbackHashcode=this.adEventReport.callbackHashcode;
        adLoadReport.timeout=AdPlugin.getInstance().getLoadAdTimeout();
        adLoadReport.setAdapterResponseInfo(mNativeAd.getResponseInfo().getLoadedAdapterResponseInfo());

        // Checked before the stored ad is replaced below, so isOverwriteAd=1 marks a load that
        // replaces an ad still held by the manager of this ad's type.
        if(nativeInter.isNativeInterAvailable())
            adLoadReport.isOverwriteAd=1;
        adLoadReport.logEventReport();

        if(nativeInter.mAdType== AbstractNativeInter.ENativeInterAdType.Native_Middle){
            // The previous ad is destroyed before the reference is overwritten, so the manager
            // keeps one live native ad at a time.
            if( NativeInterMgr.getInstance().mNativeAd != null)
                NativeInterMgr.getInstance().mNativeAd.destroy();
            NativeInterMgr.getInstance().mNativeAd = mNativeAd;
            // onAdReady fires only after the new ad is stored, so a callback that shows the ad at
            // once finds it in the manager.
            if(NativeInterMgr.getInstance().mNativeInterCallback != null)
                NativeInterMgr.getInstance().mNativeInterCallback.onAdReady();

        }else{
            if( NativeInterSmallMgr.getInstance().mNativeAd != null)
                NativeInterSmallMgr.getInstance().mNativeAd.destroy();
            NativeInterSmallMgr.getInstance().mNativeAd = mNativeAd;
            if(NativeInterSmallMgr.getInstance().mNativeInterCallback != null)
                NativeInterSmallMgr.getInstance().mNativeInterCallback.onAdReady();

        }

        // The listener reads the response info from the ad each time a paid event fires, and it
        // tags the event as a native interstitial.
        mNativeAd.setOnPaidEventListener((adValue)-> {
            AdPaidEvent adPaidEvent=new AdPaidEvent(adValue,mNativeAd.getResponseInfo().getLoadedAdapterResponseInfo());
            adPaidEvent.adType=AdType.NATIVE_INTER;
            adPaidEvent.logEvent();
        });
    }

}
