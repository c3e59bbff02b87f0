/*
 * Part of the AndroidPicker stand-in (the library is not served): the bottom dialog the pickers
 * share, with a cancel button, a title and a confirm button above the picker's wheels.
 */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PickerDialog extends Dialog {

    private final TextView titleView;

    protected PickerDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = Math.round(14 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = headerText(activity, "取消", 0xFF999999, pad);
        cancel.setOnClickListener(v -> dismiss());
        titleView = headerText(activity, null, 0xFF333333, pad);
        titleView.setGravity(Gravity.CENTER);
        TextView ok = headerText(activity, "确定", 0xFF1E88E5, pad);
        ok.setOnClickListener(v -> {
            onOk();
            dismiss();
        });
        header.addView(cancel);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(ok);
        root.addView(header);
        root.addView(createBodyView(activity));
        setContentView(root);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView headerText(Activity activity, CharSequence text, int color, int pad) {
        TextView view = new TextView(activity);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(16);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }

    /** The wheels under the header; called once from the constructor. */
    protected abstract View createBodyView(Activity activity);

    /** Called when the user confirms; the dialog closes afterwards. */
    protected abstract void onOk();

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
