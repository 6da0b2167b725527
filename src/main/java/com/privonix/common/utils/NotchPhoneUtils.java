/*
 * Routes screen-cutout queries to the device's brand helper. Each query asks GDNotchFactory for
 * that helper and passes on the activity and listener, so answers arrive through the listener
 * rather than as a return value. The notch, round-screen and height queries return at once when
 * given a null listener. Also lets the window draw into the cutout on Android P and later, and
 * reads the status bar height from system resources.
 */
package com.privonix.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import com.privonix.common.utils.notch.notchInterface.GDINotch;

import java.io.File;
import java.io.FileInputStream;

public class NotchPhoneUtils {
    private static final String TAG = "GOOD_UnityAndroidTool";
    /**
     * Folder under the external files dir, and the name of the cutout phone list file in it;
     * ReadExternalFiles takes such a folder and name.
     */
    private static final String PRIST_PATH = "http_res/data/SDKConfig/"; // 固定的文件夹路径
    private static final String NOTCH_CONFIG = "NotchScreenPhoneList.txt"; // 固定的文件名

    /**
     * 是否系统标识刘海
     *
     * @param activity
     * @param onCutoutListener
     */
    public static void hasNotch(final Activity activity, OnCutoutListener onCutoutListener) {
        if (onCutoutListener == null) {
            return;
        }

         // A fresh helper is built for every query, since getBrandNotch creates a new instance on
         // each call.
         GDINotch brandNotch = GDNotchFactory.getInstance().getBrandNotch();
         brandNotch.hasNotch(activity, onCutoutListener);
    }

    /**
     * 是否是圆屏
     *
     * @param activity
     * @param onRoundScreenListener
     */
    public static void hasRoundScreen(final Activity activity, OnRoundScreenListener onRoundScreenListener) {
        if (onRoundScreenListener == null) {
            return;
        }
        GDINotch brandNotch = GDNotchFactory.getInstance().getBrandNotch();
        brandNotch.hasRound(activity, onRoundScreenListener);
    }

    /**
     * 解锁刘海屏方法（全面屏）
     *
     * @param activity
     */
    public static void setFullScreen(final Activity activity) {
        // Does nothing below Android P, which lacks layoutInDisplayCutoutMode. The change is
        // posted to the UI thread because window attributes belong to it; SHORT_EDGES lets content
        // extend into a cutout on the screen's short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    activity.getWindow().setAttributes(lp);
                }
            });
        }
    }

    /*
     * 是否隐藏显示区域
     */
    public static void IsHideDisplayArea(Activity activity,
                                         final OnIsHideDisplayAreaListener onIsHideDisplayAreaListener) {
        // From Android P on, the brand helper is only handed the listener; below P, its boolean
        // return is also forwarded to the listener here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            GDNotchFactory.getInstance().getBrandNotch().isHideDisplayArea(activity, onIsHideDisplayAreaListener);
        } else {
            onIsHideDisplayAreaListener.isHideDisplayArea(GDNotchFactory.getInstance().getBrandNotch().isHideDisplayArea(activity, onIsHideDisplayAreaListener));
        }
    }

    /**
     * 是否隐藏显示
     */
    public interface OnIsHideDisplayAreaListener {
        void isHideDisplayArea(boolean isHideDisplayArea);
    }

    public static void getNotchScreenHeight(final Activity activity, OnCutoutDetailListener onCutoutDetailListener) {
        if (onCutoutDetailListener == null) {
            return;
        }
        GDNotchFactory.getInstance().getBrandNotch().getNotchHeight(activity, onCutoutDetailListener);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimension by name. An id of 0 means it is not
        // defined, and the method then returns 0.
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }


    /**
     * Reads a whole file from the named folder under the app's external files dir as UTF-8. Any
     * failure, including the external dir being unavailable or the file missing, is logged and
     * gives null.
     */
    private static String ReadExternalFiles(Context context, String path, String filename) {
        try {

            String dir = context.getExternalFilesDir(path).getAbsolutePath();
            if (dir == null) {
                return null;
            }
            String currentFilePath = dir + "/" + filename;
            Log.d(TAG, "当前配置文件的路径1：" + currentFilePath);
            File currentFile = new File(currentFilePath);
            if (!currentFile.exists()) {
                Log.d(TAG, "当前配置文件不存在：" + currentFilePath);
                return null;
            }

            // 读取指定路径中的内容
            byte[] data = new byte[(int) currentFile.length()];
            FileInputStream fis = new FileInputStream(currentFile);
            fis.read(data);
            fis.close();
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "读取prist刘海屏配置失败，当前配置文件的路径：" + e.getMessage());
            return null;
        }
    }


    public interface OnCutoutListener {
        void isHasCutout(boolean isCutout);
    }

    /**
     * Adds a height report to the yes/no cutout answer, so one listener can receive both from
     * getNotchScreenHeight.
     */
    public interface OnCutoutDetailListener extends OnCutoutListener {
        void onCutout(float heightInPx);
    }

    public interface OnRoundScreenListener {
        void isHasRound(boolean isRound);
    }
}
