/*
 * Runs GetLocationService with a simulated GPS fix and a stubbed Geocoder, then checks what
 * reached the TestServer and what was saved in preferences. Before the service starts, the
 * navigation remainder comes in through EventHandler's navi events 21 and 22, and the current out
 * case is set on AppContext, so one report can carry all three. startWithDeviceLocation creates
 * the service first, stubs the geocoder taken from the created instance, and only then sends the
 * start command.
 */
package com.ixvoria.route.service;

import static com.ixvoria.route.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.ixvoria.route.AppContext;
import com.ixvoria.route.EventHandler;
import com.ixvoria.route.TestServer;
import com.ixvoria.route.bean.OutCase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GetLocationServiceTest {

    @Rule
    public TestServer server = new TestServer();

    /** Starts the service with a device location and the city name that its Geocoder finds. */
    static void startWithDeviceLocation(double latitude, double longitude, String city) {
        AppContext app = AppContext.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix carries the current time and the given coordinates, and the shadow
        // LocationManager reports it as a GPS location.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        // The start intent carries a period extra of 5000.
        Intent intent = new Intent(app, GetLocationService.class).putExtra("period", 5000);
        ServiceController<GetLocationService> controller = Robolectric.buildService(GetLocationService.class, intent).create();
        // mGeocoder is read from the created instance, which is why create and startCommand are
        // split around the stub.
        Geocoder geocoder = ReflectionHelpers.getField(controller.get(), "mGeocoder");
        // Every reverse-geocode lookup then returns one address whose locality is the given city.
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        controller.startCommand(0, 1);
    }

    @Test
    public void reportsTheStoredLocationWithTheNavigationsRemainderAndTheOutCase() {
        TestServer.login();
        Bundle distance = new Bundle();
        distance.putString("remain_distance", "5.2公里");
        // Event 21 carries remain_distance and event 22 carries remain_time. Both arrive before
        // the service runs, so its first report includes them.
        EventHandler.getInstance().handleNaviEvent(21, 0, 0, distance);
        Bundle time = new Bundle();
        time.putString("remain_time", "12分钟");
        EventHandler.getInstance().handleNaviEvent(22, 0, 0, time);
        OutCase outCase = new OutCase();
        outCase.setId(12L);
        AppContext.getInstance().setOutCase(outCase);
        startWithDeviceLocation(30.66, 104.06, "成都市");
        // Reports go out asynchronously, so the test waits until the server holds exactly one
        // location for the logged-in plate.
        await(() -> server.server.getLocations("川A12345").size() == 1);

        Map<String, String> sent = server.server.getLocations("川A12345").get(0);
        // Coordinates travel as strings, so they are parsed back and compared within a tolerance.
        assertEquals(30.66, Double.parseDouble(sent.get("latitude")), 1e-9);
        assertEquals(104.06, Double.parseDouble(sent.get("longitude")), 1e-9);
        assertEquals("5.2公里", sent.get("remainDistance"));
        assertEquals("12分钟", sent.get("remainTime"));
        assertEquals("12", sent.get("outCaseId"));
        // Stored values are floats, and 30.66 as a float is not exactly the double 30.66, hence
        // the 1e-6 tolerance.
        assertEquals(30.66f, AppContext.get("KEY_LATITUDE", 0f), 1e-6);
        assertEquals(104.06f, AppContext.get("KEY_LONGITUDE", 0f), 1e-6);
        assertEquals("成都市", AppContext.get("KEY_CITY_NAME", ""));
    }
}
