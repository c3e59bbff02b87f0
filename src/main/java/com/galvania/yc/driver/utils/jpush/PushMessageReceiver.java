/*
 * Handles the push SDK's callbacks and gates notification behaviour on the "isLogin" flag kept in
 * the default MMKV store. When a notification arrives, a logged-out user has all notifications
 * cleared. A logged-in user has order notifications (type "1" or "2") removed while the stored
 * carStatus is 1. When a notification is opened, the "type" value in its JSON extras picks the
 * screen to start, and a logged-out user is sent to login instead. Custom messages and
 * registration are re-sent as app broadcasts; the remaining callbacks only log or defer to the
 * base class.
 */
package com.galvania.yc.driver.utils.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.ui.activity.HomeOrderActivity;
import com.galvania.yc.driver.ui.activity.LoginActivity;
import com.galvania.yc.driver.ui.activity.MainActivity;
import com.galvania.yc.driver.ui.activity.PushOrderActivity;
import com.galvania.yc.driver.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends JPushMessageReceiver {

    /**
     * 本接口为第三方自定义消息的回调接口。
     *
     * @param context       Context
     * @param customMessage 收到的自定义消息实体
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        LogUtils.e("[onMessage] " + customMessage);
        // The message body travels as the "msg" extra of this broadcast, so any receiver
        // registered for the action gets the raw text.
        Intent msgIntent = new Intent("com.jiguang.demo.message");
        msgIntent.putExtra("msg", customMessage.message);
        context.sendBroadcast(msgIntent);
    }

    /**
     * 本接口为通知点击的回调接口
     *
     * @param context             Context
     * @param notificationMessage 收到的通知实体
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        LogUtils.e("[onNotifyMessageOpened] " + notificationMessage);
        //此时应该判断下是不是登录了,如果没有登录就跳转到登录页面,如果是登录了,就给特殊的页面
        boolean isLogin = MMKV.defaultMMKV().decodeBool("isLogin", false);
        // The receiver's context is not an Activity, so each startActivity call below needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (isLogin) {
            try {
                // Routing by type: empty or missing goes to MainActivity, "1" to
                // HomeOrderActivity, "2" to PushOrderActivity, and anything else to MainActivity.
                // optString yields "" for a missing key, which is why the empty check comes before
                // getString. Malformed extras throw JSONException, which is rethrown unchecked
                // below.
                JSONObject msgJson = new JSONObject(notificationMessage.notificationExtras);
                if (TextUtils.isEmpty(msgJson.optString("type"))) {
                    Intent intents = new Intent(context, MainActivity.class);
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intents);
                } else {
                    if (msgJson.getString("type").equals("1")) {
                        Intent intents = new Intent(context, HomeOrderActivity.class);
                        intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intents);
                    } else if (msgJson.getString("type").equals("2")) {
                        Intent intents = new Intent(context, PushOrderActivity.class);
                        Bundle bundle = new Bundle();
                        // The order id is stored under the push SDK's alert key, so
                        // PushOrderActivity must read it back under that same key. A type "2"
                        // message without "orderId" makes getString throw.
                        bundle.putString(JPushInterface.EXTRA_ALERT, msgJson.getString("orderId"));
                        intents.putExtras(bundle);
                        intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intents);
                    } else {
                        Intent intents = new Intent(context, MainActivity.class);
                        intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intents);
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else {
            Toaster.showLong("登录已失效,请先登录");
            Intent intents = new Intent(context, LoginActivity.class);
            // CLEAR_TASK together with NEW_TASK discards any existing activity stack, so Back from
            // the login screen does not return to a logged-in page.
            intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intents);
        }
    }

    /**
     * 本接口为通知点击按钮的回调接口
     *
     * @param context  Context
     * @param intent   按钮点击所触发的Intent
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        LogUtils.e("[onMultiActionClicked] 用户点击了通知栏按钮");
    }

    /**
     * 本接口为通知到达的回调接口。
     *
     * @param context             Context
     * @param notificationMessage 收到的通知实体
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        LogUtils.e("[onNotifyMessageArrived] " + notificationMessage);
        //判断用户是否在登录状态
        boolean isLogin = MMKV.defaultMMKV().decodeBool("isLogin", false);
        // When logged out, every notification in the status bar is cleared, not just this one.
        if (!isLogin) {
            //使用 clearAllNotifications(context);关闭状态栏的所有通知。
            JPushInterface.clearAllNotifications(context);
        } else {
            //是已经登录的状态.在判断消息类型.
            try {
                JSONObject msgJson = new JSONObject(notificationMessage.notificationExtras);
                // Same type test as on open: only "1" and "2" count as order messages. When
                // carStatus is 1, the notification is removed by its id right after arriving.
                // decodeInt returns 0 for a missing key, so an unset status keeps the
                // notification.
                if (!TextUtils.isEmpty(msgJson.optString("type")) && (msgJson.getString("type").equals("1") || msgJson.getString("type").equals("2"))) {
                    //订单消息
                    if (MMKV.defaultMMKV().decodeInt("carStatus") == 1) {
                        //此时收到此消息,使用id关闭状态栏的消息
                        JPushInterface.clearNotificationById(context, notificationMessage.notificationId);
                    }
                } else {
                    //除订单外的消息,暂时没处理.
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 本接口为通知删除的回调接口。
     * 用户滑动通知栏把通知删除
     *
     * @param context             Context
     * @param notificationMessage 收到的通知实体
     */
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        LogUtils.e("[onNotifyMessageDismiss] " + notificationMessage);
    }

    /**
     * 极光注册回调
     *
     * @param context              Context
     * @param registrationId       注册ID
     */
    @Override
    public void onRegister(Context context, String registrationId) {
        LogUtils.e("[onRegister] " + registrationId);
        // No extra is attached; the registration id appears only in the log.
        Intent msgIntent = new Intent("com.jiguang.demo.register");
        context.sendBroadcast(msgIntent);
    }

    /**
     * 接收极光连接回调
     *
     * @param context      上下文
     * @param connectStatus 极光推送连接状态变化的消息。
     *                     {@code true} 表示连接成功
     *                     {@code false} 表示连接断开。
     */
    @Override
    public void onConnected(Context context, boolean connectStatus) {
        LogUtils.e("[onConnected] " + connectStatus);
    }

    /**
     * 接收CmdMessage,包含第三方平台的RegistrationId等信息.
     *
     * @param context    Context
     * @param cmdMessage 从服务器端建立连接通道时拿到的CMD消息.
     */
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        LogUtils.e("[onCommandResult]" + cmdMessage);

        // Only this command code with a non-null extra bundle is handled; the token and a platform
        // code are read from that bundle.
        if (cmdMessage != null && cmdMessage.cmd == 10000 && cmdMessage.extra != null) {
            String regId = cmdMessage.extra.getString("token");
            String platform;
            // The code maps to a vendor label used only in the log line, and values outside 1 to 8
            // fall to the default label. Example: platform 4 logs the fourth label together with
            // its token.
            switch (cmdMessage.extra.getInt("platform")) {
                case 1:
                    platform = "小米";
                    break;
                case 2:
                    platform = "华为";
                    break;
                case 3:
                    platform = "魅族";
                    break;
                case 4:
                    platform = "OPPO";
                    break;
                case 5:
                    platform = "VIVO";
                    break;
                case 6:
                    platform = "ASUS";
                    break;
                case 7:
                    platform = "荣耀";
                    break;
                case 8:
                    platform = "FCM";
                    break;
                default:
                    platform = "unkown";
            }
            LogUtils.e("获取到" + platform + "的 token:" + regId);
        }
    }

    /**
     * 极光标签增加删除修改的回调
     *
     * @param context  上下文
     * @param jPushMessage    结果
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Tag, alias and mobile-number results go straight to the base class with no handling
        // here.
        super.onTagOperatorResult(context, jPushMessage);
    }

    /**
     * 极光查询设置标签是否存在的回调
     *
     * @param context  上下文
     * @param jPushMessage    结果
     */
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    /**
     * 极光别名回调
     *
     * @param context  上下文
     * @param jPushMessage    结果
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    /**
     * 手机号码修改增加删除的回调
     *
     * @param context  上下文
     * @param jPushMessage    结果
     */
    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * 接收 通知栏权限检查结果的回调。
     * true表示通知栏开关打开
     *
     * @param isOn                是否开启
     * @param context             上下文
     * @param source              来源
     */
    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // The base handling runs first, then isOn and source are logged.
        super.onNotificationSettingsCheck(context, isOn, source);
        LogUtils.e("[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }
}
