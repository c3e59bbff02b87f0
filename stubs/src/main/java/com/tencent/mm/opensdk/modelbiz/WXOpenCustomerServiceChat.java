/*
 * Stand-in for the WeChat OpenSDK's WXOpenCustomerServiceChat: the served SDK (wechat-sdk-android
 * 6.8.34) ships class files without stack-map frames, which a desktop JVM refuses to load.
 */
package com.tencent.mm.opensdk.modelbiz;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Opens a WeCom customer-service chat in WeChat.
 */
public final class WXOpenCustomerServiceChat {

    private WXOpenCustomerServiceChat() {
    }

    public static final class Req extends BaseReq {
        /** Request kind of a customer-service chat. */
        private static final int TYPE = 37;

        public String corpId;
        public String url;

        @Override
        public int getType() {
            return TYPE;
        }

        /** Both the enterprise id and the chat's address are needed. */
        @Override
        public boolean checkArgs() {
            return !TextUtils.isEmpty(corpId) && !TextUtils.isEmpty(url);
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_wxapi_open_customer_service_chat_corpId", corpId);
            bundle.putString("_wxapi_open_customer_service_chat_url", url);
        }
    }
}
