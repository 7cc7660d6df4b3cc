/*
 * Robolectric tests for the task screen, which reads the current out case from the AppContext
 * singleton that each test sets before building the activity. They check three things. The case's
 * requirement, description and end position fill the text views, with string resources shown for
 * an empty or null field. PlanActivity is started for result with request code 1025 one second
 * after launch, or at once when the go button is clicked, with no second start afterwards. A
 * missing case shows a toast and finishes the activity.
 */
package com.ixvoria.route.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.ixvoria.route.AppContext;
import com.ixvoria.route.bean.OutCase;
import com.midetix.route.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    /**
     * Casts the found view to TextView, so the id must name a TextView in the activity's layout.
     */
    private static String text(TaskActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static OutCase outCase() {
        OutCase outCase = new OutCase();
        outCase.setId(12L);
        outCase.setRequirement("扑灭火灾");
        outCase.setDescription("厨房起火");
        outCase.setEndPosition("锦江区某小区3栋");
        outCase.setEndLatitude(30.615323);
        outCase.setEndLongitude(104.067767);
        return outCase;
    }

    @Test
    public void showsTheOutCaseAndOpensThePlanAfterASecond() {
        // AppContext is process-wide, so the case must be set before setupActivity, which runs
        // create, start and resume; the assertions right after it show the views are filled by
        // then.
        AppContext.getInstance().setOutCase(outCase());
        TaskActivity activity = Robolectric.setupActivity(TaskActivity.class);
        assertEquals("扑灭火灾", text(activity, R.id.requirement));
        assertEquals("厨房起火", text(activity, R.id.description));
        assertEquals("锦江区某小区3栋", text(activity, R.id.location));
        ShadowActivity shadow = shadowOf(activity);
        // Idling 900 ms and then 100 more pins the timed start to between 900 and 1000 ms after
        // launch: nothing has started at 900, and the plan has started by 1000.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadow.getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowActivity.IntentForResult plan = shadow.getNextStartedActivityForResult();
        assertEquals(PlanActivity.class.getName(), plan.intent.getComponent().getClassName());
        assertEquals(1025, plan.requestCode);
    }

    @Test
    public void goOpensThePlanAtOnceAndOnlyOnce() {
        OutCase outCase = outCase();
        // An empty requirement and a null description are both expected to show their placeholder
        // strings.
        outCase.setRequirement("");
        outCase.setDescription(null);
        AppContext.getInstance().setOutCase(outCase);
        TaskActivity activity = Robolectric.setupActivity(TaskActivity.class);
        assertEquals(activity.getString(R.string.no_task_requirement), text(activity, R.id.requirement));
        assertEquals(activity.getString(R.string.no_task_desc), text(activity, R.id.description));
        activity.findViewById(R.id.go).performClick();
        assertEquals(PlanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Two seconds passes the one-second delay, so an empty queue here shows the timed start
        // does not also fire after the click.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutAnOutCaseItToastsAndFinishes() {
        AppContext.getInstance().setOutCase(null);
        TaskActivity activity = Robolectric.setupActivity(TaskActivity.class);
        // Idling runs whatever the activity posted to the main looper before the toast text and
        // the finishing state are checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_out_case_current), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
