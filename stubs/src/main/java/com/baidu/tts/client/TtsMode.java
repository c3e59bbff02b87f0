/*
 * Stand-in for Baidu's speech synthesis SDK (com.baidu.tts), which is not served: the real engine is
 * native code that needs an app licence checked by Baidu's servers. The licence check stays in
 * force and always refuses, so nothing is ever spoken and the app's own failure paths run. Only
 * what the app calls is kept.
 */
package com.baidu.tts.client;

/**
 * Where synthesis runs; ONLINE is on Baidu's servers.
 */
public enum TtsMode {
    ONLINE
}
