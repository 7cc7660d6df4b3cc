/*
 * Binds MainActivity's settings view, empty-task view and car number label from its layout after
 * the base bindings, and nulls them on reset.
 */
package com.ixvoria.route.ui;

import butterknife.ButterKnife;

import com.ixvoria.route.base.BaseActivity$$ViewInjector;
import com.midetix.route.R;

public class MainActivity$$ViewInjector<T extends MainActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    target.mSettingView = finder.findRequiredView(source, R.id.status_setting, "field 'mSettingView'");
    target.mNoTask = finder.findRequiredView(source, R.id.no_task, "field 'mNoTask'");
    // Only the car number is cast, because its field is a TextView; the other two stay plain
    // Views.
    target.mCarNum = finder.castView(finder.findRequiredView(source, R.id.carNum, "field 'mCarNum'"), R.id.carNum, "field 'mCarNum'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mSettingView = null;
    target.mNoTask = null;
    target.mCarNum = null;
  }
}
