package com.galvania.yc.driver.utils.SpeechUtil;

/**
 * 日期显示：八位数字日期 yyyyMMdd（日期选择器拼出的，或证件识别得到的）转为 yyyy-MM-dd。
 */
public class DateUtils {

    /**
     * "20240307" 得 "2024-03-07"。Text that is not eight digits (e.g. "长期" on an ID card, or a date
     * already written with separators) is returned unchanged.
     */
    public static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        String s = date.trim();
        if (!s.matches("\\d{8}")) {
            return s;
        }
        return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8);
    }
}
