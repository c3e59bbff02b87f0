package com.galvania.yc.driver.utils.websokect;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners that WebSocketService passes socket events to. Events arrive on the socket's own
 * threads while listeners are added and removed on the main thread, so the list is copied on write.
 */
public class SocketResultListenerStorage {
    private final List<WebSocketResultListener> callBacks = new CopyOnWriteArrayList<>();

    public void addListener(WebSocketResultListener listener) {
        if (listener != null && !callBacks.contains(listener)) {
            callBacks.add(listener);
        }
    }

    public void removeListener(WebSocketResultListener listener) {
        callBacks.remove(listener);
    }

    /** The listeners in the order they were added. */
    public List<WebSocketResultListener> getCallBacks() {
        return callBacks;
    }
}
