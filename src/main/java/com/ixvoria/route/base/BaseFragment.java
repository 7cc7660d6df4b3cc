/*
 * Base for fragments that share the title bar. onCreateView inflates getLayoutId once and binds
 * the title-bar views. It sets back-button visibility, click handling and the title, then calls
 * initView. The view is cached in mainView, and mInited stops later onCreateView calls from
 * inflating or binding again. As a result, initView runs once per instance, while initData runs on
 * every onActivityCreated.
 */
package com.ixvoria.route.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.midetix.route.R;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "com.ixvoria.route.base.BaseFragment";

    /**
     * ActionBar
     */
    @InjectView(R.id.ab)
    protected View mMyActionBar;

    @InjectView(R.id.back_btn)
    protected ImageView mBackBtn;

    @InjectView(R.id.title_text)
    protected TextView mTitleText;

    @InjectView(R.id.title_img)
    protected ImageView mTitleImage;

    @InjectView(R.id.action_btn)
    protected View mActionBtnLayout;

    @InjectView(R.id.action_btn_image)
    protected ImageView mActionBtnImage;

    @InjectView(R.id.action_btn_text)
    protected TextView mActionBtnText;


    /**
     * Turns true after the first onCreateView and is never reset.
     */
    protected boolean mInited;
    protected View mainView;
    protected ObjectMapper objMap = new ObjectMapper();//json转换对象

    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks on the action button arrive here too but need a
        // subclass override.
        if (v == mBackBtn) {
            getActivity().onBackPressed();
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public boolean onBackPressed() {
        return false;
    }

    public boolean hasBackButton() {
        return false;
    }

    public int getActionBarTitle() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!mInited) {
            // The null parent means the root's layout_ attributes are not taken from the container
            // at inflation.
            mainView = inflater.inflate(getLayoutId(), null);
            ButterKnife.inject(this, mainView);
            if (mBackBtn != null) {
                mBackBtn.setVisibility(hasBackButton() ? View.VISIBLE : View.INVISIBLE);
                mBackBtn.setOnClickListener(this);
            }
            if (mActionBtnLayout != null) {
                mActionBtnLayout.setOnClickListener(this);
            }
            if (mTitleText != null) {
                int textId = getActionBarTitle();
                // 0 keeps the text given in the layout.
                if (textId != 0) mTitleText.setText(textId);
            }
            initView();
        }
        mInited = true;
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so views prepared in initView are ready for data.
        initData();
    }
}
