/*
 * Ties a page's layout, presenter and EventBus subscription to the lifetime of its view.
 * onCreateView inflates the layout, clears the loaded flag and attaches a new presenter to
 * createView(). The first onResume after that runs initData and then registers with EventBus.
 * onDestroyView unregisters and detaches the presenter before the view goes.
 */
package com.galvania.yc.driver.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * A page that loads its data the first time it is shown: initData() runs once, inside onResume.
 */
public abstract class BaseLazyFragment<V extends BaseView, P extends BasePresenter<V>> extends RxFragment {
    protected View inflateView;
    protected Activity mActivity;
    private P presenter;
    private boolean loaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws unless the host context is an Activity; mActivity is null again from
        // onDetach on.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflateView = inflater.inflate(getLayoutId(), container, false);
        // Cleared for each new view, so a view rebuilt after onDestroyView loads its data again on
        // its next resume.
        loaded = false;
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(createView());
        }
        return inflateView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            initData();
            EventBusRegistry.register(this);
        }
    }

    @Override
    public void onDestroyView() {
        EventBusRegistry.unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    public P getPresenter() {
        return presenter;
    }

    public abstract int getLayoutId();

    protected void initData() {
    }

    public abstract P createPresenter();

    public abstract V createView();
}
