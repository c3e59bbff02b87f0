/*
 * Stand-in for the WeChat OpenSDK's IWXAPI: the served SDK (wechat-sdk-android 6.8.34) ships class
 * files without stack-map frames, which a desktop JVM refuses to load. Only the members the app calls.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * The app's handle on the WeChat client installed on the device.
 */
public interface IWXAPI {

    /** Whether the WeChat client is installed. */
    boolean isWXAppInstalled();

    /** The installed client's version code; 0 when there is none. */
    int getWXAppSupportAPI();

    /** Hands a request to the WeChat client; false when there is none or the request is incomplete. */
    boolean sendReq(BaseReq req);
}
