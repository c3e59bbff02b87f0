/*
 * Pairs a topic name with a tick state that the constructor sets and setSelected can flip later;
 * unlike most beans beside it, it is not Serializable.
 */
package com.galvania.yc.driver.ui.bean;

/**
 * One feedback topic the driver can tick.
 */
public class ItemQueBean {

    private String itemName;
    private boolean selected;

    public ItemQueBean(String itemName, boolean selected) {
        this.itemName = itemName;
        this.selected = selected;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
