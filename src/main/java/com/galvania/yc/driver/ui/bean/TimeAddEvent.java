/*
 * Wraps one time string, passed to the constructor, in a public field.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

public class TimeAddEvent implements Serializable {
    public String time;

    public TimeAddEvent(String time){
        this.time = time;
    }
}
