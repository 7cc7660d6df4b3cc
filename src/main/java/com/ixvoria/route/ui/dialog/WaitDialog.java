/*
 * A dialog that cannot be cancelled and has no title, showing a message and, in StepMode, a step
 * counter, a per-step progress bar and a percentage. In WholeMode those step views are hidden.
 * setMode, initSteps and setProgress store counters and rerun updateUI, and show also sizes the
 * window before running it. When the last step reaches its maximum, updateUI fades in the finished
 * image and calls the listener's onFinish when the fade ends; a back press dismisses the dialog
 * and calls onCancel. The layout is fixed in init, and every public setContentView overload ends
 * in a thrown Error.
 */
package com.ixvoria.route.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixvoria.route.AppContext;
import com.midetix.route.R;

public class WaitDialog extends Dialog {

    @InjectView(R.id.total_progressbar) ProgressBar mTotalProgressBar;

    @InjectView(R.id.progress_ind) TextView mProgressInd;

    @InjectView(R.id.finished_img) ImageView mFinishedImg;

    @InjectView(R.id.step_progress_bar) ProgressBar mStepProgressBar;

    @InjectView(R.id.message) TextView mMessage;

    @InjectView(R.id.step_progress_ind) TextView mStepProgressInd;

    private int mTotalSteps = 1;

    /**
     * Displayed one-based, but capped at mTotalSteps; a value equal to mTotalSteps marks the
     * completed state that updateUI checks for.
     */
    private int mCurrentStep = 0;

    private int mCurrentStepProgress = 0;

    /**
     * Denominator of the percentage in updateUI, so a value of zero makes that division throw.
     */
    private int mCurrentStepMax = 100;

    private Mode mMode = Mode.WholeMode;

    private ProgressChangedListener mListener;

    public void setMode(Mode mode) {
        mMode = mode;
        updateUI();
    }

    public Mode getMode(){
        return mMode;
    }

    /**
     * set the callback handler for progress changed event
     */
    public void setProgressChangedListener(ProgressChangedListener listener) {
        mListener = listener;
    }

    public ProgressChangedListener getProgressChangedListener() {
        return mListener;
    }

    /**
     * Resets the step progress to zero and clips currentStep to totalSteps, e.g. initSteps(3, 5,
     * 100) stores step 3, which already counts as the last step.
     */
    public void initSteps(int totalSteps, int currentStep, int currentStepMax) {
        mTotalSteps = totalSteps;
        mCurrentStep = Math.min(currentStep, mTotalSteps);
        mCurrentStepMax = currentStepMax;
        mCurrentStepProgress = 0;
        updateUI();
    }

    /**
     * Progress is clamped to the new maximum, e.g. setProgress(2, 150, 100) with three total steps
     * stores 100; the step is clipped as in initSteps.
     */
    public void setProgress(int currentStep, int currentProgress, int currentStepMax) {
        mCurrentStep = Math.min(currentStep, mTotalSteps);
        mCurrentStepMax = currentStepMax;
        mCurrentStepProgress = Math.min(mCurrentStepMax, currentProgress);
        updateUI();
    }

    /**
     * Replaces the 60% height set in init with wrap-content height, keeps the width at 65% of the
     * screen width, then refreshes the views before showing.
     */
    public void show() {

        DisplayMetrics metrics = AppContext.getInstance().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = (int)(metrics.widthPixels * 0.65);
        params.gravity = Gravity.DISPLAY_CLIP_VERTICAL;
        this.getWindow().setAttributes(params);

        updateUI();
        super.show();
    }

