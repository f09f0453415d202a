package com.gardenor.afast.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardenor.afast.application.AfastApplication;

/**
 * Values kept in the app's SharedPreferences files, by file name and key.
 */
public class SharedPreferenceUtil {

    private static SharedPreferences prefs(String name) {
        return AfastApplication.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanValueFromSP(String name, String key, boolean defValue) {
        return prefs(name).getBoolean(key, defValue);
    }

    public static void setBooleanDataIntoSP(String name, String key, boolean value) {
        prefs(name).edit().putBoolean(key, value).apply();
    }

    public static String getStringValueFromSP(String name, String key, String defValue) {
        return prefs(name).getString(key, defValue);
    }

    public static void setStringDataIntoSP(String name, String key, String value) {
        prefs(name).edit().putString(key, value).apply();
    }
}
