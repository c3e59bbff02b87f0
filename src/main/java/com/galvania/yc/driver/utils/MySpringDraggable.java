package com.galvania.yc.driver.utils;

import android.view.MotionEvent;
import android.view.View;

import com.hjq.window.draggable.SpringDraggable;

/**
 * 只允许从指定控件拖动的悬浮窗拖拽：the views of the window tag themselves on touch ("yesTouch" may
 * drag the window, "noTouch" may not), and the owner is told when a gesture has come to rest ("end",
 * after the spring-back when the window was dragged, or at once when it was not).
 */
public class MySpringDraggable extends SpringDraggable {
    public static final String TAG_TOUCH = "yesTouch";
    public static final String TAG_NO_TOUCH = "noTouch";

    private String touchTag;
    private OnAnimatorListener onAnimatorListener;

    public interface OnAnimatorListener {
        /** "start" when the spring-back starts, "end" when the window is at rest again. */
        void onAnimator(String state);
    }

    /**
     * Called from the touched view's own touch listener: tags it and records the tag for the current
     * gesture.
     */
    public void setTouchViewTag(View view, String tag) {
        view.setTag(tag);
        touchTag = tag;
    }

    public void setOnAnimatorListener(OnAnimatorListener listener) {
        this.onAnimatorListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The window sees the touch before its children do; their listeners tag this gesture.
                touchTag = null;
                return super.onTouch(v, event);
            case MotionEvent.ACTION_MOVE:
                if (!TAG_TOUCH.equals(touchTag)) {
                    return false;
                }
                return super.onTouch(v, event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean moved = isTouchMoving();
                boolean handled = super.onTouch(v, event);
                if (!moved && TAG_TOUCH.equals(touchTag)) {
                    notifyAnimator("end");
                }
                return handled;
            default:
                return super.onTouch(v, event);
        }
    }

    @Override
    protected void onSpringBackStart() {
        notifyAnimator("start");
    }

    @Override
    protected void onSpringBackEnd() {
        notifyAnimator("end");
    }

    private void notifyAnimator(String state) {
        if (onAnimatorListener != null) {
            onAnimatorListener.onAnimator(state);
        }
    }
}
