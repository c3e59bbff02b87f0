/*
 * Owns the socket thread for the app's websocket link. onCreate creates one WebSocketThread and
 * starts it. Each event from that thread is forwarded to the dispatcher together with the listener
 * storage, so the dispatcher decides how registered listeners hear each event. Clients reach the
 * service through the binder's getService, add their listener to the storage and post messages to
 * the thread's handler. onDestroy asks the thread to quit through that same handler.
 */
package com.galvania.yc.driver.utils.websokect;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import okhttp3.Response;

/**
 * 维持 websocket 长连接的后台服务（bound only, by WebSocketServiceManager). It runs one
 * WebSocketThread for as long as it is bound and passes every socket event to the listeners in its
 * storage. When the last client unbinds, the socket is closed and the thread ends.
 */
public class WebSocketService extends Service {
    private final SocketResultListenerStorage storage = new SocketResultListenerStorage();
    /**
     * Each dispatcher call receives the storage, so this service holds no list of its own.
     */
    private final MyWebsocketResponseDispatcher dispatcher = new WebsocketResponseDispatcher();
    private final IBinder binder = new WebSocketBinder();
    private WebSocketThread webSocketThread;

    @Override
    public void onCreate() {
        super.onCreate();
        webSocketThread = new WebSocketThread();
        // Set before start, so the thread has its listener from its first event on.
        webSocketThread.setWebSocketResultListener(new WebSocketResultListener() {
            @Override
            public void connection() {
                dispatcher.connection(storage);
            }

            @Override
            public void onFail(Throwable e, Response response) {
                dispatcher.onFail(e, response, storage);
            }

            @Override
            public void onClosing(int code, String s) {
                dispatcher.onClosing(code, s, storage);
            }

            @Override
            public void onMessageReceive(String text) {
                dispatcher.onMessageReceive(text, storage);
            }
        });
        webSocketThread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // getHandler can return null; in that case no QUIT message is queued.
        Handler handler = webSocketThread.getHandler();
        if (handler != null) {
            handler.sendEmptyMessage(MessageType.QUIT);
        }
        super.onDestroy();
    }

    /**
     * The storage lives as long as the service; clients add their listener after binding and
     * remove it before unbinding.
     */
    public SocketResultListenerStorage getStorage() {
        return storage;
    }

    public WebSocketThread getWebSocketThread() {
        return webSocketThread;
    }

    public class WebSocketBinder extends Binder {
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }
}
