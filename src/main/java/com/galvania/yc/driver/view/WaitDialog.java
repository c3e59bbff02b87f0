package com.galvania.yc.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvania.yc.driver.R;

/**
 * Modal "please wait" dialog: a spinning progress bar over a short message. Callers build it with
 * R.style.MyDialogStyle, set the message, then show and dismiss it around a slow job.
 */
public class WaitDialog extends Dialog {

    private final TextView tvMessage;

    public WaitDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.view_progress);
        tvMessage = findViewById(R.id.message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the text under the progress bar; an empty text hides the line.
     */
    public void setMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
