package com.velraria.mid_common.utils;

import android.util.Log;

/**
 * Logs under one tag. e wraps msg in String.valueOf, so a null message is logged as "null".
 */
public class LogUtil {
    private static final String TAG = "Jao88";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
