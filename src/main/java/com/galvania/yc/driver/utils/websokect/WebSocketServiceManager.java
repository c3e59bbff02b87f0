package com.galvania.yc.driver.utils.websokect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

/**
 * Binds WebSocketService for one listener (WebSocketBackgroundService) and sends text through the
 * service's socket thread.
 */
public class WebSocketServiceManager {
    private final Context context;
    private final WebSocketResultListener listener;
    private WebSocketService service;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((WebSocketService.WebSocketBinder) binder).getService();
            service.getStorage().addListener(listener);
            // The socket may have opened before this listener was added; it is told now instead.
            if (service.getWebSocketThread().getConnectStatus() == 2) {
                listener.connection();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public WebSocketServiceManager(Context context, WebSocketResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void bindService() {
        Intent intent = new Intent(context, WebSocketService.class);
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        if (service != null) {
            service.getStorage().removeListener(listener);
            service = null;
        }
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
    }

    /**
     * Queues the text on the socket thread. False when the service is not bound yet or its thread
     * has not started; the thread itself drops the text if the link is down.
     */
    public boolean sendText(String text) {
        WebSocketService current = service;
        if (current == null) {
            return false;
        }
        Handler handler = current.getWebSocketThread().getHandler();
        if (handler == null) {
            return false;
        }
        Message message = Message.obtain(handler, MessageType.SEND, text);
        handler.sendMessage(message);
        return true;
    }
}
