/*
 * Static helpers for toasts, the login check, two-decimal number text and screen width.
 */
package daldavia.com.funsesame.controller.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class Tools {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Logged in means a token is saved.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_TOKEN_STRING, ""));
    }

    /**
     * For example 8 gives "8.00".
     */
    public static String getTwoDecimalPointString(double value) {
        // Locale.US forces a dot as the separator, so 12.5 gives "12.50" and 3.14159 gives "3.14".
        return String.format(Locale.US, "%.2f", value);
    }

    public static int getScreenWidth(Context context) {
        // Measured in pixels, not dp.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
