/*
 * Shows and dismisses a WaitDialog in response to messages posted to this Handler, so callers can
 * drive the dialog through the Handler's looper instead of touching it directly. A SHOW message
 * builds a new dialog and displays it, and a DISMISS message hides it and drops the reference.
 * When cancelable is true, cancelling the dialog is passed to the ProgressCancelListener given at
 * construction.
 */
package com.galvania.yc.driver.progress;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.galvania.yc.driver.R;
import com.galvania.yc.driver.view.WaitDialog;

public class ProgressDialogHandler extends Handler {

    /**
     * These codes are read from msg.what in handleMessage, and any other code is ignored.
     */
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private final boolean cancelable;
    private final ProgressCancelListener mProgressCancelListener;

    private WaitDialog waitDialog;

    private final Context context;

    public ProgressDialogHandler(Context context,ProgressCancelListener mProgressCancelListener, boolean cancelable) {
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
    }

    private void initProgressDialog(){
        // With a null context nothing is shown, and waitDialog keeps whatever value it had before.
        if (context != null){
            waitDialog = new WaitDialog(context, R.style.MyDialogStyle);
            waitDialog.setMessage("正在加载...");
            waitDialog.setCancelable(cancelable);
            waitDialog.setCanceledOnTouchOutside(cancelable);
            // The listener is attached only for cancelable dialogs, because a dialog that is not
            // cancelable cannot be cancelled by back press or an outside touch.
            if (cancelable){
                waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mProgressCancelListener.onCancelProgress();
                    }
                });
            }
            waitDialog.show();
        }
    }

    private void dismissProgressDialog(){
        if (waitDialog!=null && waitDialog.isShowing()){
            waitDialog.dismiss();
        }
        // The field is cleared even when the dialog was already hidden, so getWaitDialog returns
        // null after any dismiss message.
        waitDialog = null;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case SHOW_PROGRESS_DIALOG:
                initProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }

    public WaitDialog getWaitDialog() {
        return waitDialog;
    }

}
