/*
 * Part of the AndroidPicker stand-in (the library is not served): one wheel, a platform
 * NumberPicker that shows a list of texts and reports the chosen position.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Shows the items (at least one) with the given position chosen. */
    public void setData(String[] items, int position) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
        setValue(Math.max(0, Math.min(position, items.length - 1)));
        setWrapSelectorWheel(false);
    }

    public int getCurrentPosition() {
        return getValue();
    }
}
