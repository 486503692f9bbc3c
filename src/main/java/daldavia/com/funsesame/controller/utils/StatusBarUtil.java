package daldavia.com.funsesame.controller.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Dark status bar text on a light background.
 */
public class StatusBarUtil {
    /**
     * The kind of light status bar that Android M and later apply.
     */
    private static final int ANDROID_M = 3;

    /**
     * Applies a light status bar where the system allows it and returns its kind, 0 for none.
     */
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarLightMode(activity, ANDROID_M);
            return ANDROID_M;
        }
        return 0;
    }

    public static void StatusBarLightMode(Activity activity, int type) {
        if (type == ANDROID_M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
