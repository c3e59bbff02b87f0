/*
 * Stand-in for Baidu's face liveness SDK (com.baidu.idl.face, com.baidu.idl.facelive), which is not
 * served: the real SDK needs native code, the camera and a licence file. The licence check stays in
 * force and always refuses, so the app's own failure paths run. Only what the app calls is kept.
 */
package com.baidu.idl.face.api.manager;

/**
 * Hears the outcome of FaceServiceManager.init: code 0 means the licence was accepted.
 */
public interface FaceInitCallback {
    void onCallback(int code, String info);
}
