/*
 * Stand-in for Baidu's OCR SDK and its camera UI module (com.baidu.ocr), which are not served: the
 * real SDK needs native code, a licence and Baidu's servers. The licence check stays in force and
 * always refuses, so the app's own failure paths run. Only what the app calls is kept.
 */
package com.baidu.ocr.sdk.model;

/**
 * The JSON answer of a general recognition request. The stand-in never recognises anything, so no
 * result is ever made.
 */
public class OcrResponseResult {
    private String jsonRes;

    private OcrResponseResult() {
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
