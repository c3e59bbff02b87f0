package com.galvania.yc.driver.ui.bean.audit;

import java.io.Serializable;

/**
 * Why a submitted document was refused: the reason and the photos the auditor attached (comma-
 * separated paths).
 */
public class AuditFalseBean implements Serializable {

    private String reason;
    private String contentPhoto;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getContentPhoto() {
        return contentPhoto;
    }

    public void setContentPhoto(String contentPhoto) {
        this.contentPhoto = contentPhoto;
    }
}
