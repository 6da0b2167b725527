package com.privonix.common.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name; 0 means there is no such resource.
 */
public class ResourceUtils {

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getXmlId(Context context, String name) {
        return getId(context, name, "xml");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
