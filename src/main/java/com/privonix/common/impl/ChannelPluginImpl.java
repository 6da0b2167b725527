/*
 * Puts channel init, login, logout, exit, privacy, event and remote-config calls behind
 * IChannelPlugin, forwarding each to a delegate ChannelPluginImpl built reflectively from the
 * inherited aClass. Every method checks its own stack-derived name with isSupportByName before
 * delegating. Void calls are posted through ActivityLifeCycleImpl.gActivity.runOnUiThread, while
 * getRemoteConfig and getCurrentChannel answer synchronously. Unsupported void calls do nothing,
 * and the two queries fall back to fixed defaults.
 */
package com.privonix.common.impl;

import com.privonix.common.sdkenum.ChannelEnum;
import com.privonix.common.sdkinterface.IChannelPlugin;
import com.privonix.common.sdkinterface.ILoginCallback;

import org.json.JSONObject;

public class ChannelPluginImpl extends SdkCommonImpl implements IChannelPlugin {

    /**
     * Stays null if aClass is null or if instantiation or the cast throws, since the constructor
     * catches every Exception.
     */
    private ChannelPluginImpl mChannelPluginImpl;

    public ChannelPluginImpl() {

    }

    public ChannelPluginImpl(String pluginName) {
        super(pluginName);
        try {
            if (aClass != null) {
                mChannelPluginImpl = (ChannelPluginImpl)aClass.newInstance();
            }
        }catch (Exception e){

        }
    }

    @Override
    public void init(String appId) {
        // The name is read from the stack, so one support check pattern serves every method; the
        // frame index holds only while the lookup sits directly in the method body.
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            ActivityLifeCycleImpl.gActivity.runOnUiThread(() -> mChannelPluginImpl.init(appId));
        }
    }

    @Override
    public void login(String loginInfo, ILoginCallback callback) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            ActivityLifeCycleImpl.gActivity.runOnUiThread(() -> mChannelPluginImpl.login(loginInfo,callback));
        }
    }

    @Override
    public void logout(String callback) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            ActivityLifeCycleImpl.gActivity.runOnUiThread(() -> mChannelPluginImpl.logout(callback));
        }
    }

    @Override
    public void exitGame(String exitInfo) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            ActivityLifeCycleImpl.gActivity.runOnUiThread(() -> mChannelPluginImpl.exitGame(exitInfo));
        }
    }

    @Override
    public void privacyAgreed() {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            ActivityLifeCycleImpl.gActivity.runOnUiThread(() -> mChannelPluginImpl.privacyAgreed());
        }
    }

    @Override
    public void onEvent(JSONObject jsonObject) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            ActivityLifeCycleImpl.gActivity.runOnUiThread(() -> mChannelPluginImpl.onEvent(jsonObject));
        }
    }

    @Override
    public String getRemoteConfig(String configKey) {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            // Returned on the caller's thread, not through runOnUiThread, because the value is
            // needed at once; when the method is unsupported the result is null, so callers must
            // null-check.
            return mChannelPluginImpl.getRemoteConfig(configKey);
        }
        return null;
    }

    @Override
    public ChannelEnum getCurrentChannel() {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            return mChannelPluginImpl.getCurrentChannel();
        }
        // When the method is unsupported, a fixed ChannelEnum constant is returned rather than
        // null.
        return ChannelEnum.VIVO;
    }

    @Override
    public void jumpLeisureSubject() {
        String method = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (isSupportByName(method)) {
            ActivityLifeCycleImpl.gActivity.runOnUiThread(() -> mChannelPluginImpl.jumpLeisureSubject());
        }
    }
}
