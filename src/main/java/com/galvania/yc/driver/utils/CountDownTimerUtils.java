/*
 * On each tick it disables the button and rewrites the label, and onFinish restores both. start()
 * and cancel() come from CountDownTimer, and cancel() does not call onFinish, so after a cancel
 * the button stays disabled.
 */
package com.galvania.yc.driver.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时期间按钮不可点并显示剩余秒数，结束后显示“重新获取”并恢复可点。
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final View mButton;
    private final TextView mTextView;

    /**
     * @param button   the clickable frame around the label (the label itself when null)
     * @param textView the label that shows the seconds left
     */
    public CountDownTimerUtils(View button, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mButton = button != null ? button : textView;
        this.mTextView = textView;
    }

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        this(textView, textView, millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setClickable(false);
        mButton.setEnabled(false);
        mTextView.setClickable(false);
        // Rounds up to whole seconds: 59,001 ms left gives (59001+999)/1000 = "60s", and 1 ms
        // gives "1s", so the label never reads "0s".
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
        mButton.setEnabled(true);
        mButton.setClickable(true);
    }
}
