/* Stand-in for the Baidu map SDK, which is not served as a jar that runs on the JVM: only what the app calls. */
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds one record for any city name and "downloads" it at once: start reports the city to the
 * listener on the main thread, after which its update info stands at ratio 100.
 */
public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 6;
    public static final int TYPE_VER_UPDATE = 4;

    private final Map<Integer, String> mCities = new HashMap<Integer, String>();
    private final Map<Integer, MKOLUpdateElement> mDownloads = new HashMap<Integer, MKOLUpdateElement>();
    private MKOfflineMapListener mListener;

    public boolean init(MKOfflineMapListener listener) {
        mListener = listener;
        return true;
    }

    public synchronized ArrayList<MKOLSearchRecord> searchCity(String city) {
        if (city == null || city.isEmpty()) {
            return null;
        }
        MKOLSearchRecord record = new MKOLSearchRecord();
        // The id is the name's hash with the sign bit cleared, not a Baidu city code, so two names
        // may collide.
        record.cityID = city.hashCode() & 0x7fffffff;
        record.cityName = city;
        mCities.put(record.cityID, city);
        ArrayList<MKOLSearchRecord> records = new ArrayList<MKOLSearchRecord>();
        records.add(record);
        return records;
    }

    public synchronized boolean start(final int cityID) {
        String name = mCities.get(cityID);
        if (name == null || mDownloads.containsKey(cityID)) {
            return false;
        }
        MKOLUpdateElement element = new MKOLUpdateElement();
        element.cityID = cityID;
        element.cityName = name;
        element.ratio = 100;
        mDownloads.put(cityID, element);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
                }
            }
        });
        return true;
    }

    public synchronized boolean update(int cityID) {
        return mDownloads.containsKey(cityID);
    }

    public synchronized MKOLUpdateElement getUpdateInfo(int cityID) {
        return mDownloads.get(cityID);
    }
}
