/*
 * Binds the login screen's two text fields and login button from its layout into the activity's
 * fields, after the base class binds its own, and clears those references again on reset.
 */
package com.ixvoria.route.ui;

import butterknife.ButterKnife;

import com.ixvoria.route.base.BaseActivity$$ViewInjector;
import com.midetix.route.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    target.mUserNameEdit = finder.castView(finder.findRequiredView(source, R.id.user_name_edit, "field 'mUserNameEdit'"), R.id.user_name_edit, "field 'mUserNameEdit'");
    target.mPasswordEdit = finder.castView(finder.findRequiredView(source, R.id.password_edit, "field 'mPasswordEdit'"), R.id.password_edit, "field 'mPasswordEdit'");
    // The button stays a plain View, so it is not cast; a missing id makes findRequiredView fail
    // instead of leaving the field null.
    target.mLoginBtn = finder.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mUserNameEdit = null;
    target.mPasswordEdit = null;
    target.mLoginBtn = null;
  }
}
