package com.galvania.yc.driver.base;

import android.os.Bundle;

import com.galvania.yc.driver.utils.ActivityManagerUtil;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * A screen with its layout, its presenter attached to its view, its EventBus subscriptions and its
 * place in the activity stack; init runs once the layout is set, with the saved state (map views
 * take it in onCreate).
 */
public abstract class BaseRxActivity<V extends BaseView, P extends BasePresenter<V>> extends RxAppCompatActivity {
    private P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerUtil.getInstance().addActivity(this);
        setContentView(getLayoutId());
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(createView());
        }
        init(savedInstanceState);
        EventBusRegistry.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBusRegistry.unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
        ActivityManagerUtil.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }

    public abstract int getLayoutId();

    public abstract void init(Bundle savedInstanceState);

    public abstract P createPresenter();

    public abstract V createView();
}
