/*
 * Binds the title-bar views of a BaseActivity subclass to its fields by resource id, and clears
 * them again. inject looks up each id in the given source as optional, so a layout without that id
 * leaves the field null instead of failing. castView gives the found view the field's type. reset
 * nulls the same seven fields so the activity stops holding the views after teardown.
 */
package com.ixvoria.route.base;

import butterknife.ButterKnife;

import com.midetix.route.R;

public class BaseActivity$$ViewInjector<T extends BaseActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mSubTitleActionBar = finder.findOptionalView(source, R.id.sub_title_action_bar, null);
        target.mBackBtn = finder.castView(finder.findOptionalView(source, R.id.back_btn, null), R.id.back_btn, "field 'mBackBtn'");
        target.mTitle = finder.castView(finder.findOptionalView(source, R.id.title_text, null), R.id.title_text, "field 'mTitle'");
        target.mTitleImg = finder.castView(finder.findOptionalView(source, R.id.title_img, null), R.id.title_img, "field 'mTitleImg'");
        target.mActionBtn = finder.castView(finder.findOptionalView(source, R.id.action_btn, null), R.id.action_btn, "field 'mActionBtn'");
        target.mActionBtnImg = finder.castView(finder.findOptionalView(source, R.id.action_btn_image, null), R.id.action_btn_image, "field 'mActionBtnImg'");
        target.mActionBtnText = finder.castView(finder.findOptionalView(source, R.id.action_btn_text, null), R.id.action_btn_text, "field 'mActionBtnText'");
    }

    /**
     * Reached through ButterKnife.reset, which BaseActivity.onDestroy calls after super.onDestroy.
     */
    @Override public void reset(T target) {
        target.mSubTitleActionBar = null;
        target.mBackBtn = null;
        target.mTitle = null;
        target.mTitleImg = null;
        target.mActionBtn = null;
        target.mActionBtnImg = null;
        target.mActionBtnText = null;
    }
}
