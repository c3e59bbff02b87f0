/*
 * Checks a mainland resident ID number and returns either the input itself or a Chinese message
 * saying why it fails. validate_effective runs the checks in order and stops at the first failure:
 * empty input, length, character classes, the province code, the birth date, and then the check
 * digit. Later steps rely on earlier ones, since the birth-date and checksum code parse characters
 * that the regex step has already proved are digits. checkBirthday handles only the date part and
 * returns null when the date is acceptable.
 */
package com.galvania.yc.driver.utils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 居民身份证号码校验（GB 11643）：18 位，前 17 位为数字，前两位为省级行政区代码，第 7 到 14 位为有效的出生日期，
 * 末位为校验码（数字或 X）。
 */
public class IDCardValidate {

    /** 省级行政区代码 */
    private static final Set<String> PROVINCES = new HashSet<>(Arrays.asList(
            "11", "12", "13", "14", "15",
            "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46",
            "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65",
            "71", "81", "82", "83", "91"));

    /** 前 17 位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** 加权和对 11 取模所对应的校验码 */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Returns the number itself when it is valid, otherwise the reason it is not (shown to the
     * driver as is).
     */
    public static String validate_effective(String idCard) {
        if (idCard == null || idCard.trim().isEmpty()) {
            return "请输入身份证号";
        }
        // A lowercase final 'x' is accepted because the number is upper-cased here, before the
        // character check and the check-digit comparison.
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        if (id.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        String body = id.substring(0, 17);
        if (!body.matches("\\d{17}") || !id.substring(17).matches("[0-9X]")) {
            return "身份证号码前17位应为数字，最后一位应为数字或X";
        }
        if (!PROVINCES.contains(id.substring(0, 2))) {
            return "身份证号码地区编码错误";
        }
        // Characters 7 to 14 hold the birth date as yyyyMMdd. The regex above has already proved
        // they are digits, so checkBirthday can parse them without a NumberFormatException.
        String birthError = checkBirthday(id.substring(6, 14));
        if (birthError != null) {
            return birthError;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum modulo 11 indexes CHECK_CODES. For example, a sum of 100 gives 100 % 11
        // = 1, so the last character must be '0'.
        if (CHECK_CODES[sum % 11] != id.charAt(17)) {
            return "身份证号码校验码错误，不是合法的身份证号码";
        }
        // Returns the caller's original string, not the trimmed and upper-cased copy that was
        // checked.
        return idCard;
    }

    /**
     * null when yyyyMMdd is a real date between 1900 and today.
     */
    private static String checkBirthday(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        Calendar now = Calendar.getInstance();
        // Only coarse ranges are checked here; the month length is checked next, once the calendar
        // can supply it.
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return "身份证号码出生日期无效";
        }
        Calendar birth = Calendar.getInstance();
        // clear() resets the time fields, so the birth date sits at midnight and a birth date of
        // today is not after now.
        birth.clear();
        birth.set(year, month - 1, 1);
        // getActualMaximum follows leap years, so 19000229 is rejected because 1900 is not a leap
        // year, while 20000229 passes.
        if (day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return "身份证号码出生日期无效";
        }
        birth.set(Calendar.DAY_OF_MONTH, day);
        if (birth.after(now)) {
            return "身份证号码出生日期不在有效范围内";
        }
        return null;
    }
}
