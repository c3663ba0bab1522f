package com.velraria.mid_common.utils;

import android.os.SystemClock;

/**
 * Debounces taps with one shared timestamp. A tap that comes less than 1000 ms after the last
 * allowed tap returns true and leaves the time unchanged. For taps at t, t+600 and t+1100, the
 * second is blocked and the third is allowed.
 */
public class Jao88Util {
    private static final long CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    /** Whether this tap comes within a second of the last one that was let through. */
    public static boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        long sinceLast = time - lastClickTime;
        if (0 < sinceLast && sinceLast < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
