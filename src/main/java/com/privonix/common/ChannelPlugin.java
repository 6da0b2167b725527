/*
 * Channel hooks for the host: recording privacy acceptance, reporting the channel as GOOGLE,
 * holding a login callback, confirming exit with a dialog, reading Firebase Remote Config and
 * adding fields to game events before logging them.
 */
package com.privonix.common;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.privonix.common.impl.ChannelPluginImpl;
import com.privonix.common.sdkenum.ChannelEnum;
import com.privonix.common.sdkinterface.ILoginCallback;
import com.privonix.common.utils.AppUtils;
import com.privonix.common.utils.GameEvent;
import com.privonix.common.utils.ResourceUtils;
import com.privonix.common.utils.SpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ChannelPlugin extends ChannelPluginImpl {

    private ILoginCallback mLoginCallback;

    @Override
    public void init(String appKey) {
        // The appKey is unused; the stored flag makes ApplicationLifeCycle.application_onCreate
        // run initSDK at later process starts.
        SpUtil.getInstance().putBoolean("privacyPass",true);
    }



    @Override
    public ChannelEnum getCurrentChannel() {
        return ChannelEnum.GOOGLE;
    }

    @Override
    public void login(String ext, ILoginCallback iLoginCallback) {
        mLoginCallback = iLoginCallback;
    }

    @Override
    public void logout(String returnValue) {

    }

    @Override
    public void exitGame(String userData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityLifeCycle.gActivity);
        builder.setTitle("Tips");  //设置对话框标题
        builder.setMessage("Are you sure to exit the game?");  //对话框里面的文字信息
        if (ResourceUtils.getDrawableId(ActivityLifeCycle.gActivity, "ic_launcher") > 0) {
            builder.setIcon(ResourceUtils.getDrawableId(ActivityLifeCycle.gActivity, "ic_launcher"));
        }


        // On Yes the activity is finished and the shared reference is cleared before the process
        // is killed.
        builder.setPositiveButton("Yes", (dialog, which) -> {
            ActivityLifeCycle.gActivity.finish();
            ActivityLifeCycle.gActivity = null;
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        });
        builder.setNegativeButton("No", null);
        builder.create();
        builder.show();
    }

    @Override
    public String getRemoteConfig(String key) {
        String result = FirebaseRemoteConfig.getInstance().getString(key);
        // Empty or unset keys come back as "{}", so callers always get a JSON object string.
        if (TextUtils.isEmpty(result))
            return "{}";
        else
            return result;
    }

    @Override
    public void privacyAgreed() {

    }

    @Override
    public void onEvent(JSONObject params) {
        try {
            if (params.has("event_json")){
                JSONObject jsonObject = params.getJSONObject("event_json");
                // Month and day are unpadded in this pattern, and the time uses the device's
                // default time zone and locale.
                jsonObject.put("startTime", new SimpleDateFormat("yyyy-M-d HH:mm:ss.SSS").format(new Date()));
                jsonObject.put("countryCode", AppUtils.getUserCountry(ApplicationLifeCycle.gApplication));
                // Holds "unknown" until AdPlugin has stored a GAID.
                jsonObject.put("gaid", SpUtil.getInstance().getString("GAID", "unknown"));
                // eventType is used as the enum ordinal; an out-of-range value throws, and like
                // any other failure here it is caught and passed to printLog, which outputs
                // nothing, so the event is dropped.
                GameEvent.logEvent(jsonObject, GameEvent.eEventType.values()[jsonObject.getInt("eventType")]);
            }
        } catch (Exception e) {
            AdPlugin.printLog("GameEvent:" + e.getLocalizedMessage());
        }
    }
}
