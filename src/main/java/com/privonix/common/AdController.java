package com.privonix.common;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.privonix.common.utils.AppUtils;
import com.privonix.common.utils.ResourceUtils;
import com.privonix.common.utils.SpUtil;
import com.privonix.game.NativeMethods;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Gson fills these public fields by name from the "ad_controller" remote config JSON. Because the
 * class has a no-argument constructor, fields missing from the JSON keep their initial values.
 */
public class AdController {

    public int loadAdTimeout = 10;

    public class MoreAdController
    {
        public String ad_type;
        public String desc;


        public int marginLeft;
        public int marginTop;
        public int marginRight;
        public int marginBottom;

        public int random;
        public int adViewHeight;
        public boolean closeNativeAd;
    }

    public int interstitialCloseMiscontactProbability;/*插屏广告误触关闭概率*/

    public float interstitialClickAreaScale;/*插屏广告开启误触关闭按钮 点击区域参数*/
    public boolean isOpenTestClickAreaScaleBg;/*是否开启测试布局背景 用于调试误触区域*/

    public boolean isTiShen;
    public String tiShenVersion = "";

    public boolean isCancelEvent = true;

    public JSONObject jsonObject;

    public void initAdController() {


        // An id of 0 means the XML resource is absent, so in-app defaults are set only when it
        // exists.
        if (ResourceUtils.getXmlId(ApplicationLifeCycle.gApplication, "remote_config_defaults") != 0) {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(ResourceUtils.getXmlId(ApplicationLifeCycle.gApplication, "remote_config_defaults"));
        }

        // Applies the active or default values at once, so the settings exist before the fetch
        // returns.
        updateRemoteConfigAdController();

        updateCRemoteConfig();


        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(task -> {
                    // This runs whether the fetch succeeded or failed, so a failed fetch just
                    // reapplies the active values.
                    updateRemoteConfigAdController();
                    updateCRemoteConfig();
                });


        FirebaseRemoteConfig.getInstance().addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(ConfigUpdate configUpdate) {

                AdPlugin.printLog("Updated keys: " + configUpdate.getUpdatedKeys());

                // Values from a realtime update take effect only after activate() completes.
                FirebaseRemoteConfig.getInstance().activate()
                        .addOnCompleteListener(task -> {
                            updateRemoteConfigAdController();
                            updateCRemoteConfig();
                        });
            }

            @Override
            public void onError(FirebaseRemoteConfigException error) {

            }
        });
    }

    /**
     * Each call replaces AdPlugin.m_AdController with a fresh instance. Any earlier instance's
     * state, isTiShen included, is not carried over.
     */
    private void updateRemoteConfigAdController() {
        String ad_controller = FirebaseRemoteConfig.getInstance().getString("ad_controller");
        if (!TextUtils.isEmpty(ad_controller)) {
            try {
                AdPlugin.printLog("adControllerJson = " + ad_controller);
                AdPlugin.m_AdController = new Gson().fromJson(ad_controller, AdController.class);
                // The raw string is saved once Gson has read it, so the next launch's init never
                // meets a value that fails to parse.
                SpUtil.getInstance().putString("ad_controller", ad_controller);
                // Keeps the raw JSON so keys without a matching field stay readable.
                AdPlugin.m_AdController.jsonObject = new JSONObject(ad_controller);

                // Set only when tiShenVersion is non-empty and equals the app's version name.
                if (!TextUtils.isEmpty(AdPlugin.m_AdController.tiShenVersion) && AdPlugin.m_AdController.tiShenVersion.equals(AppUtils.getVersionName())) {
                    AdPlugin.m_AdController.isTiShen = true;
                }
            } catch (JSONException | JsonParseException e) {
                e.printStackTrace();
            }
        } else {
            AdPlugin.printLog("ad_controller == null");
        }
    }

    private void updateCRemoteConfig() {
        String C_RemoteConfig = FirebaseRemoteConfig.getInstance().getString("C_RemoteConfig");
        // An empty string means the key has no value. The native side is then not updated and
        // keeps what it had.
        if (!TextUtils.isEmpty(C_RemoteConfig)) {
            NativeMethods.getInstance().updateCRemoteConfig(C_RemoteConfig);
        } else {
            AdPlugin.printLog("C_RemoteConfigJson == null");
        }
        if(!TextUtils.isEmpty(getRemoteConfigWatchAdPay())){
            NativeMethods.getInstance().updateRemoteConfigWatchAdPay(getRemoteConfigWatchAdPay());
        }
        // The billing module is optional; it is reached by reflection and skipped when absent.
        try {
            Class<?> aClass = Class.forName("com.yan.pay.BillingClientImpl");
            Method updateRemoteConfigWatchAdPayMap = aClass.getMethod("updateRemoteConfigWatchAdPayMap", String.class);
            updateRemoteConfigWatchAdPayMap.invoke(null,getRemoteConfigSkuDetails());
        } catch (Exception e) {

        }
    }


    /**
     * Returns null when "SkuDetails" is empty or is not valid JSON.
     */
    public static JSONObject getRemoteConfigSkuDetails() {
        String SkuDetails = FirebaseRemoteConfig.getInstance().getString("SkuDetails");
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(SkuDetails)) {
            try {
                AdPlugin.printLog("getRemoteConfigSkuDetails = " + SkuDetails);
                jsonObject = new JSONObject(SkuDetails);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AdPlugin.printLog("getRemoteConfigSkuDetails == null");
        }
        return jsonObject;
    }


    /**
     * Returns null instead of an empty string, so callers must check for null.
     */
    public static String getRemoteConfigWatchAdPay() {
        String SkuDetails = FirebaseRemoteConfig.getInstance().getString("WatchAdPay");

        if (!TextUtils.isEmpty(SkuDetails)) {
            AdPlugin.printLog("getRemoteConfigWatchAdPay = " + SkuDetails);
            return SkuDetails;
        } else {
            AdPlugin.printLog("getRemoteConfigWatchAdPay == null");
        }
        return null;
    }

}
