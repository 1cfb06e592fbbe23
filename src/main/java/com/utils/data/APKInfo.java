/*
 * Static helpers that read this app's own package data through the context kept in PhoneInfo, so
 * PhoneInfo.init must run first; every call asks the PackageManager again instead of caching.
 */
package com.utils.data;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 本应用的版本和manifest里的meta-data，用PhoneInfo保存的context
 */
public class APKInfo {

    private APKInfo() {
    }

    private static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        return PhoneInfo.mCtx.getPackageManager().getPackageInfo(PhoneInfo.mCtx.getPackageName(), 0);
    }

    public static int getVersionCode() {
        try {
            return getPackageInfo().versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup yields 0 here and null from getVersionName, so callers must accept
            // both.
            return 0;
        }
    }

    public static String getVersionName() {
        try {
            return getPackageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 数字的值也转成String，没有时返回null
     */
    public static String getMetaData(String key) {
        try {
            ApplicationInfo ai = PhoneInfo.mCtx.getPackageManager().getApplicationInfo(
                    PhoneInfo.mCtx.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, and get returns null for an absent
            // key, so either case falls through to the null return.
            if (ai.metaData != null && ai.metaData.get(key) != null) {
                return String.valueOf(ai.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
