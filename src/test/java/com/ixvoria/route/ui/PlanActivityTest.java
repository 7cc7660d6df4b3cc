/*
 * Tests PlanActivity, which draws the driving route from the stored location to the current out
 * case and then opens GuideActivity for a result. plan() sets the sample out case and the stored
 * coordinates, starts the activity and idles the main looper so the route is drawn. The guide
 * opens two seconds after the route unless start_route is clicked first, and it does not open if
 * the activity is destroyed. A RESULT_OK from the guide finishes the plan activity too.
 */
package com.ixvoria.route.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.ixvoria.route.AppContext;
import com.midetix.route.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlanActivityTest {

    private static PlanActivity plan() {
        AppContext.getInstance().setOutCase(TaskActivityTest.outCase());
        // Stored as floats, so later comparisons use a float tolerance.
        AppContext.set("KEY_LATITUDE", 30.66f);
        AppContext.set("KEY_LONGITUDE", 104.06f);
        PlanActivity activity = Robolectric.setupActivity(PlanActivity.class);
        // Runs the posted work so the route overlay exists before the tests inspect it.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static void assertGuideOpensFromTheStoredLocation(PlanActivity activity) {
        ShadowActivity.IntentForResult guide = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GuideActivity.class.getName(), guide.intent.getComponent().getClassName());
        // The start node carries the stored coordinates, not the out case's.
        BNRoutePlanNode start = (BNRoutePlanNode) guide.intent.getSerializableExtra("routePlanNode");
        assertEquals(30.66f, start.getLatitude(), 1e-6);
        assertEquals(104.06f, start.getLongitude(), 1e-6);
        // Feeding RESULT_OK back must finish the plan activity.
        shadowOf(activity).receiveResult(guide.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawsTheRouteToTheOutCaseThenOpensTheGuide() {
        PlanActivity activity = plan();
        // Exactly one overlay, the driving route. It starts at the stored point and ends at the
        // out case's end point.
        assertEquals(1, activity.mBaidumap.getOverlays().size());
        DrivingRouteOverlay overlay = (DrivingRouteOverlay) activity.mBaidumap.getOverlays().get(0);
        assertEquals(30.66f, overlay.getData().getStarting().latitude, 1e-6);
        assertEquals(104.06f, overlay.getData().getStarting().longitude, 1e-6);
        assertEquals(30.615323, activity.route.getTerminal().latitude, 0);
        assertEquals(104.067767, activity.route.getTerminal().longitude, 0);

        // At 1.9 s nothing has started. After 100 ms more, at 2 s, the guide opens.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertGuideOpensFromTheStoredLocation(activity);
    }

    @Test
    public void startRoutePlansAtOnce() {
        PlanActivity activity = plan();
        // The start_route button opens the guide without the two-second wait.
        activity.findViewById(R.id.start_route).performClick();
        shadowOf(getMainLooper()).idle();
        assertGuideOpensFromTheStoredLocation(activity);
    }

    @Test
    public void leavingWithinASecondOfTheRouteOpensNoGuide() {
        AppContext.getInstance().setOutCase(TaskActivityTest.outCase());
        ActivityController<PlanActivity> controller = Robolectric.buildActivity(PlanActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // Destroyed right after the route is drawn, then three seconds are run: the delayed guide
        // launch must not happen.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void withoutAnOutCaseItFinishes() {
        AppContext.getInstance().setOutCase(null);
        // With no out case the activity finishes during setup.
        assertTrue(Robolectric.setupActivity(PlanActivity.class).isFinishing());
    }
}