    /**
     * Reads the injected views directly, so it relies on init having bound them.
     */
    private void updateUI() {

        if (mMode == Mode.StepMode) {
            mStepProgressBar.setVisibility(View.VISIBLE);
            mProgressInd.setVisibility(View.VISIBLE);
            mStepProgressBar.setMax(mCurrentStepMax);
            mStepProgressBar.setProgress(mCurrentStepProgress);

            // At completion this text would read, say, 4/3, but the finish branch below makes the
            // label invisible.
            mProgressInd.setText((mCurrentStep + 1) + "/" + mTotalSteps);
            // Integer percentage, e.g. progress 37 of max 150 gives 3700 / 150 = 24%.
            mStepProgressInd.setText(String.valueOf(mCurrentStepProgress * 100 / mCurrentStepMax) + "%");

            // Requiring the image to be INVISIBLE makes the fade and onFinish run once; later
            // updates see it VISIBLE and skip this. If the image is GONE, as after WholeMode, the
            // branch below first resets it to INVISIBLE, so finishing takes one more update.
            if ((mCurrentStep == mTotalSteps) && (mCurrentStepProgress == mCurrentStepMax)
                    && mFinishedImg.getVisibility() == View.INVISIBLE) {
                // finished all steps
                // show finished image, hide other progress views, then delayed
                // perform ending callback
                mFinishedImg.setVisibility(View.VISIBLE);
                mStepProgressInd.setVisibility(View.GONE);
                mStepProgressBar.setVisibility(View.GONE);
                mProgressInd.setVisibility(View.INVISIBLE);

                // Fades from transparent to opaque over 400 ms; fill-after keeps the image opaque
                // when the fade ends.
                Animation ani = new AlphaAnimation(0, 1);
                ani.setDuration(400);
                ani.setFillAfter(true);
                ani.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // onFinish is reported when the fade ends, not at the moment the progress
                        // reached its maximum.
                        if (mListener != null) {
                            mListener.onFinish();
                        }
                    }
                });

                mFinishedImg.startAnimation(ani);

            } else if ((mCurrentStep != mTotalSteps) || (mCurrentStepProgress != mCurrentStepMax)
                    || mFinishedImg.getVisibility() != View.VISIBLE) {
                // Progress shows again unless the finished image already stands for all steps done.
                mFinishedImg.setVisibility(View.INVISIBLE);
                mStepProgressInd.setVisibility(View.VISIBLE);
                mStepProgressBar.setVisibility(View.VISIBLE);
            }
            
        } else if(mMode == Mode.WholeMode){
            // WholeMode hides all step views including the finished image with GONE, so they take
            // no layout space and only the message and total bar remain.
            mProgressInd.setVisibility(View.GONE);
            mStepProgressBar.setVisibility(View.GONE);
            mFinishedImg.setVisibility(View.GONE);
            mStepProgressInd.setVisibility(View.GONE);
        }
    }

    public WaitDialog(Context context) {
        // Passing theme 0 lets Dialog fall back to its default dialog theme.
        this(context, 0);
    }

    public WaitDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected WaitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    protected void init(Context context) {
        setCancelable(false);
        // Window features must be requested before content is set, hence before setContentView
        // below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background lets only the layout's own drawing appear.
        this.getWindow().setBackgroundDrawableResource(R.color.transparent);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_wait, null);

        DisplayMetrics metrics = AppContext.getInstance().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Initial size is 60% of the screen height and 65% of its width; show later switches the
        // height to wrap-content.
        params.height = (int)(metrics.heightPixels * 0.6);
        params.width = (int)(metrics.widthPixels * 0.65);
        this.getWindow().setAttributes(params);

        // Binding happens on the inflated view before it is attached, so the fields are ready for
        // setMode or setMessage even before show.
        ButterKnife.inject(this, view);

        // Calls the superclass directly because this class's own setContentView overloads throw.
        super.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // With init making the dialog non-cancelable, the superclass handling does not close it,
        // so the dialog is dismissed explicitly and the listener told of the cancel.
        super.onBackPressed();
        dismiss();
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Routed to the three-argument overload, which throws, so the fixed layout cannot be
        // replaced.
        setContentView(null, null);
    }

    @Override
    public void setContentView(View view) {
        setContentView(null, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        throw new Error("Dialog: Use setContent (View view) instead!");
    }

    public void setMessage(int strId) {
        // Works before show because init has already bound mMessage.
        mMessage.setText(strId);
    }

    public void setMessage(String strMsg) {
        mMessage.setText(strMsg);
    }

    /**
     * Callbacks for the finish fade ending and for a back-press cancel.
     */
    public interface ProgressChangedListener {
        public void onFinish();

        public void onCancel();
    }

    /**
     * Specify the appearance mode for WaitDialog. StepMode: shows the step
     * progress bar and labels telling the current step of the total steps and
     * its percentage. WholeMode: hides the step progress views.
     */
    public enum Mode {
        StepMode,
        WholeMode
    }
}
