/*
 * Shows and hides a "正在解析..." progress dialog in response to SHOW and DISMISS messages. Callers
 * such as OCRHelper can post from any thread, and the dialog work then runs on the Looper this
 * handler was created with. Each SHOW builds a fresh dialog and replaces any earlier one.
 */
package com.evmelin.shanks.ocr;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class ParseImgDialogHandler extends Handler {
    public static final int SHOW = 1;
    public static final int DISMISS = 2;
    private ProgressDialog dialog;
    private Context mContext;
    private OnProgressDialogCancelListener listener;

    private boolean cancelable;

    public ParseImgDialogHandler(Context context,OnProgressDialogCancelListener listener,boolean cancelable) {
        mContext = context;
        this.listener = listener;
        this.cancelable = cancelable;
    }

    /**
     * Dismisses and drops any existing dialog before creating a new one, so repeated SHOW messages
     * never stack dialogs.
     */
    private void init(){
        if(dialog != null){
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        dialog = new ProgressDialog(mContext).setText("正在解析...");
        dialog.setCancelable(cancelable);
        // The cancel listener is attached only when the dialog is cancelable; otherwise the back
        // key cannot close the dialog and the listener goes unused.
        if (cancelable)
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(listener != null){
                        listener.onCancel();
                    }
                }
            });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismiss(){
        // This does nothing unless a dialog is showing, and the reference is cleared only after
        // dismiss.
        if (mContext != null && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Message codes other than SHOW and DISMISS are ignored.
        switch (msg.what) {
            case SHOW:
                init();
                break;
            case DISMISS:
                dismiss();
                break;
        }
    }
    public interface OnProgressDialogCancelListener{
        public void onCancel();
    }
}
