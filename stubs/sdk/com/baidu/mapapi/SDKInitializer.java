/* Stand-in for the Baidu map SDK, which is not served as a jar that runs on the JVM: only what the app calls. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /**
     * This is empty here, whereas the Baidu SDK sets up its engine in this call.
     */
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType coordType) {
    }
}
