/*
 * Reports soft keyboard show and hide events by watching every global layout pass of the
 * activity's content view. Each pass measures the visible window frame. A change in that height is
 * compared with the root view's height, and the listener is called only when the shown or hidden
 * state flips. Create the observer with the static factory once the content view has been set,
 * because the constructor reads the content's first child.
 */
package com.galvania.yc.driver.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 监听软键盘的弹出与收起。The window's visible area shrinks by the keyboard's height while it is
 * shown; a shrink of more than a quarter of the screen counts as the keyboard.
 */
public class KeyboardStateObserver {
    private final View mContentView;
    private int lastVisibleHeight;
    private boolean keyboardShown;
    private OnKeyboardVisibilityListener listener;

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    private KeyboardStateObserver(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the activity's own layout; when there is
        // none, the content frame itself is watched.
        mContentView = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    private void possiblyResizeChildOfContent() {
        int visibleHeight = computeUsableHeight();
        // Global layout fires on many changes unrelated to the keyboard, so passes where the
        // visible height has not changed are ignored.
        if (visibleHeight == lastVisibleHeight) {
            return;
        }
        lastVisibleHeight = visibleHeight;
        int fullHeight = mContentView.getRootView().getHeight();
        if (fullHeight <= 0) {
            return;
        }
        // Take a root height of 2000: a visible height of 1200 leaves 800, which is more than 500,
        // so the keyboard counts as shown; a visible height of 1900 leaves 100, so it does not.
        boolean shown = fullHeight - visibleHeight > fullHeight / 4;
        // Only a change of state reaches the listener, so repeated resizes while the keyboard
        // stays open send no extra callbacks.
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) {
                if (shown) {
                    listener.onKeyboardShow();
                } else {
                    listener.onKeyboardHide();
                }
            }
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mContentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
