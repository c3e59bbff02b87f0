/*
 * Stand-in for AndroidPicker's OnDatePickedListener (the library is not served): the picked date,
 * month and day counted from 1.
 */
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatePickedListener {

    void onDatePicked(int year, int month, int day);
}
