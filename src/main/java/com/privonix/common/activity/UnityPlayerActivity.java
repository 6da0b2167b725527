/*
 * Hosts the Unity player inside an Android activity and layers SDK features over it: floating
 * splash, health-advice and feedback windows built with EasyFloat, ad container views, a wake lock
 * and notch reporting. onCreate builds all of this in a fixed order, then passes a callback to the
 * ad plugin's showSplash; that callback swaps the splash float for the health notice and the
 * feedback icon. Most lifecycle callbacks notify SdkCommon's activity lifecycle hook, and most
 * also forward to the player by reflection. Each forward is first checked against a name list
 * gathered once from UnityPlayer's declared methods. The static container fields are shared with
 * static helpers such as setInterstitialAdViewPos and are only set after onCreate has run.
 */
package com.privonix.common.activity;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privonix.common.Constant;
import com.privonix.common.SdkCommon;
import com.privonix.common.callback.FloatCallbacks;
import com.privonix.common.sdkenum.ChannelEnum;
import com.privonix.common.utils.AppUtils;
import com.privonix.common.utils.GameEvent;
import com.privonix.common.utils.NotchPhoneUtils;
import com.privonix.common.utils.ResourceUtils;
import com.privonix.commonlibrary.R;
import com.privonix.game.NativeMethods;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.SidePattern;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Input reaches the player by two routes: dispatchKeyEvent hands ACTION_MULTIPLE key events over
 * directly, while other key, touch and generic motion events arrive through the overridden
 * handlers below, which call injectEvent by reflection.
 */
public class UnityPlayerActivity extends Activity {

    /**
     * Created in onCreate and added to gameFrame; the forwarding methods check it for null, so
     * calls made before onCreate fall back to the base class.
     */
    public UnityPlayer mUnityPlayer;
    /**
     * Full-screen float tagged float_splash_bg; it is built and shown on only one channel, and the
     * splash callback dismisses it by tag.
     */
    public EasyFloat.Builder splashFloat;
    /**
     * Health-advice float tagged float_health_advice; it is built on every channel, but the splash
     * callback shows it only when the channel is not the one that gets splashFloat.
     */
    public EasyFloat.Builder easyFloat;
    /**
     * Feedback icon float, shown at the end of the splash callback; setFeedBackGravity can move it
     * later.
     */
    public EasyFloat.Builder feedBack;
    private EasyFloat.Builder policyFloat;

    //unity的几个容器
    public static FrameLayout gameFrame;
    /**
     * These are static so that static helpers can reach them; onCreate looks them all up, they
     * stay null until then, and each new activity instance overwrites them.
     */
    public static FrameLayout mAdBannerFrame;
    public static LinearLayout mAdBannerLiner;
    public static FrameLayout mAdBannerFrameBottom;
    public static ImageView mAdBannerClose;
    public static ViewGroup mContainerSplashView;
    public static ViewGroup mContainerInterstitialAdView;
    public static ViewGroup mContainerInterstitialSmallAdView;
    /**
     * Set to true only by closeSplash in this class, and nothing here resets it.
     */
    protected boolean isGameReady;

    /**
     * Hook for subclasses to rewrite the "unity" intent extra; the default returns it unchanged,
     * which is null when the extra is absent.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    /**
     * Filled once by initUnityPlayerMethods; each forwarding call uses the names to skip a player
     * that does not declare the method.
     */
    private Class<?> m_UnityPlayerClass;
    private List<String> m_UnityPlayerMethods;

