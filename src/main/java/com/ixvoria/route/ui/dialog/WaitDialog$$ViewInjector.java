/*
 * Binds the six view fields of a WaitDialog from an inflated view hierarchy. inject looks up each
 * id through the finder and casts the found view to the field's type, and reset sets the same six
 * fields back to null. WaitDialog.init triggers this binding by calling ButterKnife.inject with
 * its inflated layout, before any of the fields are read.
 */
package com.ixvoria.route.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midetix.route.R;

public class WaitDialog$$ViewInjector<T extends WaitDialog>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the source, and the quoted field name is
        // used in that failure message; each lookup is followed by a cast to the field's declared
        // type.
        view = finder.findRequiredView(source, R.id.total_progressbar, "field 'mTotalProgressBar'");

        target.mTotalProgressBar = finder.castView(view, R.id.total_progressbar,
                "field 'mTotalProgressBar'");
        view = finder.findRequiredView(source, R.id.progress_ind, "field 'mProgressInd'");

        target.mProgressInd = finder.castView(view, R.id.progress_ind, "field 'mProgressInd'");
        view = finder.findRequiredView(source, R.id.finished_img, "field 'mFinishedImg'");

        target.mFinishedImg = finder.castView(view, R.id.finished_img, "field 'mFinishedImg'");
        view = finder.findRequiredView(source, R.id.step_progress_bar,
                "field 'mStepProgressBar'");

        target.mStepProgressBar = finder.castView(view, R.id.step_progress_bar,
                "field 'mStepProgressBar'");
        view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");

        target.mMessage = finder.castView(view, R.id.message, "field 'mMessage'");
        view = finder.findRequiredView(source, R.id.step_progress_ind, "field 'mStepProgressInd'");

        target.mStepProgressInd = finder
                .castView(view, R.id.step_progress_ind, "field 'mStepProgressInd'");
    }

    /**
     * Clears every field that inject sets, so the dialog stops holding these views; updateUI in
     * WaitDialog must not run after this.
     */
    public void reset(T target) {
        target.mTotalProgressBar = null;
        target.mProgressInd = null;
        target.mFinishedImg = null;
        target.mStepProgressBar = null;
        target.mMessage = null;
        target.mStepProgressInd = null;
    }
}
