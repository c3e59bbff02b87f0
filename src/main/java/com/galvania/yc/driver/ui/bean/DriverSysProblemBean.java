/*
 * Groups question titles under a group name: the outer bean holds the name and a list of nested
 * title beans, each with its own id and title. Both levels implement Serializable, so a whole
 * group serializes together.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of frequently asked questions with its question titles.
 */
public class DriverSysProblemBean implements Serializable {

    private String groupName;
    private List<DriverTitlesBean> driverTitles;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this bean;
     * it is null until set.
     */
    public List<DriverTitlesBean> getDriverTitles() {
        return driverTitles;
    }

    public void setDriverTitles(List<DriverTitlesBean> driverTitles) {
        this.driverTitles = driverTitles;
    }

    /** One question of the group; its id opens the answer. */
    public static class DriverTitlesBean implements Serializable {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
