/*
 * Shows the current out case's requirement, description and destination, and opens the route plan
 * one second later unless the user taps go first. Without a current case it shows a toast and
 * closes. mHandler holds the delayed opening; tapping go, or destroying the activity, cancels it.
 * When the request with code 1025 returns and the current case has been cleared, the screen closes
 * too.
 */
package com.ixvoria.route.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.ixvoria.route.AppContext;
import com.ixvoria.route.base.BaseActivity;
import com.ixvoria.route.bean.OutCase;
import com.ixvoria.route.util.StringUtils;
import com.ixvoria.route.util.UIHelper;
import com.midetix.route.R;

public class TaskActivity extends BaseActivity {

    private String TAG = TaskActivity.class.getSimpleName();
    @InjectView(R.id.description)
    TextView mDescription;

    @InjectView(R.id.requirement)
    TextView mRequirement;

    @InjectView(R.id.location)
    TextView mLocation;

    @InjectView(R.id.go)
    TextView mGo;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending automatic opening so it cannot fire after the activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacks(mShowPlanRunnable);
        }
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task;
    }

    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The handler is created before super.onCreate so that it already exists if the base class
        // runs initData during onCreate.
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from request 1025 keeps the screen open only while AppContext still holds an
        // out case.
        if (requestCode == 1025) {
            if (AppContext.getInstance().getOutCase() == null) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Runnable mShowPlanRunnable = new Runnable() {
        @Override
        public void run() {
            UIHelper.showPlan(TaskActivity.this);
        }
    };

    @Override
    public void onClick(View v) {
        if (v == mGo) {
            // Opens the plan at once and cancels the pending post, so the plan is not opened a
            // second time.
            UIHelper.showPlan(TaskActivity.this);
            if(mHandler!=null){
                mHandler.removeCallbacks(mShowPlanRunnable);
            }
        } else {
            super.onClick(v);
        }
    }


    @Override
    public void initView() {
        mGo.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        OutCase outCase = AppContext.getInstance().getOutCase();
        if (outCase == null) {
            AppContext.showToast(R.string.no_out_case_current);
            finish();
        } else {

            // An empty requirement or description is replaced with a placeholder string resource.
            mRequirement.setText(StringUtils.isEmpty(outCase.getRequirement()) ? getString(R.string.no_task_requirement) : outCase.getRequirement());
            mDescription.setText(StringUtils.isEmpty(outCase.getDescription()) ? getString(R.string.no_task_desc) : outCase.getDescription());
            mLocation.setText(outCase.getEndPosition());
            if(mHandler!=null){
                mHandler.postDelayed(mShowPlanRunnable, 1000);
            }
        }
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.app_title;
    }
}
