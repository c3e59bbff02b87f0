package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A province or city of the join form: its area code (value), its name (label) and its cities.
 */
public class CityBean implements Serializable {

    private String value;
    private String label;
    private List<ChildrenBean> children;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    /** A city under a province. */
    public static class ChildrenBean implements Serializable {

        private String value;
        private String label;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
