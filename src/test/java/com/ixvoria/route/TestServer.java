package com.ixvoria.route;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixvoria.route.api.LWApi;

import dispatch.DispatchServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the dispatch server's replacement with the example data on the port that the build
 * reserved (route.port), for one test.
 */
public class TestServer extends ExternalResource {

    public DispatchServer server;

    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    @Override
    protected void before() throws Throwable {
        // The example data path is relative, so tests must run from the module's folder; the port
        // comes from the route.port system property.
        server = new DispatchServer(new File("stubs/server/example.json"), Integer.getInteger("route.port"));
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : started) {
            // Activities already destroyed are skipped; the others are paused so their timers
            // stop.
            if (!controller.get().isDestroyed()) {
                controller.pause();
            }
        }
        // Stopped after the activities pause, so no polling reaches a stopped server.
        server.stop();
    }

    /**
     * Starts an activity and pauses it after the test, so that its polling timer does not go on
     * into later tests.
     */
    public <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    public <T extends Activity> T start(Class<T> type) {
        return start(type, null).get();
    }

    /** Logs the example's account in, as MainActivity does with the saved user name and the password in memory. */
    public static void login() {
        AppContext.set("KEY_USERNAME", "川A12345");
        AppContext.getInstance().setPassword("123456");
        // No handler is passed; success is read from isLogin instead.
        LWApi.refreshToken(null);
        await(() -> AppContext.getInstance().isLogin());
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for 10 seconds at most. */
    public static void await(BooleanSupplier condition) {
        // Wall-clock deadline, since the server answers on other threads; polls every 10 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
