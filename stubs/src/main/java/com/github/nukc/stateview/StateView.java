/*
 * Stand-in for the StateView library (not served by the reachable registry): a view laid over a
 * container's content that shows the loading, empty or retry layout the app gives it, and hides
 * itself to show the content. Each layout is inflated once, on first use, and reported to the
 * OnInflateListener with its layout id.
 */
package com.github.nukc.stateview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

public class StateView extends FrameLayout {

    public interface OnInflateListener {
        void onInflate(int layoutResource, @NonNull View view);
    }

    private final SparseArray<View> inflated = new SparseArray<>();
    private int loadingResource;
    private int emptyResource;
    private int retryResource;
    private OnInflateListener onInflateListener;

    public StateView(Context context) {
        super(context);
        setVisibility(GONE);
        setClickable(true);
    }

    /**
     * Puts a StateView over the parent's content. A parent that lays its children out in a row or
     * scrolls (LinearLayout, ScrollView) cannot overlay one, so it is wrapped in a FrameLayout in
     * its own place first.
     */
    public static StateView inject(@NonNull ViewGroup parent) {
        StateView stateView = new StateView(parent.getContext());
        ViewParent grandParent = parent.getParent();
        boolean stacking = parent instanceof LinearLayout || parent instanceof ScrollView
                || parent instanceof NestedScrollView;
        if (stacking && grandParent instanceof ViewGroup) {
            ViewGroup outer = (ViewGroup) grandParent;
            int index = outer.indexOfChild(parent);
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            outer.removeViewAt(index);
            FrameLayout wrapper = new FrameLayout(parent.getContext());
            wrapper.addView(parent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            wrapper.addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            outer.addView(wrapper, index, params);
        } else {
            parent.addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return stateView;
    }

    public void setLoadingResource(int loadingResource) {
        this.loadingResource = loadingResource;
    }

    public void setEmptyResource(int emptyResource) {
        this.emptyResource = emptyResource;
    }

    public void setRetryResource(int retryResource) {
        this.retryResource = retryResource;
    }

    public int getRetryResource() {
        return retryResource;
    }

    public void setOnInflateListener(OnInflateListener onInflateListener) {
        this.onInflateListener = onInflateListener;
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public View showLoading() {
        return showView(loadingResource);
    }

    public View showEmpty() {
        return showView(emptyResource);
    }

    public View showRetry() {
        return showView(retryResource);
    }

    private View showView(int layoutResource) {
        View view = inflated.get(layoutResource);
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResource, this, false);
            inflated.put(layoutResource, view);
            addView(view);
            if (onInflateListener != null) {
                onInflateListener.onInflate(layoutResource, view);
            }
        }
        for (int i = 0; i < inflated.size(); i++) {
            View state = inflated.valueAt(i);
            state.setVisibility(state == view ? VISIBLE : GONE);
        }
        setVisibility(VISIBLE);
        bringToFront();
        return view;
    }
}
