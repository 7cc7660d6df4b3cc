/* Stand-in for the Baidu map SDK, which is not served as a jar that runs on the JVM: only what the app calls. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Keeps the overlays put on it; draws nothing. */
public class BaiduMap {
    private final List<Object> mOverlays = new ArrayList<Object>();
    /**
     * These listeners are only stored and never called here, while the Baidu map calls them on
     * taps.
     */
    private OnMapClickListener mMapClickListener;
    private OnMarkerClickListener mMarkerClickListener;

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void addOverlay(Object overlay) {
        mOverlays.add(overlay);
    }

    public void removeOverlay(Object overlay) {
        mOverlays.remove(overlay);
    }

    public List<Object> getOverlays() {
        return mOverlays;
    }

    public void clear() {
        mOverlays.clear();
    }

    public void hideInfoWindow() {
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Object marker);
    }
}
