package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * A transport company of a city that a driver can join.
 */
public class DeptBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
