package com.galvania.yc.driver.utils.SpeechUtil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 百度语音合成的鉴权参数：appId, appKey and secretKey, read from the manifest's meta-data
 * (com.baidu.speech.APP_ID, com.baidu.speech.API_KEY, com.baidu.speech.SECRET_KEY). When any of them
 * is missing the check fails with AuthCheckException, and the speech engine is not started.
 */
public class Auth {
    private static final String META_APP_ID = "com.baidu.speech.APP_ID";
    private static final String META_API_KEY = "com.baidu.speech.API_KEY";
    private static final String META_SECRET_KEY = "com.baidu.speech.SECRET_KEY";

    private static volatile Auth instance;

    private final String appId;
    private final String appKey;
    private final String secretKey;

    private Auth(String appId, String appKey, String secretKey) {
        this.appId = appId;
        this.appKey = appKey;
        this.secretKey = secretKey;
    }

    /**
     * @throws AuthCheckException when the manifest holds no complete set of credentials
     */
    public static Auth getInstance(Context context) {
        if (instance == null) {
            synchronized (Auth.class) {
                if (instance == null) {
                    instance = load(context);
                }
            }
        }
        return instance;
    }

    private static Auth load(Context context) {
        Bundle metaData;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AuthCheckException("无法读取语音合成的鉴权参数: " + e.getMessage());
        }
        String appId = metaData == null ? null : value(metaData, META_APP_ID);
        String appKey = metaData == null ? null : value(metaData, META_API_KEY);
        String secretKey = metaData == null ? null : value(metaData, META_SECRET_KEY);
        if (isEmpty(appId) || isEmpty(appKey) || isEmpty(secretKey)) {
            throw new AuthCheckException("语音合成未配置 appId / appKey / secretKey");
        }
        return new Auth(appId, appKey, secretKey);
    }

    /** Meta-data values of digits only come back as numbers, so every value is read as an object. */
    private static String value(Bundle metaData, String key) {
        Object value = metaData.get(key);
        return value == null ? null : String.valueOf(value).trim();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    /**
     * 鉴权参数缺失或无效。
     */
    public static class AuthCheckException extends RuntimeException {
        public AuthCheckException(String message) {
            super(message);
        }
    }
}
