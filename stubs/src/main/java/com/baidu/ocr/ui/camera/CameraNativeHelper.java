/*
 * Stand-in for Baidu's OCR SDK and its camera UI module (com.baidu.ocr), which are not served: the
 * real SDK needs native code, a licence and Baidu's servers. The licence check stays in force and
 * always refuses, so the app's own failure paths run. Only what the app calls is kept.
 */
package com.baidu.ocr.ui.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The on-device quality check of the OCR camera. It needs a licence, and none is available, so
 * init always reports NATIVE_AUTH_FAIL on the main thread.
 */
public final class CameraNativeHelper {
    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    private CameraNativeHelper() {
    }

    public static void init(Context context, String license, CameraNativeInitCallback callback) {
        Exception refusal = new Exception("授权不可用(license not available)");
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(CameraView.NATIVE_AUTH_FAIL, refusal));
    }

    public static void release() {
    }
}
