/*
 * Holds one classroom course as three text fields filled through setters and read through getters.
 * Nothing is parsed or checked, so any field left unset stays null.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * One course of the driver classroom: title, publishing time and the rich-text content.
 */
public class DriverClassDetailsBean implements Serializable {

    private String courseTitle;
    /**
     * Kept as received text with no date parsing, so whatever format was set reaches the reader
     * unchanged.
     */
    private String createTime;
    private String courseContent;

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCourseContent() {
        return courseContent;
    }

    public void setCourseContent(String courseContent) {
        this.courseContent = courseContent;
    }
}
