/*
 * Shows and hides the soft keyboard through InputMethodManager, using the focused view's window
 * token.
 */
package com.galvania.yc.driver.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的打开与关闭。
 */
public class KeyBoardUtil {

    /**
     * 关闭软键盘（以当前获得焦点的控件为准）。
     */
    public static void closeKeybord(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // With nothing focused there is no view to take a window token from, so the decor view's
        // token is used and the keyboard can still be hidden.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 让 view 获得焦点并弹出软键盘。
     */
    public static void showSoftInput(Context context, View view) {
        // requestFocus does nothing on a view that cannot take focus, so focusability is turned on
        // first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
