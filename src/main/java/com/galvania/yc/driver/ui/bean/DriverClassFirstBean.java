package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * A column of the driver classroom (first or second level): its id and name.
 */
public class DriverClassFirstBean implements Serializable {

    private String id;
    private String columnName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }
}
