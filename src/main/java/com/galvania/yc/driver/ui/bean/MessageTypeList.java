/*
 * Holds one notice as five text fields with plain accessors. None is parsed, so createTime and
 * thumbnailUrl reach the list exactly as set, and unset fields are null.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * One notice of a message list (activity, order reminder or system notice).
 */
public class MessageTypeList implements Serializable {

    /**
     * sourceId is the only identifier kept; the bean does not check it against anything, so two
     * notices may carry the same one.
     */
    private String sourceId;
    private String title;
    private String content;
    private String thumbnailUrl;
    private String createTime;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
