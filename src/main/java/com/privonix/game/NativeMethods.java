package com.privonix.game;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands values to the game's scripts. Each call sends one message to the receiving game object,
 * under the method name the scripts implement.
 */
public class NativeMethods {
    /* Unity 中接收消息的对象名 */
    public static final String GAME_OBJECT = "NativeMethods";
    private static NativeMethods mInstance;

    public static NativeMethods getInstance() {
        if (mInstance == null) {
            mInstance = new NativeMethods();
        }
        return mInstance;
    }

    public void setTranslation(String translation) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "setTranslation", translation);
    }

    /**
     * heightRatio is the notch height as a share of the screen height (width in landscape).
     */
    public void setNotchInfo(boolean isNotch, float heightRatio, boolean isVertical) {
        JSONObject notchInfo = new JSONObject();
        try {
            notchInfo.put("isNotch", isNotch);
            notchInfo.put("height", heightRatio);
            notchInfo.put("isVertical", isVertical);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "setNotchInfo", notchInfo.toString());
    }

    public void updateCRemoteConfig(String config) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "updateCRemoteConfig", config);
    }

    public void updateRemoteConfigWatchAdPay(String config) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "updateRemoteConfigWatchAdPay", config);
    }
}
