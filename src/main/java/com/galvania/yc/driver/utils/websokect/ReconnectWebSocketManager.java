package com.galvania.yc.driver.utils.websokect;

import android.os.Handler;

/**
 * Brings a dropped socket back. performReconnect asks the socket thread to connect; if the link is
 * still not open when the next check runs, it asks again, each wait twice the last (2 s up to a
 * minute), until the link is open or destroy is called.
 */
public class ReconnectWebSocketManager {
    private static final long FIRST_DELAY = 2000;
    private static final long MAX_DELAY = 60000;
    /** WebSocketThread's connectStatus while the link is open. */
    private static final int STATUS_OPEN = 2;

    private final WebSocketThread webSocketThread;
    private final Runnable retry = this::retry;
    private long delay = FIRST_DELAY;
    private boolean destroyed;

    public ReconnectWebSocketManager(WebSocketThread webSocketThread) {
        this.webSocketThread = webSocketThread;
    }

    /**
     * Connects now and keeps trying until the link is open. Calls while a retry is pending start the
     * waits over instead of adding another chain.
     */
    public synchronized void performReconnect() {
        Handler handler = webSocketThread.getHandler();
        if (destroyed || handler == null) {
            return;
        }
        handler.removeCallbacks(retry);
        delay = FIRST_DELAY;
        handler.sendEmptyMessage(MessageType.CONNECT);
        handler.postDelayed(retry, delay);
    }

    /** Runs on the socket thread. A connect still in progress is left to finish (connect() skips it). */
    private synchronized void retry() {
        Handler handler = webSocketThread.getHandler();
        if (destroyed || handler == null || webSocketThread.getConnectStatus() == STATUS_OPEN) {
            return;
        }
        handler.sendEmptyMessage(MessageType.CONNECT);
        delay = Math.min(delay * 2, MAX_DELAY);
        handler.postDelayed(retry, delay);
    }

    /** Stops any pending retry; later performReconnect calls do nothing. */
    public synchronized void destroy() {
        destroyed = true;
        Handler handler = webSocketThread.getHandler();
        if (handler != null) {
            handler.removeCallbacks(retry);
        }
    }
}
