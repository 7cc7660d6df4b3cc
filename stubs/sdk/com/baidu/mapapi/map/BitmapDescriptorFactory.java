/* Stand-in for the Baidu map SDK, which is not served as a jar that runs on the JVM: only what the app calls. */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
