/* Stand-in for the Baidu map SDK, which is not served as a jar that runs on the JVM: only what the app calls. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

/** Puts itself on the map as one overlay. */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap mBaiduMap;

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public final void addToMap() {
        removeFromMap();
        mBaiduMap.addOverlay(this);
    }

    public final void removeFromMap() {
        mBaiduMap.removeOverlay(this);
    }

    /**
     * This does nothing here; Baidu's version zooms the map to fit its overlays.
     */
    public void zoomToSpan() {
    }

    @Override
    public boolean onMarkerClick(Object marker) {
        return false;
    }
}
