/*
 * Binds BaseFragment's title-bar fields to views inside the fragment's inflated layout, and clears
 * them on reset. Unlike the activity's binder, every lookup here is required, so a layout missing
 * any of the seven ids makes ButterKnife throw instead of leaving a field null. castView gives
 * each found view its field's type.
 */
package com.ixvoria.route.base;

import butterknife.ButterKnife;

import com.midetix.route.R;

public class BaseFragment$$ViewInjector<T extends BaseFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // ab and action_btn are bound as plain Views, so no cast is applied to them.
        target.mMyActionBar = finder.findRequiredView(source, R.id.ab, "field 'mMyActionBar'");
        target.mBackBtn = finder.castView(finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'"), R.id.back_btn, "field 'mBackBtn'");
        target.mTitleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'mTitleText'"), R.id.title_text, "field 'mTitleText'");
        target.mTitleImage = finder.castView(finder.findRequiredView(source, R.id.title_img, "field 'mTitleImage'"), R.id.title_img, "field 'mTitleImage'");
        target.mActionBtnLayout = finder.findRequiredView(source, R.id.action_btn, "field 'mActionBtnLayout'");
        target.mActionBtnImage = finder.castView(finder.findRequiredView(source, R.id.action_btn_image, "field 'mActionBtnImage'"), R.id.action_btn_image, "field 'mActionBtnImage'");
        target.mActionBtnText = finder.castView(finder.findRequiredView(source, R.id.action_btn_text, "field 'mActionBtnText'"), R.id.action_btn_text, "field 'mActionBtnText'");
    }

    /**
     * Nulls all seven fields; nothing in the fragment itself calls it.
     */
    @Override public void reset(T target) {
        target.mMyActionBar = null;
        target.mBackBtn = null;
        target.mTitleText = null;
        target.mTitleImage = null;
        target.mActionBtnLayout = null;
        target.mActionBtnImage = null;
        target.mActionBtnText = null;
    }
}
