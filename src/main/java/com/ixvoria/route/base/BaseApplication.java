/*
 * Gives static access, through the context saved in onCreate, to one private SharedPreferences
 * file and to short toasts. Each get and set overload reads or writes one typed value under a key.
 * Because set uses apply, the write reaches disk in the background, while later gets already see
 * the new value. Every static method needs onCreate to have run first, since _context is null
 * until then.
 */
package com.ixvoria.route.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Holds the application context for the app's settings (its SharedPreferences) and toasts.
 */
public class BaseApplication extends Application {

    private static final String PREF_NAME = "route_pref";

    /**
     * Set once in onCreate to the application context, so keeping it in a static field holds on to
     * no activity.
     */
    static Context _context;

    @Override
    public void onCreate() {
        super.onCreate();
        _context = getApplicationContext();
    }

    public static SharedPreferences getPreferences() {
        // Opens the same file under PREF_NAME on each call; the framework caches the instance, so
        // repeated calls are cheap.
        return _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static int get(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static float get(String key, float defValue) {
        return getPreferences().getFloat(key, defValue);
    }

    public static void set(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void set(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void set(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, float value) {
        getPreferences().edit().putFloat(key, value).apply();
    }

    /**
     * message is a string resource id, resolved to text here before the toast is posted.
     */
    public static void showToast(int message) {
        showToast(_context.getString(message));
    }

    /**
     * May be called from any thread: the toast is posted to the main thread.
     */
    public static void showToast(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(_context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
