package com.pelbeto.zuowen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps lists of beans as JSON in the preferences file of the given name. The element class is
 * stored beside each list, so a list comes back as the bean type that was saved.
 */
public class SaveArrayListUtil {
    private static final String CLASS_SUFFIX = ".class";
    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    public SaveArrayListUtil(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public <T> void setDataList(String tag, List<T> datalist) {
        SharedPreferences.Editor editor = mPreferences.edit();
        if (!datalist.isEmpty()) {
            editor.putString(tag + CLASS_SUFFIX, datalist.get(0).getClass().getName());
        }
        editor.putString(tag, mGson.toJson(datalist)).apply();
    }

    /**
     * The saved list, or an empty list when none was saved under tag.
     */
    public <T> List<T> getDataList(String tag) {
        String json = mPreferences.getString(tag, null);
        String className = mPreferences.getString(tag + CLASS_SUFFIX, null);
        if (json == null || className == null) {
            return new ArrayList<>();
        }
        try {
            return mGson.fromJson(json, TypeToken.getParameterized(List.class, Class.forName(className)).getType());
        } catch (ClassNotFoundException e) {
            return new ArrayList<>();
        }
    }
}
