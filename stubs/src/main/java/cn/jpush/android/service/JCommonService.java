/*
 * Stand-in for the JPush / JCore SDK (cn.jpush.android, cn.jiguang), which is not served: the real
 * SDK keeps a connection to JiGuang's push servers from a native service. Here the push client is a
 * websocket to the backend replacement, named by the setting jpush.server; with no setting there is
 * no connection. Only what the app calls is kept.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push service. The SDK would bind to it to keep its connection alive; with no
 * push connection nothing binds.
 */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
