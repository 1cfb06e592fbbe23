/*
 * Static device helpers around a context stored once by init: unit conversions and display metrics
 * read that context's resources, getUUID keeps a generated id in ConfigPreferences, and the Build
 * fields and telephony lookup report device and system. Every method that reads mCtx fails until
 * init has run.
 */
package com.utils.data;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.fenvizo.ddpz.pztools.PreferenceKey;
import com.utils.db.ConfigPreferences;

import java.util.UUID;

/**
 * 手机信息，使用前先init（Application里）
 */
public class PhoneInfo {
    /**
     * Package-private so APKInfo can share it; assigned only in init.
     */
    static Context mCtx;

    private PhoneInfo() {
    }

    public static void init(Context ctx) {
        mCtx = ctx;
    }

    public static int convertDpToPx(int dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0,
        // so 5 px instead of 4.
        return (int) (dp * getDefaultDisplayMetrics().density + 0.5f);
    }

    public static float convertSpToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDefaultDisplayMetrics());
    }

    public static float getDimensValue(int resId) {
        return mCtx.getResources().getDimension(resId);
    }

    /**
     * Uses the given context, not mCtx, so it works even before init.
     */
    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static DisplayMetrics getDefaultDisplayMetrics() {
        return mCtx.getResources().getDisplayMetrics();
    }

    /**
     * 第一次生成后存在ConfigPreferences里，以后启动都是同一个
     */
    public static String getUUID() {
        String uuid = ConfigPreferences.getString(PreferenceKey.UUIDKEY, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            ConfigPreferences.putString(PreferenceKey.UUIDKEY, uuid);
        }
        return uuid;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 没有READ_PHONE_STATE权限时返回null
     */
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) mCtx.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
