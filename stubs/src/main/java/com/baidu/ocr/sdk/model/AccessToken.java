/*
 * Stand-in for Baidu's OCR SDK and its camera UI module (com.baidu.ocr), which are not served: the
 * real SDK needs native code, a licence and Baidu's servers. The licence check stays in force and
 * always refuses, so the app's own failure paths run. Only what the app calls is kept.
 */
package com.baidu.ocr.sdk.model;

/**
 * The token the OCR servers grant a licensed app. The stand-in never grants one.
 */
public class AccessToken {
    private final String accessToken;

    private AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        return "AccessToken{" + accessToken + "}";
    }
}
