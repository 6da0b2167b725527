/*
 * Static helpers for an Android app: manifest meta-data and package info, pixel/dip conversion,
 * asset reads, country lookup, Bundle-to-JSON, floating-window dismissal, surface screenshots and
 * screen size. Most catch their exceptions and fall back to a default (an empty string, "unknown"
 * or null) instead of throwing. Version lookup reads the application held by
 * ApplicationLifeCycleImpl, so that must be set first.
 */
package com.privonix.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.widget.Toast;

import com.privonix.common.impl.ApplicationLifeCycleImpl;
import com.lzf.easyfloat.EasyFloat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONObject;

public class AppUtils {
    /**
     * Reads one entry from the manifest's application meta-data. When the key is absent, or the
     * lookup throws (for example when the app declares no meta-data at all), the empty-string
     * default is returned, so a missing key gives an empty string rather than null.
     */
    public static Object getMetaStringByKey(Context context, String key) {
        Object value = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData.containsKey(key)) {
                value = appInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getAppName(Context context) {
        String appName = "";
        PackageManager packageManager = context.getPackageManager();
        try {

            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
            appName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;

    }

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest integer: at density
     * 2.75, 100 px gives 36.36 + 0.5 = 36.86, so 36 dip.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Same rounding as px2dip: 10 dip at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    //获取assets下指定txt文件的内容
    public static String readAssetsTxt(Context context, String fileName) {
        // Appends .txt to the given name, decodes the bytes as UTF-8, and returns an empty string
        // when the asset can't be opened or read.
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = context.getAssets().open(fileName + ".txt");
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void EasyFloatDismiss(String tag) {
        EasyFloat.dismiss(tag);
    }

    /**
     * Returns null when the asset can't be opened; the name is used as given, with no extension
     * added.
     */
    public static byte[] readFileFromAssets(Context context, String filename) {
        //将assets文件夹下面的文件xxx.xx读为byte[]（以字节为单位）
        byte[] buffer = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(filename);

            int size = is.available();
            buffer = new byte[size];

            is.read(buffer);
            is.close();
        } catch (IOException e) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {

                }
            }
        }
        return buffer;
    }

    /**
     * Uses the SIM's country code when a TelephonyManager exists, and the default locale's country
     * only when it doesn't. An empty SIM code, for example with no SIM inserted, therefore yields
     * "unknown" without trying the locale.
     */
    public static String getUserCountry(Context context) {
        String simCountry = "unknown";
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String country;
            if (tm != null) {
                country = tm.getSimCountryIso();   //获得SIM卡的国家码
            } else { //获得系统的国家码，例如：CN
                country = Locale.getDefault().getCountry();
            }

            if (TextUtils.isEmpty(country)) {
                return simCountry;
            }
            simCountry = country;
        } catch (Exception e) {
        }


        return simCountry;
    }

    /**
     * Copies each top-level key with JSONObject.put. A key whose value put rejects, such as a NaN
     * double, is skipped rather than failing the whole conversion.
     */
    public static JSONObject convertBundleToJson(Bundle bundle) {
        JSONObject object = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                object.put(key, bundle.get(key));
            } catch (Exception e) {
            }
        }
        return object;
    }

    /**
     * Reads versionName through the application held by ApplicationLifeCycleImpl. If that is not
     * set yet or the lookup fails, an empty string is returned.
     */
    public static String getVersionName() {
        String versionName = "";
        try {
            PackageManager packageManager = ApplicationLifeCycleImpl.gApplication.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    ApplicationLifeCycleImpl.gApplication.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }

        return versionName;
    }

    /**
     * The surface's pixels are copied, since a view's drawing cache never holds what a surface
     * shows; the copy answers later on the main thread. Each call overwrites
     * screenshots/screenshot.png under the app's external files dir. Nothing is saved when the
     * copy fails or that dir is unavailable.
     */
    public static void takeScreenshot(Context context, SurfaceView surfaceView) {
        // 创建一个与SurfaceView相同大小的位图
        Bitmap bitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
        // The bitmap is sized to the surface, so a view not yet laid out (zero width or height)
        // makes createBitmap throw before any copy starts.
        PixelCopy.request(surfaceView, bitmap, copyResult -> {
            // 保存位图到图片文件
            File directory = context.getExternalFilesDir(null);
            if (directory != null && copyResult == PixelCopy.SUCCESS) {
                File picturesDirectory = new File(directory, "screenshots");
                if (!picturesDirectory.exists()) {
                    picturesDirectory.mkdirs();
                }
                File screenshotFile = new File(picturesDirectory, "screenshot.png");
                try {
                    FileOutputStream outputStream = new FileOutputStream(screenshotFile);
                    // PNG is lossless, so the quality argument of 100 has no effect here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "保存截图失败:" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Handler(Looper.getMainLooper()));
    }

    /**
     * Width in pixels from the application context's display metrics, returned as a float.
     */
    public static float getScreenWidth(Activity activity) {
        return activity.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Activity activity) {
        return activity.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }
}
