/*
 * A title plus a list of SecondLevelBean items, each of which holds one second-level title string.
 */
package com.galvania.yc.driver.ui.bean.appeal;

import java.util.List;

public class AppealArgumentBean {

    private String title;
    private List<SecondLevelBean> secondLevel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this bean; it is
     * null until set.
     */
    public List<SecondLevelBean> getSecondLevel() {
        return secondLevel;
    }

    public void setSecondLevel(List<SecondLevelBean> secondLevel) {
        this.secondLevel = secondLevel;
    }

    public static class SecondLevelBean {

        private String secondTitle;

        public String getSecondTitle() {
            return secondTitle;
        }

        public void setSecondTitle(String secondTitle) {
            this.secondTitle = secondTitle;
        }
    }
}
