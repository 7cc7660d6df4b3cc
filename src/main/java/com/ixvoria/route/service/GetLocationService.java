/*
 * A started service that loops on the main thread. onStartCommand reposts mReportRunnable, which
 * reports once and then reposts itself after mPeriod, until onDestroy removes it. Each report
 * picks the newest last-known location over all enabled providers and saves its latitude and
 * longitude as floats in the preferences. It then looks up the city name with the Geocoder and
 * posts the position through LWApi, together with the saved remaining distance and time and the
 * current out-case id. Nothing is reported when no provider has a location.
 */
package com.ixvoria.route.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.ixvoria.route.AppContext;
import com.ixvoria.route.api.LWApi;
import com.ixvoria.route.bean.OutCase;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Every period (the "period" extra, in ms; a new start replaces it) takes the device's latest
 * location, stores it with its city name and reports it, with the remaining distance and time of
 * the navigation and the current out-case, to the dispatch server.
 */
public class GetLocationService extends Service {

    private static final String TAG = "GetLocationService";

    /**
     * A main-looper handler, so the runnable, the geocoder lookup and the preference writes all
     * run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The default period is 5 * 60 * 1000 = 300,000 ms, five minutes, used until a start intent
     * carries period.
     */
    private long mPeriod = 5 * 60 * 1000;

    private Geocoder mGeocoder;

    private final Runnable mReportRunnable = new Runnable() {
        @Override
        public void run() {
            reportLocation();
            // Reposting after the report means each interval runs from the end of one
            // reportLocation call to the start of the next.
            mHandler.postDelayed(this, mPeriod);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mGeocoder = new Geocoder(this, Locale.getDefault());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Read as an int, so periods above Integer.MAX_VALUE ms cannot be given; the current
            // period is the default, so a start without the extra keeps it.
            mPeriod = intent.getIntExtra("period", (int) mPeriod);
        }
        // Removing first keeps a single loop running however often the service is started, and the
        // new period applies at once because the report runs immediately.
        mHandler.removeCallbacks(mReportRunnable);
        mHandler.post(mReportRunnable);
        // With START_STICKY the system may recreate the service with a null intent, which the null
        // check above handles by keeping the default period.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mReportRunnable);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Location getLatestLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location latest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the location with the greatest time; for example, a network location at
                // t=200 wins over a GPS one at t=100.
                if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                    latest = location;
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission");
        }
        return latest;
    }

    private void reportLocation() {
        Location location = getLatestLocation();
        if (location == null) {
            return;
        }
        AppContext.set("KEY_LATITUDE", (float) location.getLatitude());
        AppContext.set("KEY_LONGITUDE", (float) location.getLongitude());
        try {
            List<Address> addresses = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                // A failed, empty or locality-less lookup keeps the city name saved earlier.
                AppContext.set("KEY_CITY_NAME", addresses.get(0).getLocality());
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "no city name: " + e.getMessage());
        }

        OutCase outCase = AppContext.getInstance().getOutCase();
        LWApi.sendLocation(location.getLatitude(), location.getLongitude(),
                AppContext.get("KEY_REMAIN_DISTANCE", ""), AppContext.get("KEY_REMAIN_TIME", ""),
                outCase != null ? outCase.getId() : null, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.d(TAG, "location sent");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.w(TAG, "location not sent: " + statusCode);
                    }
                });
    }
}
