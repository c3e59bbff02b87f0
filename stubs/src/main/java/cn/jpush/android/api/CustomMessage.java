/*
 * Stand-in for the JPush / JCore SDK (cn.jpush.android, cn.jiguang), which is not served: the real
 * SDK keeps a connection to JiGuang's push servers from a native service. Here the push client is a
 * websocket to the backend replacement, named by the setting jpush.server; with no setting there is
 * no connection. Only what the app calls is kept.
 */
package cn.jpush.android.api;

/**
 * A custom (non-notification) push message.
 */
public class CustomMessage {
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "'}";
    }
}
