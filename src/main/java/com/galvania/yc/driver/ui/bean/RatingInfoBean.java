/*
 * Serializable holder for a grade and a score with plain accessors and no checks; an unset grade
 * reads 0, outside the listed codes, and an unset score reads null.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * The driver's service grade (1 普通, 2 优质) and score.
 */
public class RatingInfoBean implements Serializable {

    private int grade;
    private String score;

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
