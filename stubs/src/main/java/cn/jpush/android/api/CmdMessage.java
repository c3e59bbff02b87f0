/*
 * Stand-in for the JPush / JCore SDK (cn.jpush.android, cn.jiguang), which is not served: the real
 * SDK keeps a connection to JiGuang's push servers from a native service. Here the push client is a
 * websocket to the backend replacement, named by the setting jpush.server; with no setting there is
 * no connection. Only what the app calls is kept.
 */
package cn.jpush.android.api;

import android.os.Bundle;

/**
 * A command from the push connection, e.g. 10000 with a third-party token in extra.
 */
public class CmdMessage {
    public int cmd;
    public Bundle extra;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", extra=" + extra + "}";
    }
}
