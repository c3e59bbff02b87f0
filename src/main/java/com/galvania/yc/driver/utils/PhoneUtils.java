/*
 * Masks personal data for display. Names keep only their last character, and accounts are masked
 * by their shape: phone number, email address or other.
 */
package com.galvania.yc.driver.utils;

import android.text.TextUtils;

/**
 * 隐私打码：姓名和账号（手机号、邮箱）只露出一部分。
 */
public class PhoneUtils {

    /**
     * 姓名只露出最后一个字，如 "张三丰" 得 "**丰"。
     */
    public static String privacyStr(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // A one-character name is returned as it is, because masking it would leave nothing
        // visible.
        if (name.length() == 1) {
            return name;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /**
     * 账号打码：11 位手机号得 138****1234；邮箱只露出 @ 前的首尾字符；其他账号留前三后四。
     */
    public static String changPhoneNumber(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        // Exactly 11 digits keeps the first 3 and the last 4: "13812341234" becomes "138****1234".
        if (account.matches("^\\d{11}$")) {
            return account.substring(0, 3) + "****" + account.substring(7);
        }
        int at = account.indexOf('@');
        // at > 0 means there is at least one character before '@'; a leading '@' falls through to
        // the generic rules.
        if (at > 0) {
            String user = account.substring(0, at);
            String masked = user.length() <= 2 ? user.charAt(0) + "*" : user.charAt(0) + "***" + user.charAt(user.length() - 1);
            return masked + account.substring(at);
        }
        // Accounts of 8 or more characters keep the first 3 and the last 4, as with phone numbers.
        if (account.length() > 7) {
            return account.substring(0, 3) + "****" + account.substring(account.length() - 4);
        }
        // Accounts of up to 7 characters show only their first character.
        return account.charAt(0) + "****";
    }
}
