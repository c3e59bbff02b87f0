/*
 * Callbacks for websocket open, failure, closing with a code, and received text.
 */
package com.galvania.yc.driver.utils.websokect;

import okhttp3.Response;

public interface WebSocketResultListener {
    void connection();


    void onFail(Throwable e, Response response);


    void onClosing(int code, String s);


    void onMessageReceive(String text);

}
