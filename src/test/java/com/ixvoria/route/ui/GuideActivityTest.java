/*
 * Tests GuideActivity, which shows the navigation guide, pushes the camera to a live stream and
 * follows the current out case on the TestServer until its status marks it done. guide() logs in,
 * sets the sample out case from TaskActivityTest and starts the activity through the server rule
 * with a start node. One test holds the server's monitor to pause its answers. Private fields such
 * as mAlivcLivePusher are read by reflection, and the tests advance the main looper by three
 * seconds before checking whether the pusher is pushing.
 */
package com.ixvoria.route.ui;

import static android.os.Looper.getMainLooper;
import static com.ixvoria.route.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.ixvoria.route.AppContext;
import com.ixvoria.route.TestServer;
import com.ixvoria.route.bean.OutCase;
import com.midetix.route.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Casts to RouteGuideManager so the tests can fetch its registered listeners and call them the
     * way the navigation engine would.
     */
    private static BaiduNaviManagerFactory.RouteGuideManager guideManager() {
        return (BaiduNaviManagerFactory.RouteGuideManager) BaiduNaviManagerFactory.getRouteGuideManager();
    }

    private ActivityController<GuideActivity> guide() {
        TestServer.login();
        OutCase outCase = TaskActivityTest.outCase();
        AppContext.getInstance().setOutCase(outCase);
        // The node is built with longitude 104.06 before latitude 30.66, the same point
        // PlanActivityTest stores.
        Intent intent = new Intent(AppContext.getInstance(), GuideActivity.class)
                .putExtra("routePlanNode", new BNRoutePlanNode(104.06, 30.66, "起点", "起点", 3));
        return server.start(GuideActivity.class, intent);
    }

    @Test
    public void pushesTheCameraAndFollowsTheOutCaseUntilItIsDone() throws Exception {
        TestServer.login();
        ActivityController<GuideActivity> controller;
        // the server answers nothing while it is held: the preview's surface is there before the push settings
        synchronized (server.server) {
            controller = guide();
            SurfaceView preview = controller.get().findViewById(R.id.preview);
            // Calls surfaceCreated on every registered callback by hand, so the preview surface
            // counts as ready while the server is still held.
            for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(preview.getHolder());
            }
        }
        GuideActivity activity = controller.get();
        // Exactly one guide view is attached to bd_container, and the app reports routing while
        // the guide runs.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.bd_container)).getChildCount());
        assertTrue(AppContext.getInstance().isRouting());

        // The pusher is assigned asynchronously, so the test waits for the field before reading
        // its config.
        await(() -> ReflectionHelpers.getField(activity, "mAlivcLivePusher") != null);
        AlivcLivePusher pusher = ReflectionHelpers.getField(activity, "mAlivcLivePusher");
        assertEquals(AlivcResolutionEnum.RESOLUTION_540P, pusher.getConfig().getResolution());
        assertEquals(AlivcQualityModeEnum.QM_RESOLUTION_FIRST, pusher.getConfig().getQualityMode());
        // Runs three seconds of main-looper time so the push can start. The URL ends with a
        // lowercase, hyphenated form of the logged-in plate.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("rtmp://127.0.0.1/live/chuan-a12345", pusher.getPushUrl());
        assertTrue(pusher.isPushing());

        // The description shows that the out case has been refreshed from the server; only after
        // that is its status changed.
        await(() -> "某小区3栋1单元10楼厨房天然气泄漏起火，被困3人。".equals(AppContext.getInstance().getOutCase().getDescription()));
        // Status 1 on the server ends the guidance: the activity finishes and the out case is
        // cleared.
        server.server.set("/accounts/0/outCases/1/status", "1");
        await(activity::isFinishing);
        assertNull(AppContext.getInstance().getOutCase());
        // Destroying the activity ends routing and stops the push.
        controller.pause().stop().destroy();
        assertFalse(AppContext.getInstance().isRouting());
        assertFalse(pusher.isPushing());
    }

    @Test
    public void leavingBeforeThePushStartsCancelsIt() {
        ActivityController<GuideActivity> controller = guide();
        await(() -> ReflectionHelpers.getField(controller.get(), "mAlivcLivePusher") != null);
        AlivcLivePusher pusher = ReflectionHelpers.getField(controller.get(), "mAlivcLivePusher");
        // Destroys the activity before the three seconds pass, then runs past them: the pending
        // push must not start.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(pusher.isPushing());
    }

    @Test
    public void showInfoOpensTheOutCaseUntilHidden() {
        GuideActivity activity = guide().get();
        // Waits until the out case's details have come back from the server, using organization as
        // the marker.
        await(() -> AppContext.getInstance().getOutCase().getOrganization() != null);
        activity.findViewById(R.id.show_info).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("锦江区某小区3栋", ((TextView) dialog.findViewById(R.id.end_position)).getText().toString());
        assertEquals("青羊消防站", ((TextView) dialog.findViewById(R.id.out_case_station)).getText().toString());
        // Only the day range and the minute are fixed by the pattern; the hour is left open.
        assertTrue(((TextView) dialog.findViewById(R.id.out_time)).getText().toString().matches("2026-12-1[23] \\d\\d:15"));
        assertEquals("某小区3栋1单元10楼厨房天然气泄漏起火，被困3人。", ((TextView) dialog.findViewById(R.id.task_desc)).getText().toString());
        assertEquals("扑灭火灾，救出被困人员。", ((TextView) dialog.findViewById(R.id.task_requirement)).getText().toString());
        dialog.findViewById(R.id.hide_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void navigationEventsAreStoredAndBackOrArrivalEndsTheGuidance() {
        GuideActivity activity = guide().get();
        Bundle bundle = new Bundle();
        bundle.putString("remain_distance", "3公里");
        // Event 21 stores remain_distance. The same bundle then gains remain_time for event 22, so
        // both values land in preferences.
        guideManager().getRouteGuideEventListener().onCommonEventCall(21, 0, 0, bundle);
        bundle.putString("remain_time", "8分钟");
        guideManager().getRouteGuideEventListener().onCommonEventCall(22, 0, 0, bundle);
        assertEquals("3公里", AppContext.get("KEY_REMAIN_DISTANCE", ""));
        assertEquals("8分钟", AppContext.get("KEY_REMAIN_TIME", ""));

        // Back ends the guidance; idle runs the finish that was posted.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        GuideActivity arriving = guide().get();
        // Action 1 leaves the guide open, while action 0 finishes it.
        guideManager().getNavigationListener().notifyOtherAction(1, 0, 0, null);
        shadowOf(getMainLooper()).idle();
        assertFalse(arriving.isFinishing());
        guideManager().getNavigationListener().notifyOtherAction(0, 0, 0, null);
        shadowOf(getMainLooper()).idle();
        assertTrue(arriving.isFinishing());
    }
}
