/*
 * Part of the EasyWindow stand-in (the library is not served): the base of the touch handlers that
 * move a floating window. It gets every touch of the window (onTouch) and moves the window with
 * updateLocation; isTouchMoving tells the window to stop passing the gesture to its children.
 */
package com.hjq.window.draggable;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.hjq.window.EasyWindow;

public abstract class BaseDraggable implements View.OnTouchListener {

    private EasyWindow<?> window;

    public void start(EasyWindow<?> window) {
        this.window = window;
    }

    public EasyWindow<?> getWindow() {
        return window;
    }

    public View getRootView() {
        return window.getDecorView();
    }

    public int getScreenWidth() {
        return window.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return window.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /** Whether the current gesture drags the window (and no longer belongs to the children). */
    public abstract boolean isTouchMoving();

    /** Moves the window's top-left corner to the given screen position. */
    public void updateLocation(float x, float y) {
        WindowManager.LayoutParams params = window.getWindowParams();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = Math.round(x);
        params.y = Math.round(y);
        window.update();
    }
}
