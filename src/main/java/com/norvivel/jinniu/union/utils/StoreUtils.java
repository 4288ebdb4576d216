package com.norvivel.jinniu.union.utils;

import android.content.Context;

/**
 * The login store: token and device uid.
 */
public class StoreUtils {
    private static final String NAME = "hn_store";

    /**
     * "" when the key is absent.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
