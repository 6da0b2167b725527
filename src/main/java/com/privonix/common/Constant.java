/*
 * Holds fixed string keys for ad, login, exit, splash and event commands, plus one mutable flag.
 */
package com.privonix.common;

public class Constant {
    /**
     * Not final, so any code can switch it at runtime; it starts false.
     */
    public static boolean mIsOpenGM = false;
    public static final String SHOW_TOAST = "showToast";
    public static final String LOGIN = "login";
    public static final String EXIT_GAME = "exitGame";
    public static final String FORCE_EXIT_GAME = "forceExitGame";
    public static final String SHOW_BANNER_EVENT = "showBanner";
    public static final String HIDE_BANNER_EVENT = "hideBanner";
    public static final String SHOW_INTERSTITAL_EVENT = "showInterstitial";
    public static final String SHOW_INTERSTITAL_FULL_EVENT = "showInterstitialFull";
    public static final String LOAD_INTERSTITAL_FULL_EVENT = "loadInterstitialFull";
    public static final String SHOW_REWARD_VIDEO_EVENT = "showRewardVideo";
    public static final String LOAD_REWARD_VIDEO_EVENT = "loadRewardVideo";
    public static final String CLOSE_SPLASH = "closeSplash";
    public static final String ON_EVENT = "onEvent";
    public static final String HANDLE_MORE_AD = "handleMoreAd";

    /**
     * Its value "event_name" does not follow the other constants, whose values match their own
     * names.
     */
    public static final String REPORT_EVENT = "event_name";

}
