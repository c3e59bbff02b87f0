/*
 * Stand-in for Baidu's OCR SDK and its camera UI module (com.baidu.ocr), which are not served: the
 * real SDK needs native code, a licence and Baidu's servers. The licence check stays in force and
 * always refuses, so the app's own failure paths run. Only what the app calls is kept.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

/**
 * The OCR client. No licence is available, so getting a token always fails and every recognition
 * fails for want of one; listeners hear the error on the main thread.
 */
public class OCR {
    /** No licence / no access token. */
    public static final int ERROR_NO_LICENSE = 110;
    private static OCR instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        refuse(listener, "授权不可用(license not available)");
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        refuse(listener, "授权不可用(license not available)");
    }

    /**
     * The licence granted with the token; null, since none is granted.
     */
    public String getLicense() {
        return null;
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        refuse(listener, "未获取到授权(no access token)");
    }

    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        refuse(listener, "未获取到授权(no access token)");
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        refuse(listener, "未获取到授权(no access token)");
    }

    public void release() {
    }

    private <T> void refuse(OnResultListener<T> listener, String message) {
        OCRError error = new OCRError(ERROR_NO_LICENSE, message);
        mainHandler.post(() -> listener.onError(error));
    }
}
