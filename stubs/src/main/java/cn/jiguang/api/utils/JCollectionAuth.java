/*
 * Stand-in for the JPush / JCore SDK (cn.jpush.android, cn.jiguang), which is not served: the real
 * SDK keeps a connection to JiGuang's push servers from a native service. Here the push client is a
 * websocket to the backend replacement, named by the setting jpush.server; with no setting there is
 * no connection. Only what the app calls is kept.
 */
package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Whether the user allowed the SDK to collect device data; kept, nothing is collected.
 */
public final class JCollectionAuth {
    private static boolean auth;

    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean isAuth) {
        auth = isAuth;
    }
}
