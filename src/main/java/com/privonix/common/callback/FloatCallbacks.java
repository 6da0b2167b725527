package com.privonix.common.callback;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

/**
 * Logs the life of the activity's floats: whether each was created, and when it is dismissed.
 */
public class FloatCallbacks implements OnFloatCallbacks {
    private static final String TAG = "FloatCallbacks";
    private final Activity mActivity;

    public FloatCallbacks(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void createdResult(boolean isCreated, String msg, View view) {
        if (isCreated) {
            Log.d(TAG, mActivity.getLocalClassName() + " float created");
        } else {
            Log.e(TAG, mActivity.getLocalClassName() + " float not created: " + msg);
        }
    }

    @Override
    public void dismiss(View view) {
        Log.d(TAG, mActivity.getLocalClassName() + " float dismissed");
    }
}
