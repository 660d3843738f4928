/*
 * Static wrapper around one private SharedPreferences file named SharedPref with a single shared
 * editor. init must run before any other method, as AppController.onCreate does, because both
 * fields are null until then. Each write method applies immediately. The getters return fixed
 * defaults when a key was never written, for example 2 for AdCount and 1 for NativeAdType.
 */
package com.eldezo.potraitmodecamera.Common;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;

    public static void init() {
        sharedPreferences = AppController.getContext().getSharedPreferences("SharedPref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * apply writes to disk asynchronously but updates the in-memory values at once, so a getter
     * called next already sees the new value.
     */
    public static void editor(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }
    public static void editor(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }
    public static void editor(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }
    public static void editor(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }
    public static void remove(String key) {
        editor.remove(key);
        editor.apply();
    }
    /**
     * Removes every key, after which all getters fall back to their defaults.
     */
    public static void clear(){
        editor.clear();
        editor.apply();
    }

    public static String getName() {
        return sharedPreferences.getString("name", "");
    }

    public static String getAdmobInterstitial() {
        return sharedPreferences.getString("AdmobInterstitial", "ca-app-pub-3940256099942544/1033173712");
    }

    public static String getAdmobNative() {
        return sharedPreferences.getString("AdmobNative", "ca-app-pub-3940256099942544/2247696110");
    }

    public static String getAdmobBanner() {
        return sharedPreferences.getString("AdmobBanner", "ca-app-pub-3940256099942544/6300978111");
    }

    public static String getAdmobAppOpen() {
        return sharedPreferences.getString("AdmobAppOpen", "ca-app-pub-3940256099942544/3419835294");
    }

    public static int getAdCount() {
        return sharedPreferences.getInt("AdCount", 2);
    }

    public static int getNativeAdType() {
        return sharedPreferences.getInt("NativeAdType", 1);
    }

    public static String getNativeButtonColor() {
        return sharedPreferences.getString("NativeButtonColor", "#4285f4");
    }


}
