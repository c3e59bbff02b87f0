/*
 * Stand-in for the EasyWindow library (not served by the reachable registry): a floating view added
 * through WindowManager, inside the Activity's window (Activity constructor) or as an app overlay
 * above other apps (Application constructor, needs the overlay permission). The setters return the
 * window so the app's calls chain; a draggable moves the window with the finger.
 */
package com.hjq.window;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.window.draggable.BaseDraggable;

@SuppressWarnings("unchecked")
public class EasyWindow<X extends EasyWindow<?>> {

    public interface OnClickListener<V extends View> {
        void onClick(EasyWindow<?> window, V view);
    }

    public interface OnTouchListener<V extends View> {
        boolean onTouch(EasyWindow<?> window, V view, MotionEvent event);
    }

    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    private final WindowLayout decorView;
    private BaseDraggable draggable;
    private boolean showing;

    /**
     * This constructor only takes the Activity's WindowManager; the library also follows the
     * Activity's lifecycle and removes the window when the Activity is destroyed, which this stub
     * does not.
     */
    public EasyWindow(Activity activity) {
        this(activity, activity.getWindowManager(), WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public EasyWindow(Application application) {
        this(application, (WindowManager) application.getSystemService(Context.WINDOW_SERVICE),
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
    }

    private EasyWindow(Context context, WindowManager windowManager, int type) {
        this.context = context;
        this.windowManager = windowManager;
        decorView = new WindowLayout(context);
        windowParams.type = type;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.gravity = Gravity.CENTER;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    public X setContentView(int layoutId) {
        decorView.removeAllViews();
        LayoutInflater.from(context).inflate(layoutId, decorView, true);
        return update();
    }

    public X setGravity(int gravity) {
        windowParams.gravity = gravity;
        return update();
    }

    public X setYOffset(int px) {
        windowParams.y = px;
        return update();
    }

    public X setDraggable(BaseDraggable draggable) {
        this.draggable = draggable;
        draggable.start(this);
        return (X) this;
    }

    public X setText(int viewId, CharSequence text) {
        ((TextView) findViewById(viewId)).setText(text);
        return (X) this;
    }

    public X setImageDrawable(int viewId, int drawableId) {
        ((ImageView) findViewById(viewId)).setImageResource(drawableId);
        return (X) this;
    }

    public <V extends View> X setOnClickListener(int viewId, OnClickListener<V> listener) {
        V view = findViewById(viewId);
        view.setOnClickListener(v -> listener.onClick(this, view));
        return (X) this;
    }

    public <V extends View> X setOnTouchListener(int viewId, OnTouchListener<V> listener) {
        V view = findViewById(viewId);
        view.setOnTouchListener((v, event) -> listener.onTouch(this, view, event));
        return (X) this;
    }

    public X show() {
        if (showing) {
            return update();
        }
        windowManager.addView(decorView, windowParams);
        showing = true;
        return (X) this;
    }

    public void cancel() {
        if (showing) {
            windowManager.removeViewImmediate(decorView);
            showing = false;
        }
    }

    /** Applies changed window parameters to a window that is showing. */
    public X update() {
        if (showing) {
            windowManager.updateViewLayout(decorView, windowParams);
        }
        return (X) this;
    }

    public boolean isShowing() {
        return showing;
    }

    public <V extends View> V findViewById(int viewId) {
        return decorView.findViewById(viewId);
    }

    public View getContentView() {
        return decorView.getChildCount() > 0 ? decorView.getChildAt(0) : null;
    }

    public ViewGroup getDecorView() {
        return decorView;
    }

    public Context getContext() {
        return context;
    }

    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }

    /**
     * The window's root: every touch goes to the draggable first; once the finger moves far enough
     * to drag, the children get a cancel and the rest of the gesture moves the window.
     */
    private final class WindowLayout extends FrameLayout {

        WindowLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            boolean dragging = draggable != null && draggable.onTouch(this, event);
            return super.dispatchTouchEvent(event) || dragging;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return draggable != null && draggable.isTouchMoving();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return draggable != null || super.onTouchEvent(event);
        }
    }
}
