package com.galvania.yc.driver.ui.bean;

/**
 * One image of a face comparison request; the field names are the keys of the request body.
 */
public class FaceImageBean {

    private String image;
    private String image_type;

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }
}
