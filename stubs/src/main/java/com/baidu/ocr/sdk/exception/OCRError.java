/*
 * Stand-in for Baidu's OCR SDK and its camera UI module (com.baidu.ocr), which are not served: the
 * real SDK needs native code, a licence and Baidu's servers. The licence check stays in force and
 * always refuses, so the app's own failure paths run. Only what the app calls is kept.
 */
package com.baidu.ocr.sdk.exception;

/**
 * Why an OCR call failed: an error code and a message.
 */
public class OCRError extends Exception {
    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
