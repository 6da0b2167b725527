/*
 * Reports game and ad events to a server as JSON and keeps those that fail so they can be resent.
 * Each send posts to a path chosen by event type under the GAME_EVENT_URL meta-data value; a
 * failed send stores the payload in that type's map under a random key. onStop saves non-empty
 * maps to SpUtil and clears them, checkCacheEvent loads them back at start-up, and onRestart
 * resends everything held in memory.
 */
package com.privonix.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.privonix.common.SdkCommon;
import com.privonix.common.impl.ApplicationLifeCycleImpl;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GameEvent {
    /* 广告事件 */
    public static ConcurrentHashMap<String,String> gameEventsMap = new ConcurrentHashMap<>(30);
    /* 广告收益 */
    public static ConcurrentHashMap<String,String> gameAdPaidEventMap = new ConcurrentHashMap<String,String>(30);

    /* 看广告抽价格 */
    public static ConcurrentHashMap<String,String> watchAdPayItem = new ConcurrentHashMap<String,String>(30);

    /**
     * 游戏回到前台
     */
    public static void onRestart(){
        // Only maps holding cached payloads are drained, in this order: ad events, ad revenue,
        // then watch-ad items.
        if(!gameEventsMap.isEmpty()){
            checkFailedEvent(gameEventsMap, eEventType.AD_EVENT);
        }
        if(!gameAdPaidEventMap.isEmpty()){
            checkFailedEvent(gameAdPaidEventMap, eEventType.AD_PAID_EVENT);
        }
        if(!watchAdPayItem.isEmpty()){
            checkFailedEvent(watchAdPayItem, eEventType.WATCH_AD_PAY_ITEM);
        }
    }

    /**
     * AD_EVENT：广告事件
     * AD_PAID_EVENT：广告收益
     * **/
    public enum eEventType {
        AD_EVENT(0),/* 广告事件 */
        AD_PAID_EVENT(1),/* 广告收益 */
        WATCH_AD_PAY_ITEM(2),/* 看广告抽价格 */
        ;
        private int value;

        eEventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    /**
     * 上报缓存数据
     */
    private static void checkFailedEvent(ConcurrentHashMap<String, String> eventsMap,eEventType eventType) {
        // Sends entries one by one and removes each right after handing it to logEvent, which
        // sends asynchronously. If that send fails, the payload comes back under a new key (for ad
        // events only while fewer than 200 are held). Removal through the iterator is allowed by
        // ConcurrentHashMap even while other threads add entries. A value that isn't valid JSON
        // ends the pass, and entries not yet reached stay for the next one.
        try {
            Iterator<Map.Entry<String, String>> iterator = eventsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                logEvent(new JSONObject(entry.getValue()),eventType);
                iterator.remove();
            }
        } catch (Exception e) {
        }
    }

    public static void onStop(){
        try {
            // Each non-empty map is written as a JSON object under its own SpUtil key, overwriting
            // what was stored before, and then cleared. An empty map leaves the stored value
            // untouched.
            Gson gson = new Gson();
            if(!gameEventsMap.isEmpty()){
                SpUtil.getInstance().putString("gameEventsMap", gson.toJson(gameEventsMap));
                gameEventsMap.clear();
            }
            if(!gameAdPaidEventMap.isEmpty()){
                SpUtil.getInstance().putString("gameAdPaidEventMap", gson.toJson(gameAdPaidEventMap));
                gameAdPaidEventMap.clear();
            }
            if(!watchAdPayItem.isEmpty()){
                SpUtil.getInstance().putString("watchAdPayItem", gson.toJson(watchAdPayItem));
                watchAdPayItem.clear();
            }
        } catch (Exception e) {
        }
    }
    /*
     * 初始化的时候，检测一下是否有未上报的数据，有的话直接上报
     * */
    public static void checkCacheEvent() {
        try {
            Gson gson = new Gson();
            // The raw ConcurrentHashMap class is the target type, so Gson rebuilds each stored
            // JSON object as a map of that class.
            Type type = new ConcurrentHashMap<String,String>().getClass();
            String gameEvents = SpUtil.getInstance().getString("gameEventsMap", "");
            String gameAdPaidEvent = SpUtil.getInstance().getString("gameAdPaidEventMap", "");
            // This local shadows the field of the same name, which is why the field is reached as
            // GameEvent.watchAdPayItem below.
            String watchAdPayItem = SpUtil.getInstance().getString("watchAdPayItem", "");
            if(!TextUtils.isEmpty(gameEvents)){
                // The loaded entries join the in-memory ones, which may hold sends that failed
                // after onStop. The stored copy is blanked so it is resent only once.
                gameEventsMap.putAll(gson.fromJson(gameEvents, type));
                SpUtil.getInstance().putString("gameEventsMap", "");
            }
            if(!TextUtils.isEmpty(gameAdPaidEvent)){
                gameAdPaidEventMap.putAll(gson.fromJson(gameAdPaidEvent, type));
                SpUtil.getInstance().putString("gameAdPaidEventMap", "");
            }
            if(!TextUtils.isEmpty(watchAdPayItem)){
                GameEvent.watchAdPayItem.putAll(gson.fromJson(watchAdPayItem, type));
                SpUtil.getInstance().putString("watchAdPayItem", "");
            }

            // Resends everything now in memory: both the entries just loaded and any cached
            // earlier in this process.
            onRestart();
        } catch (Exception e) {
        }
    }

    /**
     * 发送事件
     */
    public static void logEvent(JSONObject jsonObject, eEventType eventType) {
        // A new client is built for each event, with retry on connection failure off and timeouts
        // of 5 s to connect, 10 s to write and 10 s to read. A failure of any of these reaches
        // onFailure and caches the payload.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        // An event type outside the three leaves the path empty, so the post goes to the base URL
        // alone.
        String option_url = "";
        if(eventType==eEventType.AD_EVENT){
            option_url = "/jeecg-boot/gameevent/gameEvents/add";
        }else if(eventType==eEventType.AD_PAID_EVENT){
            option_url = "/jeecg-boot/gameadpaidevent/gameAdPaidEvent/add";
        }else if(eventType==eEventType.WATCH_AD_PAY_ITEM){
            option_url = "/jeecg-boot//watchadpayitem/watchAdPayItem/add";
        }
        try {
            // Fills gameName from the GAME_EVENT_APP_ID meta-data, and versionName, only when they
            // are absent. This edits the caller's object, so a cached and resent payload keeps its
            // first values.
            if (!jsonObject.has("gameName")) {
                jsonObject.put("gameName", AppUtils.getMetaStringByKey(SdkCommon.getInstance().mApplicationLifeCycle.gApplication, "GAME_EVENT_APP_ID").toString());
            }
            if (!jsonObject.has("versionName")) {
                jsonObject.put("versionName", AppUtils.getVersionName());
            }
        } catch (JSONException e) {
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());

        Request request = new Request.Builder().url(AppUtils.getMetaStringByKey(SdkCommon.getInstance().mApplicationLifeCycle.gApplication, "GAME_EVENT_URL").toString()+ option_url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            // One key per request, made when the callback is created, so a failure caches this
            // payload under its own entry and a success removes only that entry.
            String reqUUID = UUID.randomUUID().toString();
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    if(eventType==eEventType.AD_EVENT){
                        // 广告事件的缓存最多保留200条
                        if (gameEventsMap.size() < 200) {
                            gameEventsMap.put(reqUUID,jsonObject.toString());
                        }
                    }else if(eventType==eEventType.AD_PAID_EVENT){
                        // Revenue and watch-ad caches have no size limit, unlike ad events.
                        gameAdPaidEventMap.put(reqUUID,jsonObject.toString());
                    }else if(eventType==eEventType.WATCH_AD_PAY_ITEM){
                        watchAdPayItem.put(reqUUID,jsonObject.toString());
                    }

                } catch (Exception e1) {
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Only a body code of 200 counts as delivered. Any other code, a non-successful
                    // HTTP status or an unparsable body goes through onFailure with null
                    // arguments, which caches the payload.
                    if (response.isSuccessful()) {
                        // Reading the body with string() also closes it, so only the
                        // non-successful branch closes the response itself.
                        String resp = response.body().string();
                        JSONObject respObj = new JSONObject(resp);
                        if (respObj.getInt("code") == 200) {
                            if(eventType==eEventType.AD_EVENT){
                                if(gameEventsMap.containsKey(reqUUID)) {
                                    gameEventsMap.remove(reqUUID);
                                }
                            }else if(eventType==eEventType.AD_PAID_EVENT){
                                if(gameAdPaidEventMap.containsKey(reqUUID)) {
                                    gameAdPaidEventMap.remove(reqUUID);
                                }
                            }else if(eventType==eEventType.WATCH_AD_PAY_ITEM){
                                if(GameEvent.watchAdPayItem.containsKey(reqUUID)) {
                                    GameEvent.watchAdPayItem.remove(reqUUID);
                                }
                            }
                        } else {
                            onFailure(null,null);
                        }
                    } else {
                        response.close();
                        onFailure(null,null);
                    }
                } catch (Exception e) {
                    onFailure(null,null);
                }
            }
        });

    }


}
