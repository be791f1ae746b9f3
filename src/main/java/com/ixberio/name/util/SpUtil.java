package com.ixberio.name.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store on SharedPreferences. The Application hands it its Context at start
 * (init), so callers take it with getInstance() alone.
 */
public class SpUtil {
    private static final SpUtil INSTANCE = new SpUtil();
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("ixberio_name", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    /** A key never written reads as "": callers call equals on the value directly. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    /** A null value removes the key (logout clears the session this way). */
    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
