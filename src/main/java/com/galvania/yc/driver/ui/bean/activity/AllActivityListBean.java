/*
 * Serializable holder for one activity entry, filled and read only through plain accessors;
 * nothing is parsed, checked or derived.
 */
package com.galvania.yc.driver.ui.bean.activity;

import java.io.Serializable;

/**
 * One activity (promotion) for drivers: title, description, period, type, rule type and state (1
 * not started, 2 in progress, 3 ended).
 */
public class AllActivityListBean implements Serializable {

    private String id;
    private String title;
    private String description;
    /**
     * Begin and end times stay unparsed strings, and state is stored on its own, never computed
     * from them, so the two can disagree.
     */
    private String beginDateTime;
    private String endDateTime;
    /**
     * type and ruleType are raw int codes with no meaning fixed here; an absent value reads 0.
     */
    private int type;
    private int ruleType;
    /**
     * An absent state reads 0, which is outside the 1 to 3 range listed above, so callers should
     * treat it as unknown.
     */
    private int state;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBeginDateTime() {
        return beginDateTime;
    }

    public void setBeginDateTime(String beginDateTime) {
        this.beginDateTime = beginDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRuleType() {
        return ruleType;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
