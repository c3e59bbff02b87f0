/*
 * Part of the EasyWindow stand-in (the library is not served): drags the window with the finger
 * and, on release, springs it back to the nearer side of the screen. Subclasses may override
 * onTouch, and onSpringBackStart / onSpringBackEnd to follow the spring-back animation.
 */
package com.hjq.window.draggable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.OvershootInterpolator;

/**
 * This stub has only a no-argument constructor and always springs back sideways, to the left or
 * right edge; EasyWindow's SpringDraggable can also be built to spring back vertically, to the top
 * or bottom edge.
 */
public class SpringDraggable extends BaseDraggable {

    private float downRawX;
    private float downRawY;
    private float viewDownX;
    private float viewDownY;
    private boolean touchMoving;

    public SpringDraggable() {
    }

    @Override
    public boolean isTouchMoving() {
        return touchMoving;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View root = getRootView();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int[] location = new int[2];
                root.getLocationOnScreen(location);
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                viewDownX = location[0];
                viewDownY = location[1];
                touchMoving = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!touchMoving) {
                    int slop = ViewConfiguration.get(root.getContext()).getScaledTouchSlop();
                    touchMoving = Math.abs(dx) > slop || Math.abs(dy) > slop;
                }
                if (touchMoving) {
                    updateLocation(viewDownX + dx, viewDownY + dy);
                }
                return touchMoving;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean moved = touchMoving;
                touchMoving = false;
                if (moved) {
                    springBack();
                }
                return moved;
            default:
                return touchMoving;
        }
    }

    private void springBack() {
        View root = getRootView();
        int[] location = new int[2];
        root.getLocationOnScreen(location);
        float startX = location[0];
        float y = location[1];
        float endX = startX + root.getWidth() / 2f < getScreenWidth() / 2f ? 0 : getScreenWidth() - root.getWidth();
        ValueAnimator animator = ValueAnimator.ofFloat(startX, endX);
        animator.setDuration(300);
        animator.setInterpolator(new OvershootInterpolator(1f));
        animator.addUpdateListener(animation -> updateLocation((float) animation.getAnimatedValue(), y));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                onSpringBackStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onSpringBackEnd();
            }
        });
        animator.start();
    }

    protected void onSpringBackStart() {
    }

    protected void onSpringBackEnd() {
    }
}
