package com.ixvoria.route.ui.dialog;

/**
 * Lets screens show and hide a shared wait dialog, optionally with a mode and number of steps.
 */
public interface DialogControl {

    void hideWaitDialog();

    WaitDialog showWaitDialog();

    WaitDialog showWaitDialog(int resid);

    WaitDialog showWaitDialog(int resid, WaitDialog.Mode mode, int steps);

    WaitDialog showWaitDialog(String text);

    WaitDialog showWaitDialog(String text, WaitDialog.Mode mode, int steps);

}
