/*
 * Exercises the wait dialog and toast helpers of BaseActivity, with a LoginActivity as the
 * concrete host. stepDialog builds a step-mode dialog with three steps and logs its finish and
 * cancel callbacks into a list, so each test can check which one fired. Progress is read back
 * through the dialog's text views and its finished image. The test advances the main looper by one
 * second before it expects the finish callback.
 */
package com.ixvoria.route.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoria.route.ui.LoginActivity;
import com.ixvoria.route.ui.dialog.WaitDialog;
import com.midetix.route.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Reads a text view inside the dialog by id. The cast fails if the id is not a TextView.
     */
    private static String text(WaitDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Each call sets up a fresh activity, so no two tests share a dialog.
     */
    private static WaitDialog stepDialog(final List<String> calls) {
        BaseActivity activity = Robolectric.setupActivity(LoginActivity.class);
        WaitDialog dialog = activity.showWaitDialog("上传中", WaitDialog.Mode.StepMode, 3);
        dialog.setProgressChangedListener(new WaitDialog.ProgressChangedListener() {
            @Override
            public void onFinish() {
                calls.add("finish");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        return dialog;
    }

    @Test
    public void stepWaitDialogShowsItsStepsAndFinishes() {
        List<String> calls = new ArrayList<String>();
        WaitDialog dialog = stepDialog(calls);
        assertTrue(dialog.isShowing());
        // Step index 1 shows as "2/3", so the index passed in counts from zero while the display
        // counts from one. Progress 25 of 100 shows as 25%.
        dialog.setProgress(1, 25, 100);
        assertEquals("上传中", text(dialog, R.id.message));
        assertEquals("2/3", text(dialog, R.id.progress_ind));
        assertEquals("25%", text(dialog, R.id.step_progress_ind));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.finished_img).getVisibility());

        // Passing the last step with full progress makes the finished image visible.
        dialog.setProgress(3, 100, 100);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.finished_img).getVisibility());
        // Runs one second of main-looper time; only after that is the finish callback expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("finish"), calls);
    }

    @Test
    public void noWaitDialogAfterDestroy() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.pause().stop().destroy();
        // After destroy the helper returns null instead of showing a dialog on the dead activity.
        assertNull(controller.get().showWaitDialog());
    }

    @Test
    public void backCancelsTheStepWaitDialog() {
        List<String> calls = new ArrayList<String>();
        WaitDialog dialog = stepDialog(calls);
        // Back both dismisses the dialog and reports cancel; finish is not reported.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancel"), calls);
    }

    @Test
    public void showToastShowsACommonToastWithTheMessage() {
        BaseActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // The test reads the message from the title_tv view in the toast's custom view, and checks
        // that the gravity is passed through.
        activity.showToast("已保存", R.drawable.select, Gravity.CENTER);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("已保存", ((TextView) toast.getView().findViewById(R.id.title_tv)).getText().toString());
        assertEquals(Gravity.CENTER, toast.getGravity());
    }
}
