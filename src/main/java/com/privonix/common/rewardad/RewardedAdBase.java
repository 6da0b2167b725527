/*
 * Holds the shared state and gating for the rewarded video and rewarded interstitial managers.
 * init reads a primary and a backup position id from the application's meta-data and builds one ad
 * request. loadRewardedVideo loads nothing itself. It reports whether the other reward type
 * already has an ad, and it rejects calls inside a 4-second window or while an earlier load has
 * not timed out. Otherwise it marks a load as running and picks the position id, leaving the SDK
 * load to the subclass when it returns true. resetLoadAdFlag reopens the gate.
 */
package com.privonix.common.rewardad;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.privonix.common.ActivityLifeCycle;
import com.privonix.common.AdPlugin;
import com.privonix.common.ApplicationLifeCycle;
import com.privonix.common.event.AdEventReport;
import com.privonix.common.event.AdType;
import com.privonix.common.sdkinterface.ILoadRewardVideoAdCallback;
import com.privonix.common.sdkinterface.IShowRewardVideoAdCallback;
import com.privonix.common.utils.AppUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 激励视频广告加载和展示
 *
 */
public class RewardedAdBase implements IRewardAd {
    /**
     * Epoch seconds of the last call that passed the 4-second check; 0 lets the next call through.
     */
    protected long m_CurrLoadRewardTime=0;//记录当前激励广告加载时间，避免4秒内重复加载

    public enum RewardAdType{
        REWARD_VIDEO_AD,//激励视频
        REWARD_INTER_AD//激励插屏广告
    }
    protected RewardAdType rewardAdType;//激励广告类型

    public String mCurrentRewardedPosId;
    public RewardedAd mRewardedAd;//激励视频展示对象
    public RewardedInterstitialAd mRewardedInterstitialAd;//激励插屏展示对象；
    //正在加载激励广告标志
    protected boolean mIsLoadRewardedAdIng;
    /**
     * Epoch seconds when the running load began, compared with the load timeout to decide whether
     * a new call must wait.
     */
    protected long mCurrentLoadRewardedAdTime;//激励广告加载时间
    protected AdRequest mAdRequest;
    //meta-data中激励广告位ID的Key
    protected String mAdPosKey;
    //记录激励广告加载失败，是否继续加载的广告位索引值
    public int mRewardedPosIndex=0;
    //记录激励广告加载回调
    public ILoadRewardVideoAdCallback mLoadRewardedCallback;
    //记录激励广告展示回调
    public IShowRewardVideoAdCallback mShowRewardCallback;
    public List<String> mRewardedPosIds;

    @Override
    public void init() {
        // Index 0 is the primary id and index 1 is the id under the same key plus _BACK, so
        // mRewardedPosIndex must stay 0 or 1. The subclass constructor must set mAdPosKey before
        // init runs.
        mRewardedPosIds= Arrays.asList(
                AppUtils.getMetaStringByKey(ApplicationLifeCycle.gApplication,mAdPosKey).toString().trim(),//激励视频广告位ID
                AppUtils.getMetaStringByKey(ApplicationLifeCycle.gApplication,mAdPosKey+"_BACK").toString().trim()//备用激励视频广告位ID
        );
        // The load timeout is in seconds and the request takes milliseconds, so a timeout of 30
        // becomes 30000.
        mAdRequest = new AdRequest.Builder().setHttpTimeoutMillis(AdPlugin.getInstance().getLoadAdTimeout()*1000).build();
    }

