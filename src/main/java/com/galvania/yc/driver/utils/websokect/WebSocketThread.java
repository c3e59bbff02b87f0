/*
 * Runs one WebSocket connection on its own Looper thread, with a Handler as the single entry
 * point: a message with what 0 opens the socket, 3 sends text, 2 shuts everything down, and 1
 * carries server text back onto this thread. OkHttp listener callbacks update connectStatus (0
 * closed, 1 connecting, 2 open) and report to the one WebSocketResultListener. A closing socket,
 * or a send while not open, goes to ReconnectWebSocketManager after a two-second pause. The Bearer
 * token is read from MMKV once, in the constructor. getHandler returns null until run has created
 * the handler.
 */
package com.galvania.yc.driver.utils.websokect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galvania.yc.driver.api.Api;
import com.galvania.yc.driver.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketThread extends Thread {
    private WebSocketHandler webSocketHandler;
    private Request request;
    /**
     * Built once when the class loads, from Api.baseSocketUrl.
     */
    public final static String WEB_SOCKET_URL = Api.baseSocketUrl + "/websocket/message/guest/websocket";
    private final Map<String, String> headerMap = new HashMap<>();
    private WebSocket mWebSocket;
    /**
     * Volatile because OkHttp callbacks write it from their own threads, while the handler thread
     * and getConnectStatus read it.
     */
    private volatile int connectStatus = 0;
    /**
     * Set only in onOpen, and true only if a listener was registered at that moment; closing or
     * failing does not reset it.
     */
    private boolean sendConnected = false;
    private final ReconnectWebSocketManager reconnectWebSocketManager =
            new ReconnectWebSocketManager(this);
    private WebSocketResultListener webSocketResultListener;


    public WebSocketThread() {
        initHeader();
        initRequest();
    }

    private void initRequest() {
        Request.Builder builder = new Request.Builder().url(WEB_SOCKET_URL);

        // initHeader runs first in the constructor, so the map already holds the Authorization
        // entry here.
        if (!headerMap.isEmpty()) {
            builder.headers(Headers.of(headerMap));
        }

        request = builder.build();
    }

    private void initHeader() {
        String token = MMKV.defaultMMKV().decodeString("token");
        headerMap.put("Authorization", "Bearer " + token);
    }


    @Override
    public void run() {
        super.run();
        // The Looper must be prepared before the handler is created so the handler binds to this
        // thread; the queued what 0 triggers the first connect, and loop blocks until quite quits
        // it.
        Looper.prepare();
        webSocketHandler = new WebSocketHandler();
        webSocketHandler.sendEmptyMessage(0);
        Looper.loop();
    }


    public boolean isSendConnected() {
        return sendConnected;
    }

    private void connect() {
        // Only a closed state starts a socket, so a repeated what 0 while connecting or open does
        // nothing.
        if (connectStatus == 0) {

            connectStatus = 1;
            mWebSocket = new OkHttpClient().newWebSocket(request, new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    super.onOpen(webSocket, response);
                    LogUtils.e("Websocket连接成功");

                    connectStatus = 2;
                    if (getWebSocketResultListener() != null) {
                        getWebSocketResultListener().connection();
                        sendConnected = true;
                    } else {
                        sendConnected = false;
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    super.onMessage(webSocket, text);
                    // Any incoming text also counts as proof the socket is open.
                    connectStatus = 2;
                    Message websocketMessage = Message.obtain();
                    websocketMessage.what = 1;
                    websocketMessage.obj = text;
                    // Handing the text to the handler moves listener delivery off OkHttp's thread
                    // onto this thread.
                    webSocketHandler.sendMessage(websocketMessage);
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    super.onMessage(webSocket, bytes);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    super.onClosing(webSocket, code, reason);
                    connectStatus = 0;
                    // Replying with the same code completes the close handshake; the reconnect
                    // then sleeps two seconds on OkHttp's callback thread before the listener
                    // hears about the close.
                    webSocket.close(code, reason);
                    reConnectWebSocket();

                    if (getWebSocketResultListener() != null) {
                        getWebSocketResultListener().onClosing(code, reason);
                    }

                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    super.onClosed(webSocket, code, reason);
                    connectStatus = 0;

                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    super.onFailure(webSocket, t, response);
                    LogUtils.e(t.toString());
                    // A failure only resets the state and notifies the listener; no reconnect is
                    // started from here.
                    connectStatus = 0;
                    if (getWebSocketResultListener() != null) {
                        getWebSocketResultListener().onFail(t, response);
                    }
                }
            });
        }
    }

    /**
     * 发送消息给服务器
     */
    private void sendTextContent(String content) {
        // Text goes out only while open; otherwise it is not sent or kept, and a reconnect is
        // started instead.
        if (mWebSocket != null && connectStatus == 2) {
            mWebSocket.send(content);
        } else {
            reConnectWebSocket();
        }

    }


    private void reConnectWebSocket() {

        // The finally block makes the reconnect happen even if the sleep is interrupted.
        try {
            //连接失败后等待2秒重新连接
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            reconnectWebSocketManager.performReconnect();
        }

    }


    private void disConnect() {
        // A socket that is open or still connecting (status 1) is closed here.
        if (connectStatus != 0) {
            if (mWebSocket != null) {
                mWebSocket.close(1000, "normal");
            }
            connectStatus = 0;
        }
    }


    /**
     * 退出关闭
     */

    private void quite() {
        // Must run on this thread, which the what 2 message ensures, because Looper.myLooper
        // returns the calling thread's looper.
        disConnect();
        mWebSocket = null;
        reconnectWebSocketManager.destroy();
        Looper looper = Looper.myLooper();
        if (looper != null) {
            looper.quit();
        }

    }

    public WebSocket getWebSocket() {
        return mWebSocket;
    }

    public Handler getHandler() {
        return webSocketHandler;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public WebSocketResultListener getWebSocketResultListener() {
        return webSocketResultListener;
    }

    public void setWebSocketResultListener(WebSocketResultListener webSocketResultListener) {
        this.webSocketResultListener = webSocketResultListener;
    }

    /**
     * WebSocketHandler
     * 用于子线程消息接收处理
     */

    public class WebSocketHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 0 connect, 1 server text to the listener, 2 shut down, 3 send text; a what 3
            // whose obj is not a String is ignored.
            switch (msg.what) {
                // 后台传过来的消息
                case 1:
                    String responseMsg = (String) msg.obj;
                    if (getWebSocketResultListener() != null) {
                        getWebSocketResultListener().onMessageReceive(responseMsg);
                    }
                    break;
                case 2:
                    quite();
                    break;
                //启动连接
                case 0:
                    connect();
                    break;
                // 需要发送的消息
                case 3:
                    if (msg.obj instanceof String) {
                        String messStr = (String) msg.obj;
                        sendTextContent(messStr);
                    }
                    break;
            }
        }
    }

}
