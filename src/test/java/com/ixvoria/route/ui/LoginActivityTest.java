/*
 * Drives LoginActivity through its form against the TestServer: loginWith fills the user name and
 * password fields and clicks the login button. The tests check the wait dialog, toasts looked up
 * by string resource, whether the activity finishes with RESULT_OK, and what ends up stored in
 * AppContext. A good password logs in and prefills both fields next time. Empty fields are turned
 * away before any request, and a refused password leaves the activity open.
 */
package com.ixvoria.route.ui;

import static com.ixvoria.route.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.ixvoria.route.AppContext;
import com.ixvoria.route.TestServer;
import com.ixvoria.route.ui.dialog.WaitDialog;
import com.midetix.route.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Each call sets up a new activity, so one test can try several logins in turn.
     */
    private static LoginActivity loginWith(String userName, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((TextView) activity.findViewById(R.id.user_name_edit)).setText(userName);
        ((TextView) activity.findViewById(R.id.password_edit)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    /**
     * Resolves a string resource, so toast texts are compared against the app's own strings.
     */
    private static String toast(int id) {
        return AppContext.getInstance().getString(id);
    }

    @Test
    public void goodPasswordStoresTheLoginButNotThePasswordAndFinishesAndTheFieldsFillNextTime() {
        LoginActivity activity = loginWith("川A12345", "123456");
        assertTrue(ShadowDialog.getLatestDialog() instanceof WaitDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(AppContext.getInstance().isLogin());
        long left = AppContext.getInstance().getLoginUser().getExpireTime().getTime() - System.currentTimeMillis();
        // The login expiry must fall within (11 h, 12 h] from now, which leaves room for time
        // spent in the test.
        assertTrue(left > 11 * 3600 * 1000L && left <= 12 * 3600 * 1000L);
        await(() -> toast(R.string.login_succeed).equals(ShadowToast.getTextOfLatestToast()));
        // The password is not kept under KEY_PASSWORD, yet the next activity still fills it in;
        // MainActivityTest sets it through setPassword.
        assertNull(AppContext.get("KEY_PASSWORD", null));

        LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("川A12345", ((TextView) next.findViewById(R.id.user_name_edit)).getText().toString());
        assertEquals("123456", ((TextView) next.findViewById(R.id.password_edit)).getText().toString());
    }

    @Test
    public void emptyFieldsSendNothing() {
        loginWith("", "123456");
        TestServer.idle();
        assertEquals(toast(R.string.username_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        // A password of a single space counts as empty, just like a missing user name.
        loginWith("川A12345", " ");
        TestServer.idle();
        assertEquals(toast(R.string.password_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        // No dialog opened and no user name was stored, so neither attempt got past the field
        // checks.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(AppContext.get("KEY_USERNAME", null));
    }

    @Test
    public void wrongPasswordToastsAndStays() {
        LoginActivity activity = loginWith("川A12345", "654321");
        // A refused login shows the network error toast.
        await(() -> toast(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(AppContext.getInstance().isLogin());
    }
}
