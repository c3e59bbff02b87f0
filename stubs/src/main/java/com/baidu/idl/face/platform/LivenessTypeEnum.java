/*
 * Stand-in for Baidu's face liveness SDK (com.baidu.idl.face, com.baidu.idl.facelive), which is not
 * served: the real SDK needs native code, the camera and a licence file. The licence check stays in
 * force and always refuses, so the app's own failure paths run. Only what the app calls is kept.
 */
package com.baidu.idl.face.platform;

/**
 * The actions an action liveness check may ask for.
 */
public enum LivenessTypeEnum {
    Eye,
    Mouth,
    HeadRight,
    HeadLeft,
    HeadUp,
    HeadDown
}
