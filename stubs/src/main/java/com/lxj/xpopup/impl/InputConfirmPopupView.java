/*
 * Stand-in for XPopup's InputConfirmPopupView (the library is not served): the confirm dialog with
 * a text field; confirm hands the typed text to the listener.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/**
 * Adds a single-line field, pre-filled from inputContent with the caret at the end; confirm hands
 * its text to the input listener.
 */
public class InputConfirmPopupView extends ConfirmPopupView {

    public CharSequence inputContent;
    private OnInputConfirmListener inputConfirmListener;
    private EditText et_input;

    public InputConfirmPopupView(@NonNull Context context) {
        super(context);
    }

    public void setInputListener(OnInputConfirmListener inputConfirmListener) {
        this.inputConfirmListener = inputConfirmListener;
    }

    @Override
    protected View createExtraView() {
        et_input = new EditText(getContext());
        et_input.setSingleLine();
        et_input.setHint(hint);
        if (inputContent != null) {
            et_input.setText(inputContent);
            et_input.setSelection(inputContent.length());
        }
        return et_input;
    }

    @Override
    protected void onShow() {
        super.onShow();
        if (popupInfo.autoFocusEditText) {
            et_input.requestFocus();
        }
    }

    @Override
    protected void onConfirmClick() {
        if (inputConfirmListener != null) {
            inputConfirmListener.onConfirm(et_input.getText().toString());
        }
    }
}
