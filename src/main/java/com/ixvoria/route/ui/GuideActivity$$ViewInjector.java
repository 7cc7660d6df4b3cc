/*
 * Binds GuideActivity's three views after the base injector has bound its own, then clears the
 * same fields on reset. Each view is looked up by id as a required view, then cast to the field's
 * declared type.
 */
package com.ixvoria.route.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.ixvoria.route.base.BaseActivity$$ViewInjector;
import com.midetix.route.R;

public class GuideActivity$$ViewInjector<T extends GuideActivity> extends BaseActivity$$ViewInjector<T> {
  /**
   * The description string passed with each lookup names the target field, so an error for a
   * missing id or a wrong type points at that field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.bd_container, "field 'container'");
    target.container = finder.castView(view, R.id.bd_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.show_info, "field 'mShowInfoView'");
    target.mShowInfoView = finder.castView(view, R.id.show_info, "field 'mShowInfoView'");
    view = finder.findRequiredView(source, R.id.preview, "field 'mPreviewView'");
    target.mPreviewView = finder.castView(view, R.id.preview, "field 'mPreviewView'");
  }

  /**
   * The base reset runs first, then the three view fields are nulled, so the activity keeps no
   * view references after unbinding.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.container = null;
    target.mShowInfoView = null;
    target.mPreviewView = null;
  }
}
