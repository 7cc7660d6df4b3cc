/*
 * Robolectric tests of AppContext: the offline-map check that repeats on a timer, reading back the
 * stored type, and formatting a millisecond duration as minutes and seconds.
 */
package com.ixvoria.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.midetix.route.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    /**
     * Waits millis of wall-clock time while draining the main looper every 50 ms, so work posted
     * from other threads still runs.
     */
    private static void waitForRealTime(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineMapOfTheStoredCityIsDownloadedOnceThereIsOne() throws Exception {
        AppContext app = AppContext.getInstance();
        Object firstCheck = ReflectionHelpers.getField(app, "mDownloadOfflineMapTimerTask");
        // Each wait must end with a fresh task object in the field, showing that the check repeats
        // within 20.5 s.
        waitForRealTime(20500);
        assertNotSame(firstCheck, ReflectionHelpers.getField(app, "mDownloadOfflineMapTimerTask"));
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("离线地图"));

        // Once a city name is saved, a later check downloads that city's map and toasts the
        // finished message with the name.
        AppContext.set("KEY_CITY_NAME", "成都市");
        waitForRealTime(20500);
        assertEquals(app.getString(R.string.download_map_finished, "成都市"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typeThatIsSetIsReadBack() {
        AppContext.setType(3);
        assertEquals(3, AppContext.getType());
    }

    @Test
    public void timeToMinuteTakesMilliseconds() {
        // 125000 ms = 125 s = 2 min 5 s gives 02:05; 3661000 ms = 61 min 1 s gives 61:01, so
        // minutes do not roll over into hours.
        assertEquals("02:05", AppContext.getInstance().timeToMinute(125000));
        assertEquals("61:01", AppContext.getInstance().timeToMinute(3661000));
    }
}
