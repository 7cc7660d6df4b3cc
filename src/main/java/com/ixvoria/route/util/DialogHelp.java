/*
 * Static factories for the app's dialogs. Most return an unshown AlertDialog.Builder set up with a
 * message, items or a custom view; others return a ProgressDialog, a ConfirmDialog or a
 * WaitDialog, which the caller still has to show. The three handler interfaces at the end declare
 * callbacks for country, edit and selection dialogs and are not used by this class's methods.
 */
package com.ixvoria.route.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.ixvoria.route.ui.dialog.ConfirmDialog;
import com.ixvoria.route.ui.dialog.WaitDialog;
import com.midetix.route.R;

public class DialogHelp {

    public static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static ProgressDialog getWaitDialog(Context context, String msg) {
    	
    	ProgressDialog dialog = new ProgressDialog(context);
    	// A null or empty message leaves the progress dialog without one.
    	if (! TextUtils.isEmpty(msg)) {
    		dialog.setMessage(msg);
    	}
        return dialog;
    }

    public static AlertDialog.Builder getMessageDialog(Context context, String msg,
            DialogInterface.OnClickListener onConfirmClick) {

        AlertDialog.Builder builder = getDialog(context);
        builder.setMessage(msg);
        // With a null listener the confirm button only closes the dialog, as the two-argument
        // overload relies on.
        builder.setPositiveButton(R.string.confirm, onConfirmClick);

        return builder;
    }

    public static AlertDialog.Builder getMessageDialog(Context context, String msg) {
        return getMessageDialog(context, msg, null);
    }

    public static ConfirmDialog getConfirmDialog(Context context, String msg, DialogInterface.OnClickListener onConfirmClick) {

        return getConfirmDialog(context, msg, onConfirmClick, null);
    }

    public static ConfirmDialog getConfirmDialog(Context context, String msg, DialogInterface.OnClickListener onConfirmClick,
    		DialogInterface.OnClickListener onCancelClick) {

    	ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(msg);
        dialog.setPositiveButtonClickListener(onConfirmClick);
        // When no cancel handler is given, one that cancels the dialog is supplied, so the
        // negative button always has a handler.
        if (onCancelClick == null) {
        	onCancelClick = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			};
		}
        dialog.setNegativeButtonClickListener(onCancelClick);

        return dialog;
    }

    public static AlertDialog.Builder getSelectDialog(Context context, String title, String[] items,
            DialogInterface.OnClickListener onSelectClick) {

        AlertDialog.Builder builder = getDialog(context);
        builder.setItems(items, onSelectClick);
        // The title is set only when non-empty; the overload below passes an empty string to get a
        // dialog without a title.
        if (! TextUtils.isEmpty(title)) {
        	builder.setTitle(title);
        }
        // The cancel-labelled button has no listener, so pressing it just closes the list.
        builder.setPositiveButton(R.string.cancel, null);

        return builder;
    }

    public static AlertDialog.Builder getSelectDialog(Context context, String[] items,
            DialogInterface.OnClickListener onSelectClick) {

    	return getSelectDialog(context, "", items, onSelectClick);
    }

    public static AlertDialog.Builder getCustomDialog(Context context, View layout) {

        AlertDialog.Builder itemDialog = getDialog(context);
        itemDialog.setView(layout).setInverseBackgroundForced(false);

        return itemDialog;
    }
    
    /**
     * setMode refreshes the views at once, which works because the WaitDialog constructor has
     * already bound them.
     */
    public static WaitDialog getWaitDialog(Context context, WaitDialog.Mode mode) {
    	WaitDialog dialog = new WaitDialog(context);
    	dialog.setMode(mode);
    	return dialog;
    }

    public static interface CountryDialogHandler {
        public void onConfirm(String country);
        public void onCancel();
    }

    public static interface EditDialogHandler {
        public boolean onConfirm(String editText);
        public void onCancel();
    }

    public static interface SelectionDialogHandler {
        public void onSelected(int position, String title);
        public void onCancel();
    }
}
