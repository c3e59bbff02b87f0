/*
 * Stand-in for the WeChat OpenSDK's BaseReq: the served SDK (wechat-sdk-android 6.8.34) ships class
 * files without stack-map frames, which a desktop JVM refuses to load.
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/**
 * A request to the WeChat client: its kind, its own check, and its fields as intent extras.
 */
public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    public abstract boolean checkArgs();

    public void toBundle(Bundle bundle) {
        bundle.putString("_wxapi_basereq_transaction", transaction);
        bundle.putString("_wxapi_basereq_openid", openId);
    }
}
