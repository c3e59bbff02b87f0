/*
 * Formats the date wheel's year, month and day with Chinese unit characters.
 */
package com.galvania.yc.driver.utils;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;

/**
 * 日期滚轮的显示格式：年四位，月、日补足两位，如 2024年、03月、07日。
 */
public class MyUnitDateFormatter implements DateFormatter {

    @Override
    public String formatYear(int year) {
        return year + "年";
    }

    @Override
    public String formatMonth(int month) {
        // Months below 10 get a leading zero: 3 gives "03月", and 12 gives "12月".
        return (month < 10 ? "0" + month : String.valueOf(month)) + "月";
    }

    @Override
    public String formatDay(int day) {
        return (day < 10 ? "0" + day : String.valueOf(day)) + "日";
    }
}
