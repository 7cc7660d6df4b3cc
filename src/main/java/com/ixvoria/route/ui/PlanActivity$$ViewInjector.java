/*
 * Copies the view with id start_route into PlanActivity's mStartRouteView after the base
 * activity's bindings, and sets it back to null on reset; findRequiredView throws when the layout
 * has no such view.
 */
package com.ixvoria.route.ui;

import butterknife.ButterKnife;

import com.ixvoria.route.base.BaseActivity$$ViewInjector;
import com.midetix.route.R;

public class PlanActivity$$ViewInjector<T extends PlanActivity> extends BaseActivity$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        super.inject(finder, target, source);

        target.mStartRouteView = finder.findRequiredView(source, R.id.start_route, "field 'mStartRouteView'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        target.mStartRouteView = null;
    }
}
