/*
 * Holds one evaluation entry: content and title Strings plus an int rank, each with a plain getter
 * and setter. The Strings read null and rank reads 0 until set, and nothing bounds the rank.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

public class DOrderEvaluateBean implements Serializable {

    private String content;
    private String evaluateTitle;
    private int rank;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEvaluateTitle() {
        return evaluateTitle;
    }

    public void setEvaluateTitle(String evaluateTitle) {
        this.evaluateTitle = evaluateTitle;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
