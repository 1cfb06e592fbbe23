/*
 * Stores typed key-value settings in one private SharedPreferences file named by CONFIG_KEY_NAME,
 * through static methods. init must run before any other method, because every method calls
 * through mCtx and would throw NullPointerException while it is null. Each put method opens an
 * editor and commits at once. Each get method returns the given default when the key is absent, or
 * when the stored value has another type and the caught ClassCastException is raised.
 */
package com.utils.db;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPreferences {
    private static final String CONFIG_KEY_NAME = "Config_Key_Name";
    /**
     * Shared by every method and set only by init, so a later init call replaces the context used
     * by all of them.
     */
    private static Context mCtx;

    public static void init(Context ctx) {
        mCtx = ctx;
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = mCtx.getSharedPreferences(
                CONFIG_KEY_NAME, Context.MODE_PRIVATE).edit();
        // commit() writes synchronously before returning; its boolean success result is ignored
        // here.
        editor.putString(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        try {
            SharedPreferences mSps = mCtx.getSharedPreferences(
                    CONFIG_KEY_NAME, Context.MODE_PRIVATE);
            if (mSps != null) {
                return mSps.getString(key, defValue);
            }

        } catch (ClassCastException ex) {
            // Reached when the key holds a non-String value; the trace is printed and defValue is
            // returned below.
            ex.printStackTrace();
        }
        return defValue;
    }

    /**
     * value is unboxed by the editor's putBoolean, so a null Boolean throws NullPointerException
     * here.
     */
    public static void putBoolean(String key, Boolean value) {

        SharedPreferences.Editor editor = mCtx.getSharedPreferences(
                CONFIG_KEY_NAME, Context.MODE_PRIVATE).edit();

        editor.putBoolean(key, value).commit();
    }

    /**
     * defValue is unboxed for SharedPreferences.getBoolean, so passing null throws
     * NullPointerException rather than returning null.
     */
    public static boolean getBoolean(String key, Boolean defValue) {
        boolean value;

        try {
            SharedPreferences mSps = mCtx.getSharedPreferences(
                    CONFIG_KEY_NAME, Context.MODE_PRIVATE);

            value = mSps.getBoolean(key, defValue);
        } catch (ClassCastException ex) {
            value = defValue;
            ex.printStackTrace();
        }

        return value;
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = mCtx.getSharedPreferences(
                CONFIG_KEY_NAME, Context.MODE_PRIVATE).edit();

        editor.putInt(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        try {
            SharedPreferences mSps = mCtx.getSharedPreferences(
                    CONFIG_KEY_NAME, Context.MODE_PRIVATE);
            // defValue is reused to carry the result, so if a ClassCastException is thrown the
            // caller's original default is returned unchanged.
            defValue = mSps.getInt(key, defValue);
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
        return defValue;
    }

    public static void putFloat(String key, float value) {
        SharedPreferences.Editor editor = mCtx.getSharedPreferences(
                CONFIG_KEY_NAME, Context.MODE_PRIVATE).edit();

        editor.putFloat(key, value).commit();
    }

    public static float getFloat(String key, float defValue) {
        try {
            SharedPreferences mSps = mCtx.getSharedPreferences(
                    CONFIG_KEY_NAME, Context.MODE_PRIVATE);

            defValue = mSps.getFloat(key, defValue);
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }

        return defValue;
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = mCtx.getSharedPreferences(
                CONFIG_KEY_NAME, Context.MODE_PRIVATE).edit();

        // Removing a key that is not stored leaves the file unchanged.
        editor.remove(key).commit();
    }

    public static void clear() {
        SharedPreferences.Editor editor = mCtx.getSharedPreferences(
                CONFIG_KEY_NAME, Context.MODE_PRIVATE).edit();

        // Removes every key in this one preferences file; other preference files of the app are
        // untouched.
        editor.clear().commit();
    }

}
