/*
 * Process-wide singleton that keeps a websocket alive with a heartbeat and turns server pushes
 * into sticky EventBus events. initAndStartHeartBeat creates the instance and binds a
 * WebSocketServiceManager with itself as listener; connection() then starts the heartbeat, which
 * runs on a single-thread scheduler, sends a type 100 JSON built from the driver position in MMKV,
 * and reschedules itself every 30 seconds while runHeartBeat is true. stopHeartBeat shuts the
 * scheduler down, unbinds, and clears the singleton, so the next getInstance builds a fresh
 * object.
 */
package com.galvania.yc.driver.utils.websokect;

import android.content.Context;

import com.google.gson.Gson;
import com.galvania.yc.driver.ui.bean.ChatMessage;
import com.galvania.yc.driver.ui.bean.MySocketEvent;
import com.galvania.yc.driver.ui.bean.UpdataLatLngBen;
import com.galvania.yc.driver.ui.bean.UserLatLngBen;
import com.galvania.yc.driver.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketBackgroundService extends WebSocketPage implements Runnable {
    /**
     * Gate read by both sendText and run; stopHeartBeat clears it to end the loop.
     */
    private  boolean runHeartBeat = false;
    private WebSocketServiceManager webSocketServiceManager;
    private final Context context;
    /**
     * Non-null only while a heartbeat loop exists, so repeated connection() calls never start a
     * second loop.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Counts successful heartbeat sends since onCreate; used only for logging.
     */
    private int sendGeneration;
    private static WebSocketBackgroundService instance;
    /**
     * Copied into every heartbeat as isUpdate; starts at 1 and changes only through setUpdate.
     */
    private Integer mUpdate = 1;

    private WebSocketBackgroundService(Context context) {
        this.context = context;
    }


    /**
     * 初始化心跳检测服务，维护后台的websocket保持连接状态
     *
     * @param context
     */
    public static void initAndStartHeartBeat(Context context) {
        // Only binds the service; the heartbeat itself starts later, from connection().
        WebSocketBackgroundService.getInstance(context).onCreate();
    }

    /**
     * The context is used only on first creation; later calls ignore it.
     */
    public static WebSocketBackgroundService getInstance(Context context) {
        if (instance == null) {
            synchronized (WebSocketBackgroundService.class) {
                if (instance == null) {
                    instance = new WebSocketBackgroundService(context);
                }
            }
        }
        return instance;
    }

    private void onCreate() {
        // Makes repeated initialization a no-op until stopHeartBeat clears the manager.
        if (webSocketServiceManager != null) return;
        webSocketServiceManager = new WebSocketServiceManager(context, this);
        webSocketServiceManager.bindService();
        sendGeneration = 0;
    }

    public void startHeartBeat() {
        LogUtils.e("启动心跳");
        runHeartBeat = true;
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1);
            // The first beat runs at once; run reschedules itself, so only one task is ever
            // pending.
            scheduler.schedule(this, 0, TimeUnit.SECONDS);
        }
    }

    public void stopHeartBeat() {
        runHeartBeat = false;
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        if (webSocketServiceManager != null)
            webSocketServiceManager.unbindService();
        // Clearing the singleton makes the next getInstance build a new object.
        instance = null;
        webSocketServiceManager = null;
    }


    @Override
    public boolean sendText(String message) {
        LogUtils.e(message);
        // Returns false without touching the manager, which stopHeartBeat sets to null.
        if (runHeartBeat)
            return webSocketServiceManager.sendText(message);
        return false;
    }

    @Override
    public void onMessageReceive(String text) {
        try {
            // Messages with other type values are ignored; a missing field throws JSONException
            // and the message is dropped, but a NumberFormatException from parseDouble is not
            // caught here.
            JSONObject json = new JSONObject(text);
            //乘客位置
            if (json.getInt("type") == 9) {
                UserLatLngBen userLatLngBen = new UserLatLngBen();
                userLatLngBen.setLat(Double.parseDouble(json.getJSONObject("result").getString("userLat")));
                userLatLngBen.setLng(Double.parseDouble(json.getJSONObject("result").getString("userLon")));
                // Sticky posting keeps the latest event so subscribers that register later still
                // receive it.
                EventBus.getDefault().postSticky(userLatLngBen);
            } else if (json.getInt("type") == 3) {
                //乘客取消订单
                EventBus.getDefault().postSticky("乘客已取消");
            } else if (json.getInt("type") == 103) {
                //后台收车
                EventBus.getDefault().postSticky("后台已收车");
            } else if (json.getInt("type") == 16) {
                //聊天
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setMsgContent(json.getJSONObject("result").getString("msgContent"));
                chatMessage.setSenderType(2);
                EventBus.getDefault().postSticky(chatMessage);
            } else if (json.getInt("type") == 10) {
                //修改目的地
                UpdataLatLngBen updataLatLngBen = new UpdataLatLngBen();
                updataLatLngBen.setLat(Double.parseDouble(json.getJSONObject("result").getString("destinationNewAddressLat")));
                updataLatLngBen.setLng(Double.parseDouble(json.getJSONObject("result").getString("destinationNewAddressLon")));
                EventBus.getDefault().postSticky(updataLatLngBen);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connection() {
        LogUtils.e("连接成功");
        // 这里执行心跳
        startHeartBeat();
    }

    @Override
    public void run() {
        if (runHeartBeat) {
            // The counter advances only when the manager reports the send succeeded.
            if (sendText(defineText())) {
                sendGeneration++;
                LogUtils.e("发送心跳成功" + sendGeneration);
            }
            // The next beat is scheduled even after a failed send, so sending is retried every 30
            // seconds.
            scheduler.schedule(this, getDelay(), TimeUnit.SECONDS);
        }
    }

    private String defineText() {
        MySocketEvent mySocketEvent = new MySocketEvent();
        mySocketEvent.setType(100);
        // The same stored userId fills both userId and driverId; heading, latitude and longitude
        // are sent as strings.
        mySocketEvent.setUserId(MMKV.defaultMMKV().decodeString("userId"));
        MySocketEvent.DataBean dataBean = new MySocketEvent.DataBean();
        dataBean.setIsUpdate(mUpdate);
        dataBean.setTrueHeading(String.valueOf(MMKV.defaultMMKV().decodeFloat("bear")));
        dataBean.setDriverId(MMKV.defaultMMKV().decodeString("userId"));
        dataBean.setDriverLat(String.valueOf(MMKV.defaultMMKV().decodeDouble("lat")));
        dataBean.setDriverLon(String.valueOf(MMKV.defaultMMKV().decodeDouble("lng")));
        mySocketEvent.setData(dataBean);
        Gson gson = new Gson();
        String json = gson.toJson(mySocketEvent);
        return json;
    }

    public void setUpdate(int update) {
        mUpdate = update;
    }

    private int getDelay() {
        // Interpreted in seconds by the scheduler.
        return 30;
    }
}