    /**
     * Checks by name only, so overloads and parameter types are not compared; the later getMethod
     * call does that. If the list was never built, contains throws a NullPointerException, which
     * is caught here and yields false, so every forwarding call then falls back to base behaviour.
     */
    private boolean isHasUnityPlayerMethodByName(String name) {
        try {
            return m_UnityPlayerMethods.contains(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * getDeclaredMethods lists only UnityPlayer's own methods, not inherited ones, and includes
     * non-public ones. getMethod later finds public methods only, and a mismatch shows up as a
     * printed NoSuchMethodException. On ClassNotFoundException the list is never assigned.
     */
    private void initUnityPlayerMethods() {
        try {
            this.m_UnityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            final Method[] methods = this.m_UnityPlayerClass.getDeclaredMethods();
            m_UnityPlayerMethods = new ArrayList<String>();
            for (final Method m : methods) {
                m_UnityPlayerMethods.add(m.getName());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        if (this.mUnityPlayer == null) {
            return super.dispatchKeyEvent(event);
        }
        // Only ACTION_MULTIPLE key events go straight to the player. All others take the normal
        // dispatch path, which then reaches onKeyDown and onKeyUp below.
        return (event.getAction() == KeyEvent.ACTION_MULTIPLE) ? this.mUnityPlayer.injectEvent(event) : super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // The SDK hook sees the new configuration before the player does.
        super.onConfigurationChanged(newConfig);
        SdkCommon.getInstance().mActivityLifeCycle.activity_onConfigurationChanged(newConfig);
        // Same pattern as the other forwarders: a name check, then a fresh getMethod lookup on
        // every call; reflection failures are printed and otherwise ignored.
        if (this.mUnityPlayer != null && isHasUnityPlayerMethodByName("configurationChanged")) {
            try {
                final Method m_ConfigurationChangedMethod = this.m_UnityPlayerClass.getMethod("configurationChanged", Configuration.class);
                m_ConfigurationChangedMethod.invoke(this.mUnityPlayer, newConfig);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Acquired in onCreate without a timeout and released only in onDestroy.
     */
    protected PowerManager.WakeLock wakeLock;

    protected void onCreate(final Bundle savedInstanceState) {
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The SDK hook receives the activity before any view exists.
        SdkCommon.getInstance().mActivityLifeCycle.activity_onCreate(savedInstanceState, this);
        // The extra is rewritten on the intent before the UnityPlayer is constructed below, so
        // anything that reads the intent afterwards sees the rewritten value.
        final String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
        this.wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "game:wakelock");
        this.wakeLock.acquire();
        // Must run before any forwarding callback; onStart and onResume follow onCreate, so the
        // name list exists by the time they run.
        initUnityPlayerMethods();
        setContentView(R.layout.activity_game);
        gameFrame = findViewById(R.id.game_frame);
        // The player view goes into gameFrame from the activity_game layout; the ad containers
        // fetched below live in the same layout.
        mUnityPlayer = new UnityPlayer(this);
        gameFrame.addView(mUnityPlayer);
        mAdBannerLiner = findViewById(R.id.banner_liner);
        // Called again on every onRestart.
        GameEvent.checkCacheEvent();

        mAdBannerFrame = findViewById(R.id.banner_frame);
        mAdBannerFrameBottom = findViewById(R.id.bottom_banner_frame);
        mAdBannerClose = findViewById(R.id.close_banner_img);
        mContainerSplashView = findViewById(R.id.container_splash_ad_view);
        Log.d("UnityPlayerActivity", "onCreate");
        mContainerInterstitialAdView = findViewById(R.id.container_interstitial_ad_view);
        mContainerInterstitialSmallAdView = findViewById(R.id.container_interstitial_small_ad_view);

        //判断渠道
        if (SdkCommon.getInstance().mChannelPlugin.getCurrentChannel() == ChannelEnum.GOOGLE) {
            splashFloat = EasyFloat.with(this).setLayout(R.layout.float_splash, view -> {
                LinearLayout float_splash_bg = view.findViewById(R.id.float_splash_bg);
                if (ResourceUtils.getDrawableId(UnityPlayerActivity.this, "logo") > 0) {
                    float_splash_bg.setBackgroundResource(ResourceUtils.getDrawableId(UnityPlayerActivity.this, "logo"));
                }
            }).setGravity(Gravity.CENTER, 0, 0)
                    .setMatchParent(true, true)
                    .setTag("float_splash_bg")
                    .setAnimator(null)
                    .setImmersionStatusBar(true)
                    .setDragEnable(false)
                    .registerCallbacks(new FloatCallbacks(this));
            splashFloat.show();
        }
        // A GM entry in the app's external files directory switches on Constant.mIsOpenGM, and
        // nothing here clears the flag. getExternalFilesDir returns null when external storage is
        // unavailable, hence the check.
        if (getExternalFilesDir("") != null) {
            String gmPath = getExternalFilesDir("").getAbsolutePath();
            if (new File(gmPath + "/GM").exists()) {
                Constant.mIsOpenGM = true;
            }
        }
        getRequestedOrientation();
        //设置防沉迷
        easyFloat = EasyFloat.with(this).setLayout(R.layout.float_health_advice, view -> {
            ImageView shilints_img = view.findViewById(R.id.shilints_img);
            String ageRating = AppUtils.getMetaStringByKey(UnityPlayerActivity.this, "SHI_LIN_TS").toString().trim();
            if (ageRating.equals("8")) {
                shilints_img.setBackgroundResource(R.drawable.shilintis_8);
            } else if (ageRating.equals("12")) {
                shilints_img.setBackgroundResource(R.drawable.shilintis_12);
            } else if (ageRating.equals("16")) {
                shilints_img.setBackgroundResource(R.drawable.shilintis_16);
            } else {
                shilints_img.setBackgroundResource(R.drawable.shilintis_18);
            }
            TextView copyright_owner_tx = view.findViewById(R.id.copyright_owner_tx);
            copyright_owner_tx.setText(AppUtils.getMetaStringByKey(UnityPlayerActivity.this, "COPYRIGHT_OWNER").toString());
            TextView registration_number_tx = view.findViewById(R.id.registration_number_tx);
            registration_number_tx.setText(AppUtils.getMetaStringByKey(UnityPlayerActivity.this, "REGISTRATION_NUMBER").toString());
        }).setGravity(Gravity.CENTER, 2, 0)
                .setMatchParent(true, true)
                .setTag("float_health_advice")
                .setAnimator(null)
                .setImmersionStatusBar(true)
                .setDragEnable(false)
                .registerCallbacks(new FloatCallbacks(this));
        // Tapping the icon toggles the settings panel, which starts hidden. The float is placed
        // centred vertically with a 5 dp offset, and SidePattern.RESULT_HORIZONTAL governs which
        // side it settles on.
        feedBack = EasyFloat.with(this).setLayout(R.layout.float_feedback_icon, view -> {
            final ImageView feedback_img = view.findViewById(R.id.feedback_img);
            LinearLayout setting_lin = view.findViewById(R.id.setting_lin);
            setting_lin.setVisibility(View.GONE);
            feedback_img.setOnClickListener(view1 -> {
                if (setting_lin.getVisibility() == View.GONE) {
                    setting_lin.setVisibility(View.VISIBLE);
                } else {
                    setting_lin.setVisibility(View.GONE);
                }
            });
            // On this channel the agreement and contact rows are hidden; their click listeners
            // below are still attached, but GONE views cannot be tapped.
            if (SdkCommon.getInstance().mChannelPlugin.getCurrentChannel() == ChannelEnum.GOOGLE) {
                view.findViewById(R.id.user_agreement_lin).setVisibility(View.GONE);
                view.findViewById(R.id.customer_service_lin).setVisibility(View.GONE);
            }

            view.findViewById(R.id.privacy_agreement_lin).setOnClickListener(view2 -> openWebPage(AppUtils.getMetaStringByKey(UnityPlayerActivity.this, "PRIVACY_AGREEMENT").toString()));
            view.findViewById(R.id.user_agreement_lin).setOnClickListener(view2 -> openWebPage(AppUtils.getMetaStringByKey(UnityPlayerActivity.this, "USER_AGREEMENT").toString()));
            // Opens a mail composer addressed to CONTACT_EMAIL with the app name in the subject.
            // Any failure, such as having no mail app, is swallowed.
            view.findViewById(R.id.customer_service_lin).setOnClickListener(view2 -> {
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + AppUtils.getMetaStringByKey(UnityPlayerActivity.this, "CONTACT_EMAIL").toString()));
                    intent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getAppName(UnityPlayerActivity.this) + "反馈");// 主题
                    intent.putExtra(Intent.EXTRA_TEXT, "反馈内容");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                }
            });
            // One channel reveals the "more" row and another hides the contact row; the "more"
            // listener below is attached on every channel.
            if (SdkCommon.getInstance().mChannelPlugin.getCurrentChannel() == ChannelEnum.OPPO) {
                view.findViewById(R.id.more_lin).setVisibility(View.VISIBLE);
            } else if (SdkCommon.getInstance().mChannelPlugin.getCurrentChannel() == ChannelEnum.XIAOMI) {
                view.findViewById(R.id.customer_service_lin).setVisibility(View.GONE);
            }

            view.findViewById(R.id.more_lin).setOnClickListener(view2 -> SdkCommon.getInstance().mChannelPlugin.jumpLeisureSubject());
        }).setTag("float_feedback_icon")
                .setImmersionStatusBar(true)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setGravity(Gravity.CENTER_VERTICAL, AppUtils.dip2px(UnityPlayerActivity.this, 5), 0);
        // Callback handed to the ad plugin's showSplash. On channels without splashFloat, it shows
        // the health notice and calls closeSplash after 1500 ms, and closeSplash dismisses the
        // notice 1000 ms later, so the notice stays about 2.5 s. The splash float is then
        // dismissed by tag and the feedback icon is shown.
        SdkCommon.getInstance().adPlugin.showSplash(() -> {
            Log.d("UnityPlayerActivity", "onCreate easyFloat");
            if (SdkCommon.getInstance().mChannelPlugin.getCurrentChannel() != ChannelEnum.GOOGLE) {
                Log.d("UnityPlayerActivity", "onCreate easyFloat show");
                easyFloat.show();
                // new Handler() binds to the calling thread's looper, so this callback must arrive
                // on a thread that has one, such as the main thread.
                new Handler().postDelayed(() -> closeSplash(), 1500);
            }
            if (easyFloat != null) {
                Log.d("UnityPlayerActivity", "onCreate float_splash_bg");
                EasyFloat.dismiss("float_splash_bg");
            }
            if (feedBack != null) {
                feedBack.show();
            }
        });
        // Notch data reaches the native side only when a notch is detected; devices without one
        // never call setNotchInfo from here.
        NotchPhoneUtils.hasNotch(UnityPlayerActivity.this, isNotch -> {
            if (isNotch) {
                NotchPhoneUtils.getNotchScreenHeight(UnityPlayerActivity.this, new NotchPhoneUtils.OnCutoutDetailListener() {
                    @Override
                    public void isHasCutout(boolean isNotch) {

                    }

                    @Override
                    public void onCutout(float dpValue) {
                        // Turns the cutout size into a fraction of the screen height in portrait,
                        // or of the width in landscape. For example, 80 over a height of 2400
                        // gives about 0.033.
                        float heightDp = dpValue / AppUtils.getScreenHeight(UnityPlayerActivity.this);
                        boolean isVertical = true;
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            isVertical = false;
                            heightDp = dpValue / AppUtils.getScreenWidth(UnityPlayerActivity.this);
                        }
                        NativeMethods.getInstance().setNotchInfo(true, heightDp, isVertical);
                    }
                });
            }
        });
    }

    /**
     * x and y are in dp and are converted to pixels; a call made before onCreate has built
     * feedBack is ignored.
     */
    public void setFeedBackGravity(int gravity, int x, int y) {
        if (null == feedBack) return;
        feedBack.setGravity(gravity, AppUtils.dip2px(this, x), AppUtils.dip2px(this, y));
    }

    @Override
    protected void onDestroy() {
        // The player is torn down first, then the SDK hook runs, then the wake lock is released.
        // release throws if the lock is not held, so it relies on onCreate acquiring it exactly
        // once per instance.
        if (this.mUnityPlayer != null && isHasUnityPlayerMethodByName("onDestroy")) {
            try {
                final Method m_DestroyMethod = this.m_UnityPlayerClass.getMethod("onDestroy");
                m_DestroyMethod.invoke(this.mUnityPlayer);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                ex.printStackTrace();
            }
        }
        SdkCommon.getInstance().mActivityLifeCycle.activity_onDestroy();
        this.wakeLock.release();
        super.onDestroy();
    }

    @Override
    public boolean onGenericMotionEvent(final MotionEvent event) {
        // Returns the player's own result when injection works; the base class handles the event
        // only when the method is missing or the call fails.
        if (this.mUnityPlayer != null && isHasUnityPlayerMethodByName("injectEvent")) {
            try {
                final Method m_InjectEventMethod = this.m_UnityPlayerClass.getMethod("injectEvent", InputEvent.class);
                return (boolean) m_InjectEventMethod.invoke(this.mUnityPlayer, event);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                ex.printStackTrace();
            }
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The SDK hook sees every key-down, even ones the player then consumes. When injectEvent
        // succeeds, the base class, and with it the default back-key handling, does not run.
        SdkCommon.getInstance().mActivityLifeCycle.activity_onKeyDown(keyCode, event);
        if (this.mUnityPlayer != null && isHasUnityPlayerMethodByName("injectEvent")) {
            try {
                final Method m_InjectEventMethod = this.m_UnityPlayerClass.getMethod("injectEvent", InputEvent.class);
                return (boolean) m_InjectEventMethod.invoke(this.mUnityPlayer, event);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                ex.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Mirrors onKeyDown for the release half of each key press.
        SdkCommon.getInstance().mActivityLifeCycle.activity_onKeyUp(keyCode, event);
        if (this.mUnityPlayer != null && isHasUnityPlayerMethodByName("injectEvent")) {
            try {
                final Method m_InjectEventMethod = this.m_UnityPlayerClass.getMethod("injectEvent", InputEvent.class);
                return (boolean) m_InjectEventMethod.invoke(this.mUnityPlayer, event);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                ex.printStackTrace();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Same lowMemory forwarding as onTrimMemory uses at its critical level, but with no SDK
        // lifecycle hook.
        if (this.mUnityPlayer != null && isHasUnityPlayerMethodByName("lowMemory")) {
            try {
                final Method m_LowMemoryMethod = this.m_UnityPlayerClass.getMethod("lowMemory");
                m_LowMemoryMethod.invoke(this.mUnityPlayer);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // setIntent makes later getIntent calls return this new intent; only the SDK hook is told
        // of it here.
        this.setIntent(intent);
        SdkCommon.getInstance().mActivityLifeCycle.activity_onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The SDK is paused before the player, and onResume likewise resumes the SDK before the
        // player.
        SdkCommon.getInstance().mActivityLifeCycle.activity_onPause();
        if (this.mUnityPlayer != null && isHasUnityPlayerMethodByName("pause")) {
            try {
                final Method m_PauseMethod = this.m_UnityPlayerClass.getMethod("pause");
                m_PauseMethod.invoke(this.mUnityPlayer);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkCommon.getInstance().mActivityLifeCycle.activity_onResume();
        if (this.mUnityPlayer != null && isHasUnityPlayerMethodByName("resume")) {
            try {
                final Method m_ResumeMethod = this.m_UnityPlayerClass.getMethod("resume");
                m_ResumeMethod.invoke(this.mUnityPlayer);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkCommon.getInstance().mActivityLifeCycle.activity_onStart();
        // Unlike the other forwarders, this looks the method up before the null check; with no
        // player the lookup still runs but nothing is invoked.
        if (isHasUnityPlayerMethodByName("start")) {
            try {
                final Method m_StartMethod = this.m_UnityPlayerClass.getMethod("start");
                if (this.mUnityPlayer != null) {
                    m_StartMethod.invoke(this.mUnityPlayer);
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkCommon.getInstance().mActivityLifeCycle.activity_onReStart();
        // Re-checks cached game events when the activity comes back from stopped, matching the
        // check in onCreate.
        GameEvent.checkCacheEvent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkCommon.getInstance().mActivityLifeCycle.activity_onStop();
        // GameEvent.onStop runs after the player stop, whether or not the forwarding succeeded.
        if (isHasUnityPlayerMethodByName("stop")) {
            try {
                final Method m_StopMethod = this.m_UnityPlayerClass.getMethod("stop");
                if (this.mUnityPlayer != null) {
                    m_StopMethod.invoke(this.mUnityPlayer);
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                ex.printStackTrace();
            }
        }
        GameEvent.onStop();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The player's result is not used here; the base class's answer is returned in every case,
        // unlike in onGenericMotionEvent.
        if (this.mUnityPlayer != null && isHasUnityPlayerMethodByName("injectEvent")) {
            try {
                final Method m_InjectEventMethod = this.m_UnityPlayerClass.getMethod("injectEvent", InputEvent.class);
                m_InjectEventMethod.invoke(this.mUnityPlayer, event);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                ex.printStackTrace();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL is passed on to the player as lowMemory; other levels
        // reach only the base class.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL && this.mUnityPlayer != null && isHasUnityPlayerMethodByName("lowMemory")) {
            try {
                final Method m_LowMemoryMethod = this.m_UnityPlayerClass.getMethod("lowMemory");
                m_LowMemoryMethod.invoke(this.mUnityPlayer);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SdkCommon.getInstance().mActivityLifeCycle.activity_onWindowFocusChanged(hasFocus);
        // hasFocus is boxed for invoke, and Boolean.TYPE matches the primitive boolean parameter.
        if (this.mUnityPlayer != null && isHasUnityPlayerMethodByName("windowFocusChanged")) {
            try {
                final Method m_FocusChangedMethod = this.m_UnityPlayerClass.getMethod("windowFocusChanged", Boolean.TYPE);
                m_FocusChangedMethod.invoke(this.mUnityPlayer, hasFocus);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Marks the game ready at once and removes the health notice one second later on the calling
     * thread's looper.
     */
    protected void closeSplash() {
        isGameReady = true;
        new Handler().postDelayed(() -> EasyFloat.dismiss("float_health_advice"), 1000);
    }

    /**
     * Posts to UnityPlayer.currentActivity's UI thread and resizes the interstitial container
     * found in onCreate. Missing keys keep their defaults: zero margins, WRAP_CONTENT size and
     * centre gravity. For {"pos":"bottom","width":300,"bottom":10} the container gets 300 dp of
     * width in pixels, wrap height, bottom gravity and a 10 dp bottom margin.
     */
    public static void setInterstitialAdViewPos(final JSONObject params) {
        if (params == null) {
            return;
        }
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int left = 0;
                    int top = 0;
                    int right = 0;
                    int bottom = 0;
                    int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    String pos = "center";
                    if (params.has("left"))
                        left = params.getInt("left");
                    if (params.has("top"))
                        top = params.getInt("top");
                    if (params.has("right"))
                        right = params.getInt("right");
                    if (params.has("bottom"))
                        bottom = params.getInt("bottom");
                    if (params.has("width"))
                        width = AppUtils.dip2px(UnityPlayer.currentActivity, params.getInt("width"));
                    if (params.has("height"))
                        height = AppUtils.dip2px(UnityPlayer.currentActivity, params.getInt("height"));
                    if (params.has("pos"))
                        pos = params.getString("pos");
                    // Only one gravity is chosen, and an unrecognised pos such as "middle" keeps
                    // CENTER. Width and height were converted from dp above only when given, so an
                    // omitted size stays WRAP_CONTENT; margins are converted below.
                    int iPos = Gravity.CENTER;
                    if (pos.equals("bottom")) {
                        iPos = Gravity.BOTTOM;
                    } else if (pos.equals("top")) {
                        iPos = Gravity.TOP;
                    } else if (pos.equals("right")) {
                        iPos = Gravity.RIGHT;
                    } else if (pos.equals("left")) {
                        iPos = Gravity.LEFT;
                    } else if (pos.equals("center")) {
                        iPos = Gravity.CENTER;
                    }
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                    layoutParams.gravity = iPos;
                    layoutParams.setMargins(AppUtils.dip2px(UnityPlayer.currentActivity, left), AppUtils.dip2px(UnityPlayer.currentActivity, top), AppUtils.dip2px(UnityPlayer.currentActivity, right), AppUtils.dip2px(UnityPlayer.currentActivity, bottom));
                    mContainerInterstitialAdView.setLayoutParams(layoutParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * True for exactly two channel constants; every other channel returns false.
     */
    public static boolean isUseNativeAd() {
        return SdkCommon.getInstance().mChannelPlugin.getCurrentChannel() == ChannelEnum.VIVO || SdkCommon.getInstance().mChannelPlugin.getCurrentChannel() == ChannelEnum.OPPO;
    }

    public void openWebPage(String url) {
        try {
            Uri webpage = Uri.parse(url);
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                webpage = Uri.parse("http://" + url);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }
}
