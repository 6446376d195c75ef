/*
 * Saves and loads small per-user values in app-private SharedPreferences: a first-launch flag, a
 * login token, a phone number and a password, each in its own preferences file. Every method
 * reopens its file by name, so a setter and its matching reader must share the same file name and
 * key to see each other's data. Writes use commit, which finishes before the method returns.
 */
package com.calratix.lotteryinfo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存放用户操作
 *
 */
public class PreferenceUtils {

    /**
     * 判断是否第一次打开程序
     */
    public static boolean isFirstIn(Context context) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Gives true until setFirstIn has stored a value, so a fresh install counts as the first
        // run.
        return sp.getBoolean("isFirstIn", true);
    }

    /**
     * 设置是否第一次打开程序
     */
    public static void setFirstIn(Context context, boolean isFirstIn) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isFirstIn", isFirstIn).commit();
    }

    /**
     * 设置新的Token
     */
    public static void setToken(Context context, String token) {
        SharedPreferences sp = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        sp.edit().putString("Token", token).commit();
    }

    /**
     * 读取新的Token
     */

    public static String readToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        // Gives an empty string, not null, when no token was ever saved.
        return sp.getString("Token", "");
    }

    /**
     * 读取手机号
     */
    public static String readPhone(Context context) {
        // The phone number sits in file "openTime" under key "openTime", the same pair setPhone
        // writes, so both methods must change together.
        SharedPreferences sp = context.getSharedPreferences("openTime", Context.MODE_PRIVATE);
        return sp.getString("openTime", "");
    }

    /**
     * 设置手机号
     */
    public static void setPhone(Context context, String phone) {
        SharedPreferences sp = context.getSharedPreferences("openTime", Context.MODE_PRIVATE);
        sp.edit().putString("openTime", phone).commit();
    }

    /**
     * 读取密码
     */

    public static String readPassword(Context context) {
        // The password is read from file "Date", key "Date", the same pair setPassword writes, and
        // a missing value gives an empty string.
        SharedPreferences sp = context.getSharedPreferences("Date", Context.MODE_PRIVATE);
        return sp.getString("Date", "");
    }

    /**
     * 设置密码
     */
    public static void setPassword(Context context, String password) {
        SharedPreferences sp = context.getSharedPreferences("Date", Context.MODE_PRIVATE);
        sp.edit().putString("Date", password).commit();
    }
}
