/*
 * Gives screens a common base. onCreate sets the layout from getLayoutId and binds the optional
 * custom title bar. It then hides the platform ActionBar, fills in the title, title image and back
 * button from overridable hooks, and calls init, initView and initData in that order. Back-button
 * taps go to a listener set through setOnBackClickListener, or finish the activity when none is
 * set. One wait dialog is tracked at a time, and the _isVisible flag gates both showing and hiding
 * it. The activity registers with AppManager in onCreate and unregisters in onDestroy.
 */
package com.ixvoria.route.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvoria.route.AppManager;
import com.ixvoria.route.interf.BaseViewInterface;
import com.ixvoria.route.service.GetLocationService;
import com.ixvoria.route.ui.dialog.CommonToast;
import com.ixvoria.route.ui.dialog.DialogControl;
import com.ixvoria.route.ui.dialog.WaitDialog;
import com.ixvoria.route.util.TDevice;
import com.midetix.route.R;

public abstract class BaseActivity extends Activity implements DialogControl, View.OnClickListener, BaseViewInterface {

    public static final String INTENT_ACTION_EXIT_APP = "INTENT_ACTION_EXIT_APP";
    private String TAG = "BaseActivity";

    @InjectView(R.id.sub_title_action_bar)
    @Optional
    protected View mSubTitleActionBar;

    @InjectView(R.id.back_btn)
    @Optional
    protected TextView mBackBtn;

    @InjectView(R.id.title_text)
    @Optional
    protected TextView mTitle;

    @InjectView(R.id.title_img)
    @Optional
    protected ImageView mTitleImg;

    @InjectView(R.id.action_btn)
    @Optional
    protected RelativeLayout mActionBtn;

    @InjectView(R.id.action_btn_image)
    @Optional
    protected ImageView mActionBtnImg;

    @InjectView(R.id.action_btn_text)
    @Optional
    protected TextView mActionBtnText;

    private TextView mTvActionTitle;

    /**
     * Set true at the end of onCreate and false in onDestroy. While it is false, showWaitDialog
     * returns null and hideWaitDialog does nothing, so a dialog requested from init, initView or
     * initData is not shown.
     */
    private boolean _isVisible;

    /**
     * At most one dialog is tracked; showing a new one dismisses this one first, and hiding it
     * nulls the field.
     */
    private WaitDialog _waitDialog;

    protected ActionBar mActionBar;

    protected ObjectMapper objMap = new ObjectMapper();//json转换对象
    private View.OnClickListener mBackListener;

    protected LayoutInflater mInflater;

    /**
     * Replaces the default finish() on back-button taps; passing null restores it.
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        this.mBackListener = listener;
    }

    public View.OnClickListener getOnBackClickListener() {
        return this.mBackListener;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here. mTitleImg and mActionBtn are also given this
        // listener, but their clicks do nothing unless a subclass overrides onClick.
        switch (v.getId()) {
            case R.id.back_btn:
                if (mBackListener != null) {
                    mBackListener.onClick(v);
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Returning 0 skips setContentView, so the title-bar lookups find nothing unless content is
     * set in onBeforeSetContentLayout.
     */
    protected abstract int getLayoutId();

    /**
     * Runs after the window flag and AppManager registration, before any content view exists.
     */
    protected void onBeforeSetContentLayout() {
    }

    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        // A wait dialog still showing is dismissed, and none is shown on the dead window after this.
        hideWaitDialog();
        // Cleared only after hideWaitDialog, because hideWaitDialog does nothing once the flag is
        // false.
        _isVisible = false;
        super.onDestroy();
        // Hides the keyboard through whichever view still has focus.
        TDevice.hideSoftKeyboard(this.getCurrentFocus());
        ButterKnife.reset(this);
        // Pairs with addActivity in onCreate.
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * A non-zero drawable id is shown in mTitleImg in place of the title text.
     */
    protected int getTitleImage() {
        return 0;
    }

    protected boolean hasActionBar() {
        return true;
    }

    protected int getActionBarTitle() {
        return R.string.app_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppManager.getAppManager().addActivity(this);
        hasActionBar();

        onBeforeSetContentLayout();

        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        ButterKnife.inject(this);

        // Looks the views up directly as well; each stays null when the layout lacks its id.
        mBackBtn = findViewById(R.id.back_btn);
        mTitle = findViewById(R.id.title_text);
        mTitleImg = findViewById(R.id.title_img);
        mActionBtn = findViewById(R.id.action_btn);
        mActionBtnImg = findViewById(R.id.action_btn_image);
        mActionBtnText = findViewById(R.id.action_btn_text);
        mSubTitleActionBar = findViewById(R.id.sub_title_action_bar);
        mActionBar = getActionBar();
        mInflater = getLayoutInflater();

        // Runs before init so that subclass setup sees the title bar already configured.
        initActionBar(mActionBar);
        init(savedInstanceState);
        initView();
        initData();

        // Set once here and cleared in onDestroy, so wait dialogs are offered for the rest of the
        // activity's life.
        _isVisible = true;
        if (mBackBtn != null) mBackBtn.setOnClickListener(this);
        if (mTitleImg != null) mTitleImg.setOnClickListener(this);
        // RESULT_CANCELED is the default a caller sees unless the subclass sets another.
        setResult(RESULT_CANCELED);
    }

