/*
 * Stores integer settings in a private preferences file named "pref"; reads return the given
 * default when a key is absent, and each write is applied asynchronously without waiting for disk.
 */
package com.zennora.bighead2;

import android.content.Context;
import android.content.SharedPreferences;

// The app's settings, kept in its SharedPreferences.
public class Preference {
    private final SharedPreferences mPref;

    public Preference(Context context) {
        mPref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return mPref.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPref.edit().putInt(key, value).apply();
    }
}
