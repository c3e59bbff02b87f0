/*
 * Stand-in for XPopup's BasePopupView (the library is not served). The popup is a FrameLayout that
 * holds the subclass's own layout (getImplLayoutId, inflated once before onCreate so findViewById
 * works there) and is shown inside a plain Dialog. It runs onCreate / beforeShow / onShow /
 * beforeDismiss / onDismiss in the library's order, honours dismissOnBackPressed,
 * dismissOnTouchOutside and isDestroyOnDismiss, and destroys itself with its Activity.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public abstract class BasePopupView extends FrameLayout {

    private static final int STATUS_DISMISS = 0;
    private static final int STATUS_SHOW = 1;
    private static final int STATUS_DISMISSING = 2;

    public PopupInfo popupInfo = new PopupInfo();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int status = STATUS_DISMISS;
    private boolean created;
    private boolean observingLifecycle;
    /** The Dialog the popup shows in (a new one per show); dismissing it dismisses the popup. */
    public Dialog dialog;
    private View implView;
    private Runnable dismissWithRunnable;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    /** The popup's own layout; 0 when the content is built in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Builds the content view. The default inflates getImplLayoutId() into this popup. */
    protected View createImplView() {
        int layoutId = getImplLayoutId();
        return layoutId == 0 ? null : LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    /** Window gravity of the Dialog. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getPopupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Whether the screen behind the popup is dimmed. */
    protected boolean hasShadowBg() {
        return true;
    }

    /** Called once the Dialog's window is set up, before it shows; lets a popup place its window. */
    protected void onWindowCreated(Window window) {
    }

    public BasePopupView show() {
        Activity activity = getActivity();
        if (status != STATUS_DISMISS || (activity != null && (activity.isFinishing() || activity.isDestroyed()))) {
            return this;
        }
        if (!created) {
            created = true;
            implView = createImplView();
            if (implView != null) {
                addView(implView);
            }
            observeActivity(activity);
            onCreate();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(this);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(getPopupWidth(), getPopupHeight());
        window.setGravity(getPopupGravity());
        if (hasShadowBg()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
        }
        window.setSoftInputMode(popupInfo.autoOpenSoftInput
                ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        onWindowCreated(window);
        dialog.setCancelable(popupInfo.dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(popupInfo.dismissOnTouchOutside);
        // Back press and outside touches close the Dialog directly; the popup's dismiss steps run then.
        dialog.setOnDismissListener(d -> {
            if (d == dialog && status == STATUS_SHOW) {
                status = STATUS_DISMISSING;
                beforeDismiss();
                afterDismiss();
            }
        });
        dialog.show();
        status = STATUS_SHOW;
        onShow();
        return this;
    }

    /** Like the library, the content is prepared for showing once it is in its window (it has a display then). */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        beforeShow();
    }

    public void dismiss() {
        if (status != STATUS_SHOW) {
            return;
        }
        status = STATUS_DISMISSING;
        beforeDismiss();
        closeDialog();
        afterDismiss();
    }

    public void dismissWith(Runnable runnable) {
        if (status == STATUS_SHOW) {
            dismissWithRunnable = runnable;
            dismiss();
        }
    }

    public void delayDismiss(long delay) {
        handler.postDelayed(this::dismiss, delay);
    }

    public void delayDismissWith(long delay, Runnable runnable) {
        handler.postDelayed(() -> dismissWith(runnable), delay);
    }

    public boolean isShow() {
        return status == STATUS_SHOW;
    }

    /** Closes the popup without its dismiss steps and releases it; a later show() builds it again. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        closeDialog();
        dialog = null;
        status = STATUS_DISMISS;
        dismissWithRunnable = null;
        onDestroy();
    }

    public void onDestroy() {
        removeAllViews();
        implView = null;
        created = false;
    }

    /** The popup's own content view. */
    public View getPopupContentView() {
        return implView;
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    protected void onDismiss() {
    }

    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }

    private void afterDismiss() {
        status = STATUS_DISMISS;
        onDismiss();
        Runnable runnable = dismissWithRunnable;
        dismissWithRunnable = null;
        if (runnable != null) {
            runnable.run();
        }
        if (popupInfo.isDestroyOnDismiss) {
            destroy();
        }
    }

    private void observeActivity(Activity activity) {
        if (observingLifecycle || !(activity instanceof LifecycleOwner)) {
            return;
        }
        observingLifecycle = true;
        ((LifecycleOwner) activity).getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                owner.getLifecycle().removeObserver(this);
                observingLifecycle = false;
                if (created || dialog != null) {
                    destroy();
                }
            }
        });
    }
}
