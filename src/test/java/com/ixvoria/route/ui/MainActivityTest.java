/*
 * Covers MainActivity's start-up and menu paths against the TestServer: renewing a saved login,
 * logging out, offering a newer release, the sample out case, double-back exit and starting the
 * navigation engine. Server values are changed through server.server.set before the activity
 * starts. nextStarted waits until a launch has been recorded before reading it.
 * DeniedPackageManager replaces the package manager in one test, so permissions stay denied until
 * a flag is flipped; this lets the test walk the request-and-grant path.
 */
package com.ixvoria.route.ui;

import static com.ixvoria.route.TestServer.await;
import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.ixvoria.route.AppContext;
import com.ixvoria.route.TestServer;
import com.ixvoria.route.api.ApiHttpClient;
import com.ixvoria.route.ui.dialog.ConfirmDialog;
import com.midetix.route.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Launches can follow server replies, so the helper peeks until one is recorded, then pops
     * that intent.
     */
    static Intent nextStarted(Activity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void savedLoginIsRenewedAndTheNewestPendingOutCaseOpens() throws Exception {
        // With status 0 on the first case, start-up opens TaskActivity with the case whose id is
        // 12.
        server.server.set("/accounts/0/outCases/0/status", "0");
        AppContext.set("KEY_USERNAME", "川A12345");
        // The password goes in through setPassword rather than a preference key, the same way it
        // is kept after a login.
        AppContext.getInstance().setPassword("123456");
        MainActivity activity = server.start(MainActivity.class);
        Intent task = nextStarted(activity);
        assertEquals(TaskActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(Long.valueOf(12), AppContext.getInstance().getOutCase().getId());
        assertEquals("川A12345", ((TextView) activity.findViewById(R.id.carNum)).getText().toString());
    }

    @Test
    public void refusedLoginOpensLoginActivity() {
        AppContext.set("KEY_USERNAME", "川A12345");
        AppContext.getInstance().setPassword("wrong");
        MainActivity activity = server.start(MainActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertFalse(AppContext.getInstance().isLogin());
    }

    @Test
    public void logoutDropsTheLoginAndOpensLoginActivity() {
        TestServer.login();
        MainActivity activity = server.start(MainActivity.class);
        activity.findViewById(R.id.action_btn).performClick();
        assertFalse(AppContext.getInstance().isLogin());
        assertNull(AppContext.getInstance().getLoginUser());
        // After logout the access token is empty and getToken returns a fixed Basic value instead
        // of a user token.
        assertEquals("", ApiHttpClient.getAccessToken());
        assertEquals("Basic YnJvd3Nlcjo=", ApiHttpClient.getToken());
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void newerReleaseOffersItsDownload() throws Exception {
        // A versionCode of 2 on the server makes the confirm dialog appear. Confirming it enqueues
        // one download of the release URL.
        server.server.set("/release/android/versionCode", "2");
        server.start(MainActivity.class);
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.positive_btn).performClick();
        DownloadManager manager = (DownloadManager) AppContext.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("http://127.0.0.1/pad/route-1.0.apk", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }

    @Test
    public void sameReleaseShowsNothing() throws Exception {
        // Only the download URL changes here, so no confirm dialog may appear.
        server.server.set("/release/android/downloadUrl", "\"http://127.0.0.1/pad/checked.apk\"");
        server.start(MainActivity.class);
        // A real sleep gives the network thread time to answer, then idle runs any UI work it
        // posted.
        Thread.sleep(1000);
        TestServer.idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }

    @Test
    public void noTaskOpensTheTaskWithItsSampleOutCase() {
        MainActivity activity = server.start(MainActivity.class);
        // no_task sets a sample out case with id 1 and opens TaskActivity, and the test reads the
        // launch at once, with no wait.
        activity.findViewById(R.id.no_task).performClick();
        assertEquals(TaskActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Long.valueOf(1), AppContext.getInstance().getOutCase().getId());
        assertEquals(104.067767, AppContext.getInstance().getOutCase().getEndLongitude(), 0);
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        MainActivity activity = server.start(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back is consumed and shows the exit hint.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(activity.getString(R.string.tip_double_click_exit), ShadowToast.getTextOfLatestToast());
        // After 2.1 s the two-second window has passed, so this back does not exit. The next back,
        // 1.5 s later, falls inside a window and finishes the activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navigationEngineStartsWithStorageAndPermissions() {
        // The engine needs mounted storage and both permissions. Its toasts show that init
        // started, a licence failure, and then success as the last toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        server.start(MainActivity.class);
        TestServer.idle();
        assertTrue(ShadowToast.showedToast("百度导航引擎初始化开始"));
        assertTrue(ShadowToast.showedToast("key校验失败, no licence server"));
        assertEquals("百度导航引擎初始化成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(((BaiduNaviManagerFactory.TTSManager) BaiduNaviManagerFactory.getTTSManager()).getListener());
    }

    /** Robolectric grants the app's own permissions to PackageManager.checkPermission: this denies them until granted. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class DeniedPackageManager extends ShadowApplicationPackageManager {
        /**
         * granted is static, so each test using this shadow sets it before starting the activity.
         */
        static boolean granted;

        @Implementation
        @Override
        protected int checkPermission(String permName, String pkgName) {
            // While granted is false, every check returns PERMISSION_DENIED whatever the
            // permission.
            return granted ? super.checkPermission(permName, pkgName) : PackageManager.PERMISSION_DENIED;
        }
    }

    @Test
    @Config(shadows = DeniedPackageManager.class)
    public void navigationEngineAsksForMissingPermissionsAndStartsOnceGranted() {
        DeniedPackageManager.granted = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = server.start(MainActivity.class);
        TestServer.idle();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Permissions are requested with code 1, and no toast appears until they are granted.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, ShadowToast.shownToastCount());

        DeniedPackageManager.granted = true;
        // Answers code 1 with two GRANTED results, one for each asked permission; init then
        // succeeds.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestServer.idle();
        assertEquals("百度导航引擎初始化成功", ShadowToast.getTextOfLatestToast());
    }
}
