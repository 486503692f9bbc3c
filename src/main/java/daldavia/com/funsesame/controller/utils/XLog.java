/*
 * Debug logging switched by one static flag: d writes through Log.d only once setIsDebug(true) has
 * been called.
 */
package daldavia.com.funsesame.controller.utils;

import android.util.Log;

public class XLog {
    private static boolean isDebug;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }
}