    /*
    @used:判断指定激励广告当前是否可用
     */
    @Override
    public boolean isRewardedVideoAvailable() {
        return (mRewardedAd!=null||mRewardedInterstitialAd!=null);
    }
    /*
    @used
        启动激励广告加载
    @params
       loadRewardVideoCallback：激励广告加载回调。
    @return:boolean
        true:可以继续加载激励广告
        false:不可以继续加载激励广告
     */
    @Override
    public boolean loadRewardedVideo(ILoadRewardVideoAdCallback loadRewardVideoCallback) {
        // The callback is stored before any check, so even a rejected call replaces the stored
        // callback.
        mLoadRewardedCallback=loadRewardVideoCallback;
        // Null ids mean init has not run; in that case nothing is loaded or reported.
        if( mRewardedPosIds==null) return false;

        //如果另一类型的激励广告已加载就绪，则通知广告就绪
        AdEventReport adEventReport=new AdEventReport("ad_load_reward",2,"前置判断：备用广告是否已加载好");
        adEventReport.adType=rewardAdType==RewardAdType.REWARD_VIDEO_AD?AdType.REWARD_VIDEO:AdType.REWARD_INTER;
        adEventReport.adPosId=mCurrentRewardedPosId;
        adEventReport.adPosIndex=mRewardedPosIndex;

        // If the other reward type already holds an ad, the caller is told it is ready, but this
        // type's load still goes ahead below.
        if (rewardAdType==RewardAdType.REWARD_VIDEO_AD&&RewardedInterAdMgr.getInstance().mRewardedInterstitialAd!=null) {
            adEventReport.readyAdType="RewardedInter";
            if(mLoadRewardedCallback != null)
                mLoadRewardedCallback.onAdReady();
        }
        else if(rewardAdType==RewardAdType.REWARD_INTER_AD&&RewardedAdMgr.getInstance().mRewardedAd!=null) {
            adEventReport.readyAdType="RewardedVideo";
            if(mLoadRewardedCallback !=null)
                mLoadRewardedCallback.onAdReady();
        }
        //上报事件
        adEventReport.logEventReport();

        // Any call within 4 seconds of the last call that passed this check is rejected, until
        // resetLoadAdFlag ends that load.
        if(System.currentTimeMillis()/1000-m_CurrLoadRewardTime<4){
            AdPlugin.printLog("加载激励广告 1秒内限制加载广告");
            return false;
        }

        // The window restarts here, before the in-flight check. So a call that then has to wait
        // for a running load still pushes the window forward.
        m_CurrLoadRewardTime=System.currentTimeMillis()/1000;
        if(mIsLoadRewardedAdIng){
            //说明广告正在加载中，判断本次加载的间隔时间是否超时，如果超时的话，可以继续加载。
            if(System.currentTimeMillis() / 1000 - mCurrentLoadRewardedAdTime <= AdPlugin.getInstance().getLoadAdTimeout()) {
                // Example: with a 30 s timeout and a load that started 12 s ago, the toast and the
                // report show a waiting time of 18 s.
                int waitingTime=AdPlugin.getInstance().getLoadAdTimeout() - (int) ((System.currentTimeMillis() / 1000) - mCurrentLoadRewardedAdTime);
                Toast.makeText(ActivityLifeCycle.gActivity, "Loading rewardedVideo advertisement, please try again later! waiting time:" + waitingTime +"s", Toast.LENGTH_LONG).show();
                Log.d("hjc_ad", "Loading advertisement, please try again later! waitingTime:" + waitingTime + "s");

                AdEventReport _adEventReport=new AdEventReport("ad_load_reward",3,"前置判断：广告正在加载中，等待加载回调");
                _adEventReport.adType=rewardAdType==RewardAdType.REWARD_VIDEO_AD?AdType.REWARD_VIDEO:AdType.REWARD_INTER;
                _adEventReport.adPosId=mCurrentRewardedPosId;
                _adEventReport.adPosIndex=mRewardedPosIndex;
                _adEventReport.waitingTime=waitingTime;
                _adEventReport.timeout=AdPlugin.getInstance().getLoadAdTimeout();
                //上报事件
                _adEventReport.logEventReport();
                return false;
            }else{
                //广告加载超时
                AdEventReport _adEventReport=new AdEventReport("ad_load_reward",4,"加载广告超时，并且可以继续加载");
                _adEventReport.adType=rewardAdType==RewardAdType.REWARD_VIDEO_AD?AdType.REWARD_VIDEO:AdType.REWARD_INTER;
                _adEventReport.adPosId=mCurrentRewardedPosId;
                _adEventReport.adPosIndex=mRewardedPosIndex;
                _adEventReport.timeout=AdPlugin.getInstance().getLoadAdTimeout();
                //上报事件
                _adEventReport.logEventReport();
            }
        }
        AdPlugin.printLog("start loadRewardedVideo");

        //设置广告正在加载为true
        mIsLoadRewardedAdIng=true;
        //设置广告开始加载时间
        mCurrentLoadRewardedAdTime=System.currentTimeMillis()/1000;

        // The id comes from the current index, and the subclass passes it to the SDK load.
        // Returning true tells the subclass to start that load.
        mCurrentRewardedPosId=mRewardedPosIds.get(mRewardedPosIndex);
        return true;
    }

    @Override
    public void showRewardedVideo(IShowRewardVideoAdCallback showRewardVideoCallback) {
        AdPlugin.printLog("super showRewardedVideo");
        // Only the show callback is stored here. Subclasses call this first so that the reward
        // handler they register reads the current callback.
        mShowRewardCallback = showRewardVideoCallback;
    }

    /**
     * Clearing the start times with the flag lets the next load, such as the retry with the
     * backup id, pass the 4-second and in-flight checks right away.
     */
    public void resetLoadAdFlag(){
        mIsLoadRewardedAdIng=false;
        mCurrentLoadRewardedAdTime=0;
        m_CurrLoadRewardTime=0;
    }


}
