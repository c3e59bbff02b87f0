/*
 * Stand-in for Baidu's face liveness SDK (com.baidu.idl.face, com.baidu.idl.facelive), which is not
 * served: the real SDK needs native code, the camera and a licence file. The licence check stays in
 * force and always refuses, so the app's own failure paths run. Only what the app calls is kept.
 */
package com.baidu.idl.face.api.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The face service. Its licence is never available: init reports LICENSE_REFUSED, and a liveness
 * check without an accepted licence reports NOT_INITIALISED. Callbacks run on the main thread.
 */
public class FaceServiceManager {
    /** The licence was refused. */
    public static final int LICENSE_REFUSED = -1;
    /** The service was not initialised with an accepted licence. */
    public static final int NOT_INITIALISED = -2;
    private static FaceServiceManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FaceServiceManager() {
    }

    public static synchronized FaceServiceManager getInstance() {
        if (instance == null) {
            instance = new FaceServiceManager();
        }
        return instance;
    }

    public void init(Context context, String licenseId, String licenseFileName, String keyName, FaceInitCallback callback) {
        mainHandler.post(() -> callback.onCallback(LICENSE_REFUSED, "授权不可用(license not available)"));
    }

    public void startFaceLiveness(Activity activity, Map<String, Object> params, FaceServiceCallbck callback) {
        Map<String, Object> result = new HashMap<>();
        result.put("resultMsg", "人脸服务未初始化(license not available)");
        mainHandler.post(() -> callback.onCallback(NOT_INITIALISED, result));
    }

    public static synchronized void release() {
        instance = null;
    }
}
