/*
 * Declares what a distribution channel plugin provides: init, login, logout, events, exit and the
 * channel it serves.
 */
package com.privonix.common.sdkinterface;

import com.privonix.common.sdkenum.ChannelEnum;

import org.json.JSONObject;

public interface IChannelPlugin {

    void init(String returnValue);

    void onEvent(JSONObject returnValue);

    void login(String ext, ILoginCallback callback);

    void logout(String returnValue);

    void jumpLeisureSubject();

    void privacyAgreed();

    void exitGame(String userData);

    /**
     * Returns null unless a plugin overrides it, so callers get null for every key by default.
     */
    default String getRemoteConfig(String key){
        return null;
    }

    /**
     * 获取当前使用的渠道
     */
    ChannelEnum getCurrentChannel();
}
