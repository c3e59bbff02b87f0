package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One start-up image set: its type (1 advert popup, 3 splash, 4 guide), the relative image paths,
 * and where a tap leads (isRedirect 1 opens url).
 */
public class AppStartImageBean implements Serializable {

    private int type;
    private List<String> imgUrlList;
    private int isRedirect;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public int getIsRedirect() {
        return isRedirect;
    }

    public void setIsRedirect(int isRedirect) {
        this.isRedirect = isRedirect;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
