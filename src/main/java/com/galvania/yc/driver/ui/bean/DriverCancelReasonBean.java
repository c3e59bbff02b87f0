package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * One reason a driver may give for cancelling an order (a dictionary entry), with the local check
 * mark of the list.
 */
public class DriverCancelReasonBean implements Serializable {

    private String dictCode;
    private String name;
    private String value;
    private boolean check;

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
