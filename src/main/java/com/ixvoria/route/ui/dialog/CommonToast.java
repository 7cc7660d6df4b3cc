/*
 * Builds one toast from the view_toast layout at construction and keeps its text and icon views,
 * so the setters change that same toast before show. The toast is short, and gravity placement
 * uses no offset.
 */
package com.ixvoria.route.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midetix.route.R;

/**
 * A toast with an icon beside its message, placed by the given gravity.
 */
public class CommonToast {

    private final Toast mToast;
    private final TextView mMessage;
    private final ImageView mMessageIc;

    public CommonToast(Activity activity) {
        // Inflated with no parent, since a toast's view is not attached to any layout.
        View view = activity.getLayoutInflater().inflate(R.layout.view_toast, null);
        mMessage = view.findViewById(R.id.title_tv);
        mMessageIc = view.findViewById(R.id.icon_iv);
        mToast = new Toast(activity);
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_SHORT);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * Icon 0 hides the icon.
     */
    public void setMessageIc(int messageIc) {
        // 0 is never a valid resource id, so it can stand for no icon.
        if (messageIc == 0) {
            mMessageIc.setVisibility(View.GONE);
        } else {
            mMessageIc.setImageResource(messageIc);
            mMessageIc.setVisibility(View.VISIBLE);
        }
    }

    public void setLayoutGravity(int gravity) {
        // Offsets are 0, so the toast sits right at the edge or center the gravity picks.
        mToast.setGravity(gravity, 0, 0);
    }

    public void show() {
        mToast.show();
    }
}
