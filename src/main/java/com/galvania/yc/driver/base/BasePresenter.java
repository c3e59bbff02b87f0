package com.galvania.yc.driver.base;

/**
 * Holds the view a presenter reports to; getView() is null before attachView and after detachView.
 */
public abstract class BasePresenter<V extends BaseView> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
