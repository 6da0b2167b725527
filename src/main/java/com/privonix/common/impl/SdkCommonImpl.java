package com.privonix.common.impl;

import java.lang.reflect.Method;

/**
 * Base of the forwarders. aClass is the plugin class named by pluginName, or null when it cannot
 * be loaded, in which case every call is reported as unsupported.
 */
public class SdkCommonImpl {
    protected Class<?> aClass;

    public SdkCommonImpl() {

    }

    public SdkCommonImpl(String pluginName) {
        try {
            aClass = Class.forName(pluginName);
        } catch (ClassNotFoundException e) {
            aClass = null;
        }
    }

    /**
     * True when the plugin class itself declares a method of that name. Only names are compared,
     * so overloads count as one.
     */
    public boolean isSupportByName(String name) {
        if (aClass == null) {
            return false;
        }
        for (Method m : aClass.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
