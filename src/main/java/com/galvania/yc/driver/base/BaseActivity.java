package com.galvania.yc.driver.base;

import android.os.Bundle;

/**
 * A screen with its layout, its presenter attached to its view, its EventBus subscriptions and its
 * place in the activity stack (all from BaseRxActivity); init() runs once the layout is set.
 */
public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseRxActivity<V, P> {

    @Override
    public final void init(Bundle savedInstanceState) {
        init();
    }

    public abstract void init();
}