    protected View inflateView(int layoutid) {
        // With a null parent, the root's layout_ attributes are not applied when inflating.
        return mInflater.inflate(layoutid, null);
    }

    protected boolean hasBackButton() {
        return false;
    }

    /**
     * Example: if mTitleImg exists and getTitleImage() returns non-zero, the image is shown and
     * the title text keeps its layout value. Otherwise mTitle gets getActionBarTitle(), which
     * defaults to app_name. The back button is INVISIBLE, keeping its space, unless
     * hasBackButton() is true.
     */
    protected void initActionBar(ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.hide();
        }

        if (mTitleImg != null) {
            if (getTitleImage() != 0) {
                mTitleImg.setImageResource(getTitleImage());
                mTitleImg.setVisibility(View.VISIBLE);
            } else {
                if (mTitle != null) {
                        mTitle.setText(getActionBarTitle());
                }
            }
        } else {
            if (mTitle != null) {
                    mTitle.setText(getActionBarTitle());
            }
        }

        if (mBackBtn != null) {
            if (hasBackButton()) {
                mBackBtn.setVisibility(View.VISIBLE);
            } else {
                mBackBtn.setVisibility(View.INVISIBLE);
            }
        }

        if (mActionBtn != null) {
            mActionBtn.setOnClickListener(this);
        }
    }

    public void setActionBarBg(int bgId){
        if (mSubTitleActionBar != null){
            mSubTitleActionBar.setBackgroundResource(bgId);
        }
    }

    public void setActionBarTitle(int titleId){
        // 0 means no title, so the call is ignored and the current text stays.
        if (titleId != 0){
            setActionBarTitle(getString(titleId));
        }
    }

    public void setActionBarTitle(String title){
        // Null or empty falls back to the app name. Unlike initActionBar, mTitle is not checked
        // here, so the layout must contain title_text.
        if (title == null || title.isEmpty()){
            title = getString(R.string.app_name);
        }
        mTitle.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item triggers onBackPressed, and super's result is still returned.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showToast(int messageId, int messageIc, int layoutGravity) {
        showToast(getString(messageId), messageIc, layoutGravity);
    }

    public void showToast(String message, int messageIc, int layoutGravity) {
        // A new toast is built on every call.
        CommonToast toast = new CommonToast(this);
        toast.setMessage(message);
        toast.setMessageIc(messageIc);
        toast.setLayoutGravity(layoutGravity);
        toast.show();
    }

    @Override
    public WaitDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    @Override
    public WaitDialog showWaitDialog(int resId) {
        return showWaitDialog(getString(resId));
    }

    @Override
    public WaitDialog showWaitDialog(String message) {
        // Defaults to WholeMode with 1 step.
        return showWaitDialog(message, WaitDialog.Mode.WholeMode, 1);
    }

    @Override
    public WaitDialog showWaitDialog(int messageId, WaitDialog.Mode mode, int steps) {
        return showWaitDialog(getString(messageId), mode, steps);
    }

    @Override
    public WaitDialog showWaitDialog(String message, WaitDialog.Mode mode, int steps) {
        if (_isVisible) {
            if (_waitDialog != null) {
                _waitDialog.dismiss();
            }
            _waitDialog = new WaitDialog(this);
            _waitDialog.setMode(mode);
            _waitDialog.setMessage(message);
            _waitDialog.initSteps(steps, 0, 100);
            _waitDialog.show();
            return _waitDialog;
        }
        return null;
    }

    @Override
    public void hideWaitDialog() {
        if (_isVisible && _waitDialog != null) {
            // If dismiss throws, the error is printed and _waitDialog stays set, so a later call
            // tries again.
            try {
                _waitDialog.dismiss();
                _waitDialog = null;
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    private void print(String str) {
        Log.d(TAG, "----" + str);
    }

    public void startLocationService(boolean isLongPeriod) {
        Intent intent = new Intent(this, GetLocationService.class);
        // Puts 300000 under "period" when isLongPeriod is true, otherwise 5000; every call sends a
        // new start intent.
        intent.putExtra("period", isLongPeriod ? 5 * 60 * 1000 : 5 * 1000);
        startService(intent);
    }
}
