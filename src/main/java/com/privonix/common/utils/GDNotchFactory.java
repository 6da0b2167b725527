/*
 * Picks a cutout helper for the running device by brand. It checks Xiaomi, Huawei/Honor, Oppo and
 * Vivo/BBK in that order, then falls back to a generic Android P helper on API 28+ or a generic
 * one below. One factory is created lazily, while each getBrandNotch call builds a new helper.
 */
package com.privonix.common.utils;

import android.os.Build;

import com.privonix.common.utils.notch.GDAndroidPNotch;
import com.privonix.common.utils.notch.GDHuaweiNotch;
import com.privonix.common.utils.notch.GDOppoNotch;
import com.privonix.common.utils.notch.GDOtherNotch;
import com.privonix.common.utils.notch.GDVivoNotch;
import com.privonix.common.utils.notch.GDXiaomiNotch;
import com.privonix.common.utils.notch.notchInterface.GDINotch;

/**
 * 生成具体品牌手机的刘海对象的工厂类
 *
 */
public class GDNotchFactory {

    private static GDNotchFactory mInstance = null;

    /**
     * 懒汉式生成本类唯一实例
     *
     * @return 本类实例
     */
    public static GDNotchFactory getInstance() {
        if (mInstance == null) {
            mInstance = new GDNotchFactory();
        }
        return mInstance;
    }

    /**
     * 根据品牌获取相应的不同生产厂商的刘海手机类实例
     *
     * @return 当前手机品牌对应的刘海类实例，判断不出来则返回默认实例
     */
    public GDINotch getBrandNotch() {
        // Order matters when several checks match. Xiaomi is tested first and is matched on
        // MANUFACTURER, while the others read BRAND, so a Xiaomi-made device always gets the
        // Xiaomi helper.
        return isXiaomi() ? new GDXiaomiNotch() : isHuawei() ? new GDHuaweiNotch() : isOppo() ? new GDOppoNotch() : (isVivo() ? new GDVivoNotch() : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? new GDAndroidPNotch() : new GDOtherNotch()));
    }

    /**
     * 当前手机是否为小米手机
     *
     * @return 是否为小米手机
     */
    private boolean isXiaomi() {
        return Build.MANUFACTURER.toLowerCase().contains("xiaomi");
    }

    /**
     * 当前手机是否为vivo手机
     *
     * @return 是否为vivo手机
     */
    private boolean isVivo() {
        // Matches case-insensitively by lowering BRAND; "bbk" is also accepted.
        return Build.BRAND.toLowerCase().contains("vivo") || Build.BRAND.toLowerCase().contains("bbk");
    }

    /**
     * 当前手机是否为oppo手机
     *
     * @return 是否为oppo手机
     */
    private boolean isOppo() {
        return Build.BRAND.toLowerCase().contains("oppo");
    }

    /**
     * 当前手机是否为华为手机
     *
     * @return 是否为华为手机
     */
    public boolean isHuawei() {
        return Build.BRAND.toLowerCase().contains("huawei") || Build.BRAND.toLowerCase().contains("honor");
    }
}
