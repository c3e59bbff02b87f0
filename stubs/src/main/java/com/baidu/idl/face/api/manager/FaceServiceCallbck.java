/*
 * Stand-in for Baidu's face liveness SDK (com.baidu.idl.face, com.baidu.idl.facelive), which is not
 * served: the real SDK needs native code, the camera and a licence file. The licence check stays in
 * force and always refuses, so the app's own failure paths run. Only what the app calls is kept.
 */
package com.baidu.idl.face.api.manager;

import java.util.Map;

/**
 * Hears the outcome of a liveness check: code 0 with the result (e.g. "resultJson"), or an error
 * code.
 */
public interface FaceServiceCallbck {
    void onCallback(int code, Map<String, Object> resultMap);
}
