/*
 * Stand-in for Baidu's speech synthesis SDK (com.baidu.tts), which is not served: the real engine is
 * native code that needs an app licence checked by Baidu's servers. The licence check stays in
 * force and always refuses, so nothing is ever spoken and the app's own failure paths run. Only
 * what the app calls is kept.
 */
package com.baidu.tts.client;

/**
 * A synthesis error: its code and description.
 */
public class SpeechError {
    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "(" + code + ")" + description;
    }
}
