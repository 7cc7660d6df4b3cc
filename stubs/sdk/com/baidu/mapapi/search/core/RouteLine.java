/* Stand-in for the Baidu map SDK, which is not served as a jar that runs on the JVM: only what the app calls. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** A route as a straight line from its starting point to its terminal point. */
public class RouteLine {
    private LatLng mStarting;
    private LatLng mTerminal;

    public LatLng getStarting() {
        return mStarting;
    }

    public void setStarting(LatLng starting) {
        mStarting = starting;
    }

    public LatLng getTerminal() {
        return mTerminal;
    }

    public void setTerminal(LatLng terminal) {
        mTerminal = terminal;
    }
}
