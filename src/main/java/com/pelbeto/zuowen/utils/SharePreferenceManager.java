package com.pelbeto.zuowen.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, opened once at start by LoveAppcation.
 */
public enum SharePreferenceManager {
    INSTANCE;

    private SharedPreferences mPreferences;

    public void init(Context context) {
        mPreferences = context.getSharedPreferences("zuowen", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return mPreferences;
    }
}
