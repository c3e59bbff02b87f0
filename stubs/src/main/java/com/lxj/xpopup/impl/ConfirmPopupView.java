/*
 * Stand-in for XPopup's ConfirmPopupView (the library is not served): a centred dialog with a
 * title, a message and cancel / confirm buttons, built in code so no layout resource is needed.
 * An empty button text keeps the default text; isHideCancel hides the cancel button.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;

public class ConfirmPopupView extends CenterPopupView implements View.OnClickListener {

    protected CharSequence title;
    protected CharSequence content;
    protected CharSequence hint;
    protected CharSequence cancelText;
    protected CharSequence confirmText;
    protected boolean isHideCancel;
    protected OnConfirmListener confirmListener;
    protected OnCancelListener cancelListener;
    protected TextView tv_title;
    protected TextView tv_content;
    protected TextView tv_cancel;
    protected TextView tv_confirm;

    public ConfirmPopupView(@NonNull Context context) {
        super(context);
    }

    public void setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        this.title = title;
        this.content = content;
        this.hint = hint;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public void setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    public void setHideCancel(boolean hideCancel) {
        this.isHideCancel = hideCancel;
    }

    @Override
    protected View createImplView() {
        Context context = getContext();
        int pad = XPopupUtils.dp2px(context, 20);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, XPopupUtils.dp2px(context, 8));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(XPopupUtils.dp2px(context, 10));
        card.setBackground(bg);
        card.setLayoutParams(new LayoutParams(XPopupUtils.dp2px(context, 290), LayoutParams.WRAP_CONTENT));

        tv_title = new TextView(context);
        tv_title.setTextSize(18);
        tv_title.setTextColor(0xFF333333);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setText(title);
        tv_title.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        card.addView(tv_title);

        tv_content = new TextView(context);
        tv_content.setTextSize(15);
        tv_content.setTextColor(0xFF666666);
        tv_content.setPadding(0, XPopupUtils.dp2px(context, 12), 0, XPopupUtils.dp2px(context, 12));
        tv_content.setText(content);
        tv_content.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        card.addView(tv_content);

        View extra = createExtraView();
        if (extra != null) {
            card.addView(extra);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // These default button texts are fixed strings here, whereas the library takes its
        // defaults from its string resources, so here they do not follow the device language.
        tv_cancel = createButton(context, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, 0xFF999999);
        tv_confirm = createButton(context, TextUtils.isEmpty(confirmText) ? "确定" : confirmText, 0xFF1E88E5);
        tv_cancel.setVisibility(isHideCancel ? GONE : VISIBLE);
        buttons.addView(tv_cancel);
        buttons.addView(tv_confirm);
        card.addView(buttons);
        return card;
    }

    /** A view placed between the message and the buttons; the input popup puts its field there. */
    protected View createExtraView() {
        return null;
    }

    private TextView createButton(Context context, CharSequence text, int color) {
        TextView button = new TextView(context);
        int pad = XPopupUtils.dp2px(context, 12);
        button.setPadding(pad, pad, pad, pad);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setText(text);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (v == tv_cancel) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        } else if (v == tv_confirm) {
            onConfirmClick();
            if (popupInfo.autoDismiss) {
                dismiss();
            }
        }
    }

    protected void onConfirmClick() {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }
}
