package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * One spoken text of the voice dictionary: its code and the words.
 */
public class voiceBean implements Serializable {

    private String dictCode;
    private String value;

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
