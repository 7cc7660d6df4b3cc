/*
 * Copies four TextViews from the layout into TaskActivity's fields, by ids description,
 * requirement, location and go, after the base bindings; reset runs the base reset and then nulls
 * the same four fields.
 */
package com.ixvoria.route.ui;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvoria.route.base.BaseActivity$$ViewInjector;
import com.midetix.route.R;

public class TaskActivity$$ViewInjector<T extends TaskActivity> extends BaseActivity$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        super.inject(finder, target, source);

        // Each view is both required and cast to the field's type, so a missing id or a view that
        // is not a TextView fails at binding time.
        target.mDescription = finder.castView(finder.findRequiredView(source, R.id.description, "field 'mDescription'"), R.id.description, "field 'mDescription'");
        target.mRequirement = finder.castView(finder.findRequiredView(source, R.id.requirement, "field 'mRequirement'"), R.id.requirement, "field 'mRequirement'");
        target.mLocation = finder.castView(finder.findRequiredView(source, R.id.location, "field 'mLocation'"), R.id.location, "field 'mLocation'");
        target.mGo = finder.castView(finder.findRequiredView(source, R.id.go, "field 'mGo'"), R.id.go, "field 'mGo'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        target.mDescription = null;
        target.mRequirement = null;
        target.mLocation = null;
        target.mGo = null;
    }
}
