/*
 * Wraps the private "hn_settings" preferences file: typed getters and setters pass straight
 * through, and objects are stored as Base64 text of their Java serialization. Each getInstance
 * call creates a new wrapper, but every wrapper reads and writes the same file through the
 * application context.
 */
package com.norvivel.jinniu.union.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's settings; objects are kept as Base64 of their serialized form.
 */
public class SharedPreferencesUtils {
    private static final String NAME = "hn_settings";
    private final SharedPreferences mPrefs;

    private SharedPreferencesUtils(Context context) {
        // Using the application context keeps a wrapper created from an activity from referencing
        // that activity.
        mPrefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getInstance(Context context) {
        return new SharedPreferencesUtils(context);
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after a set sees the new value.
        mPrefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void setString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void setShareObject(Context context, String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The object and everything it references must be Serializable; otherwise the
            // exception is logged and nothing is stored.
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the Base64 text on one line, and getShareObject decodes it with the
            // same flag.
            mPrefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            L.e("SharedPreferencesUtils", "setShareObject: " + e);
        }
    }

    /**
     * The stored object, or null when there is none.
     */
    public Object getShareObject(Context context, String key) {
        // A missing key returns null before any decoding is tried.
        String value = mPrefs.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            // Corrupt text or a stored class that no longer matches also gives null, so callers
            // cannot tell a failed read from an absent key.
            L.e("SharedPreferencesUtils", "getShareObject: " + e);
            return null;
        }
    }
}
