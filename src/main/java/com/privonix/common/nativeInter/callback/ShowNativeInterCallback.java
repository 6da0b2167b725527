/*
 * Listens to a native interstitial's ad events: load failures, clicks, closes and impressions. A
 * failed load moves the request to its next position id and loads again. After the last id, it
 * resets the index to 0, reports the failure to the request's callback and stops. Closing is
 * passed to the manager that matches the ad type: Native_Middle to NativeInterMgr and any other
 * type to NativeInterSmallMgr. Clicks and impressions are reported with the placement from the
 * starting report.
 */
package com.privonix.common.nativeInter.callback;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.privonix.common.AdPlugin;
import com.privonix.common.event.AdEventReport;
import com.privonix.common.event.AdType;
import com.privonix.common.nativeInter.AbstractNativeInter;
import com.privonix.common.nativeInter.NativeInterMgr;
import com.privonix.common.nativeInter.NativeInterSmallMgr;

public class ShowNativeInterCallback extends AdListener {
    private AdEventReport adEventReport;
    private AbstractNativeInter nativeInter;

    public ShowNativeInterCallback(AdEventReport _adEventReport, AbstractNativeInter _abstractNativeInter) {
        this.adEventReport=_adEventReport;
        this.nativeInter=_abstractNativeInter;

    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

        // The manager's load flag is reset first, on both the retry path and the give-up path.
        if(nativeInter.mAdType== AbstractNativeInter.ENativeInterAdType.Native_Middle)
            NativeInterMgr.getInstance().resetLoadAdFlag();
        else
            NativeInterSmallMgr.getInstance().resetLoadAdFlag();

        AdEventReport adLoadReport=new AdEventReport("ad_load_native_inter",6,"加载原生插屏广告失败回调");
        adLoadReport.adType= AdType.NATIVE_INTER;
        adLoadReport.adPosId=this.adEventReport.adPosId;
        adLoadReport.adPosIndex=this.adEventReport.adPosIndex;
        adLoadReport.callbackHashcode=this.adEventReport.callbackHashcode;
        adLoadReport.timeout=AdPlugin.getInstance().getLoadAdTimeout();
        adLoadReport.errorTostring=loadAdError.toString();

        //继续加载下一个插屏广告位ID
        nativeInter.mNativeInterPosIndex++;
        if(nativeInter.mNativeInterPosIds.size()<=nativeInter.mNativeInterPosIndex){
            nativeInter.mNativeInterPosIndex=0;

            if(nativeInter.mNativeInterCallback!=null)
                nativeInter.mNativeInterCallback.onInterstitialAdFailed("errorCode:"+loadAdError.getCode()+",errorMsg:"+loadAdError.getMessage());

            adLoadReport.contentDesc="加载原生插屏广告失败后行为：所有广告位请求失败，停止此次广告加载";
            adLoadReport.logEventReport();
            return;
        }
        adLoadReport.logEventReport();
        // The retry passes on the caller's callback, so a later success or failure still reaches
        // it.
        nativeInter.loadNativeInterAd(nativeInter.mNativeInterCallback);
    }
    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AdPlugin.printLog("native inter onAdClicked");

        AdEventReport adShowReport=new AdEventReport("ad_show_native_inter",3,"用户点击了原生插屏广告");
        adShowReport.adType= AdType.NATIVE_INTER;
        adShowReport.adPosId=this.adEventReport.adPosId;
        adShowReport.adPosIndex=this.adEventReport.adPosIndex;
        // Click and impression reports carry this listener's own hash. The load-failure report
        // instead uses the hash stored in the starting report.
        adShowReport.callbackHashcode=hashCode();
        adShowReport.logEventReport();
    }
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AdPlugin.printLog("native inter onAdClosed");
        if(nativeInter.mAdType== AbstractNativeInter.ENativeInterAdType.Native_Middle)
            NativeInterMgr.getInstance().closeAd();
        else
            NativeInterSmallMgr.getInstance().closeAd();
    }
    @Override
    public void onAdImpression() {
        super.onAdImpression();
        AdEventReport adShowReport=new AdEventReport("ad_show_native_inter",2,"原生插屏广告曝光了");
        adShowReport.adType= AdType.NATIVE_INTER;
        adShowReport.adPosId=this.adEventReport.adPosId;
        adShowReport.adPosIndex=this.adEventReport.adPosIndex;
        adShowReport.callbackHashcode=hashCode();
        adShowReport.logEventReport();
    }
}
