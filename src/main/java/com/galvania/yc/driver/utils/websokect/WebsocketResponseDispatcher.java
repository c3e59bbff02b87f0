/*
 * Fans out each WebSocket event to every listener held in a SocketResultListenerStorage, in the
 * order getCallBacks returns them, passing the arguments through unchanged. It keeps no state of
 * its own, so one instance can serve any storage, and an empty storage means the event reaches no
 * one.
 */
package com.galvania.yc.driver.utils.websokect;

import okhttp3.Response;

public class WebsocketResponseDispatcher implements MyWebsocketResponseDispatcher {

    @Override
    public void connection(SocketResultListenerStorage socketResultListenerStorage) {
        for (WebSocketResultListener listener : socketResultListenerStorage.getCallBacks()) {

            listener.connection();
        }
    }

    @Override
    public void onFail(Throwable t, Response response, SocketResultListenerStorage socketResultListenerStorage) {
        for (WebSocketResultListener listener : socketResultListenerStorage.getCallBacks()) {
            listener.onFail(t, response);
        }
    }

    @Override
    public void onMessageReceive(String responseMsg, SocketResultListenerStorage socketResultListenerStorage) {
        for (WebSocketResultListener listener : socketResultListenerStorage.getCallBacks()) {
            listener.onMessageReceive(responseMsg);
        }
    }

    @Override
    public void onClosing(int code, String reason, SocketResultListenerStorage socketResultListenerStorage) {
        for (WebSocketResultListener listener : socketResultListenerStorage.getCallBacks()) {
            listener.onClosing(code, reason);
        }
    }
}
