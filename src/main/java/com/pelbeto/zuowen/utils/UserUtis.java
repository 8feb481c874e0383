package com.pelbeto.zuowen.utils;

/**
 * The first-launch time, kept as text in the app's preferences; "" when unset.
 */
public class UserUtis {
    private static final String KEY_TIME = "time";

    public static String getTime() {
        return SharePreferenceManager.INSTANCE.getPreferences().getString(KEY_TIME, "");
    }

    public static void setTime(String time) {
        SharePreferenceManager.INSTANCE.getPreferences().edit().putString(KEY_TIME, time).apply();
    }
}
