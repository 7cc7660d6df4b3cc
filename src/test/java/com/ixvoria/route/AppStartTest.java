/*
 * Drives the first start end to end against the example dispatch server that the TestServer rule
 * runs. At each step, next() waits for the screen the current one launches. The test then builds
 * that screen by hand from the intent, since Robolectric only records starts, and checks its
 * class. MainActivity is paused while LoginActivity runs and resumed afterwards, so it reacts to
 * the login as it would on return.
 */
package com.ixvoria.route;

import static com.ixvoria.route.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixvoria.route.ui.LoginActivity;
import com.ixvoria.route.ui.MainActivity;
import com.ixvoria.route.ui.TaskActivity;
import com.midetix.route.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app's start, as README runs it: AppStart, MainActivity, then LoginActivity with nothing
 * saved; the example's account logs in and MainActivity goes on to the pending out-case.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The rule starts the server before each test and stops it after.
     */
    @Rule
    public TestServer server = new TestServer();

    private static Intent next(Activity activity) {
        // Drives the main looper until the activity has asked to start another screen;
        // getNextStartedActivity then removes that intent from the queue, so the next call sees
        // only later starts.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        System.out.println("screen reached: " + intent.getComponent().getShortClassName());
        return intent;
    }

    @Test
    public void firstStartReachesMainThenLoginAndTheAccountLogsIn() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        AppStart start = Robolectric.setupActivity(AppStart.class);
        // One second of main-looper time lets AppStart's delayed step run, after which AppStart
        // has finished itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(start.isFinishing());

        Intent main = next(start);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Started through the rule so that it is paused after the test.
        ActivityController<MainActivity> mainController = server.start(MainActivity.class, main);
        MainActivity mainActivity = mainController.get();

        Intent login = next(mainActivity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        mainController.pause();
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((TextView) loginActivity.findViewById(R.id.user_name_edit)).setText("川A12345");
        ((TextView) loginActivity.findViewById(R.id.password_edit)).setText("123456");
        // The click sends the login to the server; await keeps the looper running until the reply
        // finishes the activity.
        loginActivity.findViewById(R.id.login_btn).performClick();
        await(loginActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(loginActivity).getResultCode());
        assertTrue(AppContext.getInstance().isLogin());
        System.out.println("logged in as 川A12345");
        // Resuming lets MainActivity see the login and load the pending out-case, which leads on
        // to TaskActivity.
        mainController.resume();

        Intent task = next(mainActivity);
        assertEquals(TaskActivity.class.getName(), task.getComponent().getClassName());
        // The car number shown is the user name that just logged in.
        assertEquals("川A12345", ((TextView) mainActivity.findViewById(R.id.carNum)).getText().toString());
    }
}
