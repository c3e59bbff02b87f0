package com.galvania.yc.driver.ui.bean.documents;

import java.io.Serializable;

/**
 * A document that is expiring or missing: which one (idType 1-6, insurance type 1-3) and whether it
 * is an update (1) or a supplement (2).
 */
public class DocumentsBean implements Serializable {

    private int certifyType;
    private int idType;
    private int type;

    public int getCertifyType() {
        return certifyType;
    }

    public void setCertifyType(int certifyType) {
        this.certifyType = certifyType;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
