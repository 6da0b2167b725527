/*
 * Reads and writes Android system properties by reflection on the hidden
 * android.os.SystemProperties class. The getters return the caller's default whenever the class or
 * method can't be reached.
 */
package com.privonix.common.utils;

import java.lang.reflect.Method;

public final class SystemPropertiesUtils {

    private static final String CLASS_NAME = "android.os.SystemProperties";

    /**
     *  读取系统参数，String类型
     */
    public static String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName(CLASS_NAME);
            Method get = c.getMethod("get", String.class, String.class);
            // get is static, so the Class object passed as receiver is ignored. Errors such as
            // NoClassDefFoundError fall to the Throwable catch, so the default is still returned.
            value = (String)(get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 由于有可能找不到方法或类，导致运行时崩溃问题，但是反射一般都不需要改的，故这里捕获所有异常
        }
        return value;
    }

    /**
     * 读取系统参数，int类型
     * @param key 系统参数key
     * @param defaultValue 默认值
     * @return 目标系统参数值
     */
    public static int getProperty(String key, int defaultValue) {
        int value = defaultValue;
        try {
            Class<?> c = Class.forName(CLASS_NAME);
            Method get = c.getMethod("getInt", String.class, int.class);
            // The cast unboxes the Integer that getInt returns; on any failure, defaultValue is
            // kept.
            value = (int)(get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 由于有可能找不到方法或类，导致运行时崩溃问题，但是反射一般都不需要改的，故这里捕获所有异常
        }
        return value;
    }

    /**
     * Failures are only printed. Unlike the getters, this method does not catch Errors, so they
     * reach the caller.
     */
    public static void setProperty(String key, String value) {
        try {
            Class<?> c = Class.forName(CLASS_NAME);
            Method get = c.getMethod("set", String.class, String.class);
            get.invoke(c, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
