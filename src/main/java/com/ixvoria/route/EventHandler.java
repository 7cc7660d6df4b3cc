/*
 * Receives navigation events as an integer code with two int parameters and an optional Bundle,
 * and logs each one. Codes 21 and 22 store the remaining distance and remaining time under
 * KEY_REMAIN_DISTANCE and KEY_REMAIN_TIME through AppContext.set, where other code can read them.
 * The other recognized codes read their bundle values locally and store nothing.
 */
package com.ixvoria.route;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class EventHandler {
    /**
     * Holder class: the JVM creates mInstance when getInstance first touches LazyLoader, and class
     * initialization makes that thread-safe.
     */
    private static class LazyLoader {
        private static EventHandler mInstance = new EventHandler();
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private EventHandler() {

    }

    public static EventHandler getInstance() {
        return LazyLoader.mInstance;
    }

    public void handleNaviEvent(int what, int param1, int param2, Bundle
            bundle) {
        // The null check here covers only the log line; the cases below that read the bundle need
        // a non-null bundle.
        Log.i("onCommonEventCall", String.format("%d,%d,%d,%s", what,
                param1, param2, bundle == null ? "" : bundle.toString()));
        switch (what) {
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            case 16:
                break;
            case 17: {
                // Cases that take a byte array's length need that key to be present in the bundle.
                byte[] data = bundle.getByteArray("road_turn_icon");
                BitmapFactory.decodeByteArray(data, 0, data.length);
                break;
            }
            case 18: {
                String distance = bundle.getString("road_turn_distance");
                break;
            }
            case 19: {
                TextUtils.isEmpty(bundle.getString("next_road_name"));
                break;
            }
            case 20: {
                TextUtils.isEmpty(bundle.getString("current_road_name"));
                break;
            }
            case 21: {
                String remainDistance = bundle.getString("remain_distance");
                // Stored as the raw string; if the key is missing, null is passed to set.
                AppContext.set("KEY_REMAIN_DISTANCE", remainDistance);
                break;
            }
            case 22: {
                String remainTime = bundle.getString("remain_time");
                // Like case 21, the raw string is kept so other code can read the remaining time.
                AppContext.set("KEY_REMAIN_TIME", remainTime);
                break;
            }
            case 24: {
                int type = bundle.getInt("type");
                byte[] arrow = bundle.getByteArray("arrow_bmp");
                byte[] bg = bundle.getByteArray("bg_bmp");
                // The arrow and background images are both taken from their byte arrays, so both
                // keys must be present.
                BitmapFactory.decodeByteArray(arrow, 0, arrow.length);
                BitmapFactory.decodeByteArray(bg, 0, bg.length);
                break;
            }
            case 25: {
                String distance = bundle.getString("remain_distance");
                String text = bundle.getString("road_name");
                int percentage = bundle.getInt("progress");
                break;
            }
            case 26:
                break;
            case 27: {
                // These values are read as ints with getInt, which returns 0 for any missing key.
                int distance = bundle.getInt("distance");
                int time = bundle.getInt("time");
                int tollFees = bundle.getInt("toll_fees");
                int lightsCount = bundle.getInt("lights_count");
                int gasMoney = bundle.getInt("gas_money");
                break;
            }
            case 31: {
                String strServiceName1 = bundle.getString
                        ("first_service_name");
                int distanceServiceName1 = bundle.getInt
                        ("first_service_distance");
                String strServiceName2 = bundle.getString
                        ("second_service_name");
                int distanceServiceName2 = bundle.getInt
                        ("second_service_distance");
                break;
            }
            case 33: {
                boolean isAlong = bundle.getBoolean("is_along");
                break;
            }
            default:
                break;
        }
    }
}
