/*
 * Serializable holder for one appeal progress entry, filled and read only through plain accessors.
 */
package com.galvania.yc.driver.ui.bean.appeal;

import java.io.Serializable;

/**
 * One step of an appeal's progress: what happened, the remark and when.
 */
public class AppealLogBean implements Serializable {

    private String title;
    private String content;
    /**
     * The time stays an unparsed string, so ordering entries by time requires parsing or relying
     * on the order the list arrives in.
     */
    private String createTime;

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
