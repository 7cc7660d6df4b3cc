/*
 * Info logging that is dropped whenever the public DEBUG flag is false.
 */
package com.ixvoria.route.util;

import android.util.Log;

public class TLog {

    public static boolean DEBUG = true;

    public static void log(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }
}
