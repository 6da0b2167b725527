/*
 * String labels for ad formats, written into the adType field of event reports.
 */
package com.privonix.common.event;

public class AdType {
    public static String BANNER = "banner";
    public static String INTER = "inter";
    public static String NATIVE_INTER = "native_inter";
    public static String REWARD_INTER = "reward_inter";
    public static String REWARD_VIDEO = "reward_video";
}
