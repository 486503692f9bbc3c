/*
 * Singleton wrapper around one private SharedPreferences file named by PREF_NAME, opened through
 * the stored application context on each call. setContext must run before any getter or setter.
 * Writes use apply, so they show up in memory at once and reach disk later.
 */
package daldavia.com.funsesame.controller.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file: login token, phone and the other keys of SP.
 */
public class SharedPreferencesUtil {
    private static final String PREF_NAME = "funsesame";
    private static SharedPreferencesUtil instance;
    private Context context;

    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    public void setContext(Context context) {
        // The application context is kept rather than the caller's, so no activity is held after
        // it closes.
        this.context = context.getApplicationContext();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setPrefInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public void setPrefString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public String getPrefString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * Removes every key, the saved token included, after which Tools.isLogin returns false.
     */
    public void clearPreference() {
        getPreferences().edit().clear().apply();
    }
}
