/* Stand-in for the mclibrary preferences helper: one preferences file for the app's settings. */
package com.base.mclibrary.utils.currency;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static final String NAME = "mc_sp";

    /** The application context, handed in by LApp at start; used by the forms with no Context. */
    public static Context context;

    private static SharedPreferences sp(Context c) {
        return c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context c, String key, String value) {
        sp(c).edit().putString(key, value).apply();
    }

    public static void saveString(String key, String value) {
        saveString(context, key, value);
    }

    public static String getString(Context c, String key, String def) {
        return sp(c).getString(key, def);
    }

    public static void saveInt(Context c, String key, int value) {
        sp(c).edit().putInt(key, value).apply();
    }
}
