/*
 * Device queries made through the application instance: the installed version code of a package,
 * whether a network is connected, and hiding the soft keyboard for a view.
 */
package com.ixvoria.route.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixvoria.route.AppContext;

public class TDevice {

    /**
     * The running app's own package is always installed, so this call does not return 0.
     */
    public static int getVersionCode() {
        return getVersionCode(AppContext.getInstance().getPackageName());
    }

    /**
     * The installed version code of the package, or 0 when it is not installed.
     */
    public static int getVersionCode(String packageName) {
        try {
            // Flags 0 are enough, since no extra package info is needed to read the version code.
            return AppContext.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as no internet.
        return info != null && info.isConnected();
    }

    /**
     * Takes a null view, as when nothing has focus.
     */
    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token tells the input manager which window's keyboard to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
