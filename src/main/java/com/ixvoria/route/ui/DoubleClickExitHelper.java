/*
 * Activities pass their onKeyDown calls here, and only the back key is handled. A true return
 * tells the activity the key was consumed. isOnKeyBacking marks the 2-second window: the first
 * press opens it, and onBackTimeRunnable closes it and hides the hint.
 */
package com.ixvoria.route.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.midetix.route.R;

/**
 * A first back press shows a hint; a second one within 2 seconds finishes the activity.
 */
public class DoubleClickExitHelper {

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isOnKeyBacking;
    private Toast mBackToast;

    /**
     * Runs 2000 ms after a first press; clearing the flag makes the next press start a new window.
     */
    private final Runnable onBackTimeRunnable = new Runnable() {
        @Override
        public void run() {
            isOnKeyBacking = false;
            if (mBackToast != null) {
                mBackToast.cancel();
            }
        }
    };

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (isOnKeyBacking) {
            // Removed so the pending reset cannot fire after the activity has finished.
            mHandler.removeCallbacks(onBackTimeRunnable);
            if (mBackToast != null) {
                mBackToast.cancel();
            }
            isOnKeyBacking = false;
            mActivity.finish();
        } else {
            isOnKeyBacking = true;
            mBackToast = Toast.makeText(mActivity, R.string.tip_double_click_exit, Toast.LENGTH_SHORT);
            mBackToast.show();
            mHandler.postDelayed(onBackTimeRunnable, 2000);
        }
        // Every back press is consumed, so the activity's own back handling never runs.
        return true;
    }
}
