/*
 * Stand-in for AndroidPicker's DateWheelLayout (the library is not served): year, month and day
 * wheels kept inside a date range. Changing the year or month limits the next wheel to the dates
 * in range; with resetWhenLinkage the next wheel then goes back to its first value, otherwise it
 * keeps its value as far as the range allows.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.annotation.DateMode;
import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;

import java.util.Calendar;

public class DateWheelLayout extends LinearLayout {

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private DateEntity startValue;
    private DateEntity endValue;
    private DateFormatter dateFormatter;
    private boolean resetWhenLinkage = true;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    public DateWheelLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        dayWheel = new WheelView(context);
        addView(yearWheel);
        addView(monthWheel);
        addView(dayWheel);
        DateEntity today = DateEntity.today();
        startValue = DateEntity.target(today.getYear() - 20, 1, 1);
        endValue = DateEntity.target(today.getYear() + 20, 12, 31);
        selectedYear = today.getYear();
        selectedMonth = today.getMonth();
        selectedDay = today.getDay();
        yearWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selectedYear = startValue.getYear() + newVal;
            if (resetWhenLinkage) {
                selectedMonth = minMonth();
                selectedDay = minDay();
            }
            refresh();
        });
        monthWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selectedMonth = minMonth() + newVal;
            if (resetWhenLinkage) {
                selectedDay = minDay();
            }
            refresh();
        });
        dayWheel.setOnValueChangedListener((picker, oldVal, newVal) -> selectedDay = minDay() + newVal);
        refresh();
    }

    /** DateMode.YEAR_MONTH_DAY, YEAR_MONTH or MONTH_DAY. */
    public void setDateMode(int dateMode) {
        yearWheel.setVisibility(dateMode == DateMode.MONTH_DAY ? GONE : VISIBLE);
        monthWheel.setVisibility(VISIBLE);
        dayWheel.setVisibility(dateMode == DateMode.YEAR_MONTH ? GONE : VISIBLE);
    }

    public void setDateFormatter(DateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
        refresh();
    }

    public void setRange(DateEntity startValue, DateEntity endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        refresh();
    }

    public void setRange(DateEntity startValue, DateEntity endValue, DateEntity defaultValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        setDefaultValue(defaultValue);
    }

    public void setDefaultValue(DateEntity defaultValue) {
        selectedYear = defaultValue.getYear();
        selectedMonth = defaultValue.getMonth();
        selectedDay = defaultValue.getDay();
        refresh();
    }

    public void setResetWhenLinkage(boolean resetWhenLinkage) {
        this.resetWhenLinkage = resetWhenLinkage;
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    private int minMonth() {
        return selectedYear == startValue.getYear() ? startValue.getMonth() : 1;
    }

    private int maxMonth() {
        return selectedYear == endValue.getYear() ? endValue.getMonth() : 12;
    }

    private int minDay() {
        return selectedYear == startValue.getYear() && selectedMonth == startValue.getMonth() ? startValue.getDay() : 1;
    }

    private int maxDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selectedYear, selectedMonth - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return selectedYear == endValue.getYear() && selectedMonth == endValue.getMonth()
                ? Math.min(days, endValue.getDay()) : days;
    }

    /** Puts the selection back inside the range and rebuilds the three wheels. */
    private void refresh() {
        selectedYear = clamp(selectedYear, startValue.getYear(), endValue.getYear());
        selectedMonth = clamp(selectedMonth, minMonth(), maxMonth());
        selectedDay = clamp(selectedDay, minDay(), maxDay());
        String[] years = new String[endValue.getYear() - startValue.getYear() + 1];
        for (int i = 0; i < years.length; i++) {
            int year = startValue.getYear() + i;
            years[i] = dateFormatter != null ? dateFormatter.formatYear(year) : String.valueOf(year);
        }
        String[] months = new String[maxMonth() - minMonth() + 1];
        for (int i = 0; i < months.length; i++) {
            int month = minMonth() + i;
            months[i] = dateFormatter != null ? dateFormatter.formatMonth(month) : String.valueOf(month);
        }
        String[] days = new String[maxDay() - minDay() + 1];
        for (int i = 0; i < days.length; i++) {
            int day = minDay() + i;
            days[i] = dateFormatter != null ? dateFormatter.formatDay(day) : String.valueOf(day);
        }
        yearWheel.setData(years, selectedYear - startValue.getYear());
        monthWheel.setData(months, selectedMonth - minMonth());
        dayWheel.setData(days, selectedDay - minDay());
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
