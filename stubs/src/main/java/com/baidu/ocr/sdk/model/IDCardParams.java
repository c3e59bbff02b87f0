/*
 * Stand-in for Baidu's OCR SDK and its camera UI module (com.baidu.ocr), which are not served: the
 * real SDK needs native code, a licence and Baidu's servers. The licence check stays in force and
 * always refuses, so the app's own failure paths run. Only what the app calls is kept.
 */
package com.baidu.ocr.sdk.model;

import java.io.File;

/**
 * An ID-card recognition request: the image, which side it shows ("front" or "back") and options.
 */
public class IDCardParams {
    private File imageFile;
    private String idCardSide;
    private boolean detectDirection;
    private int imageQuality;
    private boolean detectRisk;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    public void setDetectRisk(boolean detectRisk) {
        this.detectRisk = detectRisk;
    }
}
