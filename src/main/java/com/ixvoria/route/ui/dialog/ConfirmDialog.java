/*
 * A confirmation dialog that cannot be cancelled. It inflates its own layout in every constructor,
 * binds the title, message and two buttons through ButterKnife, and sizes its window relative to
 * the screen. Callers set texts and click listeners after construction. The buttons forward to a
 * DialogInterface.OnClickListener with which 0 for negative and 1 for positive. Every public
 * setContentView override ends in an Error, so only init installs content.
 */
package com.ixvoria.route.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixvoria.route.AppContext;
import com.midetix.route.R;

public class ConfirmDialog extends Dialog {


    @InjectView(R.id.negative_btn)
    TextView mNegativeBtn;

    @InjectView(R.id.positive_btn)
    TextView mPositiveBtn;

    @InjectView(R.id.message)
    TextView mMessage;

    @InjectView(R.id.title)
    TextView mTitle;

    public ConfirmDialog(Context context) {
        this(context, 0);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        // init runs in every constructor, so the bound views exist before any setter is called.
        init(context);
    }

    protected ConfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The dialog is not cancelable, so the superclass handling alone does not close it, and
        // dismiss is called explicitly.
        dismiss();
    }

    @Override
    public void setContentView(int layoutResId) {
        // This routes to the overload that throws.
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

    protected void init(Context context) {
        // Touches outside the dialog and back presses do not cancel it through the framework.
        setCancelable(false);
        // The window feature has to be requested before content is set, which is why this runs
        // ahead of super.setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View container = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        // The inflated container is the lookup source because the dialog has no content yet.
        ButterKnife.inject(this, container);

        DisplayMetrics dm = AppContext.getInstance().getResources()
                .getDisplayMetrics();

        WindowManager.LayoutParams p = getWindow().getAttributes();
        // For a 1920x1080 portrait screen the height is 1152 and the width is 702, because the
        // cast truncates the fractions.
        p.height = (int) (dm.heightPixels * 0.6d);
        p.width = (int) (dm.widthPixels * 0.65d);
        getWindow().setAttributes(p);
        // The superclass method is called because this class's own overrides throw.
        super.setContentView(container);
    }

    public void setMessage(int resId) {
        mMessage.setText(resId);
    }

    public void setMessage(String str) {
        mMessage.setText(str);
    }

    public void setNegativeButtonClickListener(final OnClickListener listener) {
        mNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // When the listener is null the click does nothing. Nothing here dismisses the
                    // dialog, so the listener must do that itself.
                    listener.onClick(ConfirmDialog.this, 0);
                }
            }
        });
    }


    public void setPositiveButtonClickListener(final OnClickListener listener) {
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The positive button reports which as 1.
                    listener.onClick(ConfirmDialog.this, 1);
                }
            }
        });
    }

    public void setNegativeText(String text) {
        mNegativeBtn.setText(text);
    }

    public void setNegativeText(int resId) {
        mNegativeBtn.setText(resId);
    }

    public void setPositiveText(String text) {
        mPositiveBtn.setText(text);
    }

    public void setPositiveText(int resId) {
        mPositiveBtn.setText(resId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        mTitle.setText(resId);
    }
}
