/*
 * Stand-in for AndroidPicker's DateFormatter (the library is not served): the text each date wheel
 * shows for a value.
 */
package com.github.gzuliyujiang.wheelpicker.contract;

public interface DateFormatter {

    String formatYear(int year);

    String formatMonth(int month);

    String formatDay(int day);
}
