/*
 * Loading dialog with one line of text over a transparent window; the text is set through setText,
 * which returns the dialog so calls can be chained.
 */
package com.evmelin.shanks.ocr;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.evmelin.shanks.R;

public class ProgressDialog extends Dialog implements DialogInterface.OnDismissListener {
    private TextView tvText;

    public ProgressDialog(Context context) {
        super(context);
        // With no window, nothing is inflated and tvText stays null.
        if (getWindow() == null) {
            return;
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置dialog背景为透明
        setContentView(R.layout.layout_loading_dialog);
        tvText = findViewById(R.id.tv_text);
        // Touches outside the dialog do not dismiss it; the dismiss listener registered next is
        // the dialog itself, and its handler does nothing.
        setCanceledOnTouchOutside(false);
        this.setOnDismissListener(this);
    }

    public ProgressDialog setText(String text) {
        tvText.setText(text);
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
