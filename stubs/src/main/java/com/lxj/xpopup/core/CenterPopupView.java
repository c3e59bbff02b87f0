/*
 * Stand-in for XPopup's CenterPopupView (the library is not served): a popup shown in the middle
 * of the screen over a dimmed background.
 */
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }
}
