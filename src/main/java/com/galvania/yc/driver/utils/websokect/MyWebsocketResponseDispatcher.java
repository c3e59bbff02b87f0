/*
 * Declares four dispatch callbacks matching WebSocketResultListener's events, each taking an extra
 * SocketResultListenerStorage argument alongside the event data.
 */
package com.galvania.yc.driver.utils.websokect;

import okhttp3.Response;

public interface MyWebsocketResponseDispatcher {
    void connection(SocketResultListenerStorage socketResultListenerStorage);


    void onFail(Throwable e, Response response, SocketResultListenerStorage socketResultListenerStorage);


    void onClosing(int code, String s, SocketResultListenerStorage socketResultListenerStorage);


    void onMessageReceive(String text, SocketResultListenerStorage socketResultListenerStorage);

}
