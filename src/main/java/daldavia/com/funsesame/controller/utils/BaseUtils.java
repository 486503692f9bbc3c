/*
 * Holds one static Context, set by initUtils and read directly by subclasses.
 */
package daldavia.com.funsesame.controller.utils;

import android.content.Context;

public class BaseUtils {

    public static Context mContext;

    public static void initUtils(Context context) {
        BaseUtils.mContext = context;
    }
}
