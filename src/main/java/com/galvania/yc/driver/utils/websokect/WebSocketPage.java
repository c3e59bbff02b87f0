/*
 * Abstract listener base with empty onFail, onClosing and connection, leaving sendText and
 * onMessageReceive to subclasses.
 */
package com.galvania.yc.driver.utils.websokect;

import okhttp3.Response;

public abstract class WebSocketPage implements WebSocketResultListener {


    abstract boolean sendText(String message);

    @Override
    public void onFail(Throwable e, Response response) {
    }

    @Override
    public void onClosing(int code, String s) {
    }

    @Override
    public void connection() {
    }

}
