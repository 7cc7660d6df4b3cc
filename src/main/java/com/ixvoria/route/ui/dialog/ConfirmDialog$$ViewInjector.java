/*
 * Looks up the four views of a ConfirmDialog by id in the given source and assigns them to its
 * fields, then clears those fields again in reset. Inject must run before the dialog's setters
 * touch any field, and every id must exist in the source.
 */
package com.ixvoria.route.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.midetix.route.R;

public class ConfirmDialog$$ViewInjector<T extends ConfirmDialog> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, and the description string
        // names the field in that failure message.
        view = finder.findRequiredView(source, R.id.negative_btn, "field 'mNegativeBtn'");
        // castView converts the found view to the field's declared TextView type.
        target.mNegativeBtn = finder.castView(view, R.id.negative_btn, "field 'mNegativeBtn'");
        view = finder.findRequiredView(source, R.id.positive_btn, "field 'mPositiveBtn'");
        target.mPositiveBtn = finder.castView(view, R.id.positive_btn, "field 'mPositiveBtn'");
        view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
        target.mMessage = finder.castView(view, R.id.message, "field 'mMessage'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    }

    @Override
    public void reset(T target) {
        // Nulling each field drops the target's references to the views.
        target.mNegativeBtn = null;
        target.mPositiveBtn = null;
        target.mMessage = null;
        target.mTitle = null;
    }

}
