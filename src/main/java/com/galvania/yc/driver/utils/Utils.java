/*
 * Static helpers for dp-to-pixel conversion, phone number and licence plate checks, time text, app
 * version, clipboard, name masking and the overlay permission. The phone and plate checks rely on
 * precompiled patterns: isMobile picks the pattern by the leading area code, and isValid matches
 * the whole plate against one pattern.
 */
package com.galvania.yc.driver.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用工具：尺寸换算、版本号、手机号与车牌校验、时间显示、剪贴板、悬浮窗权限。
 */
public class Utils {

    /** 中国大陆手机号（不含区号） */
    private static final Pattern MOBILE_CN = Pattern.compile("^1[3-9]\\d{9}$");
    /** 香港 */
    private static final Pattern MOBILE_HK = Pattern.compile("^[4-9]\\d{7}$");
    /** 澳门 */
    private static final Pattern MOBILE_MO = Pattern.compile("^6\\d{7}$");
    /** 台湾，可带或不带首位 0 */
    private static final Pattern MOBILE_TW = Pattern.compile("^0?9\\d{8}$");
    /** 其他区号：只认 5 到 15 位数字 */
    private static final Pattern MOBILE_OTHER = Pattern.compile("^\\d{5,15}$");

    /**
     * 车牌号：省份简称 + 发牌机关字母 + 5 位（普通）或 6 位（新能源）号码，字母不含 I 和 O，末位可为挂、学、警、港、澳。
     */
    private static final Pattern PLATE = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-HJ-NP-Z]"
                    + "[A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9挂学警港澳]$");

    /**
     * Uses the system display metrics, so every context gets the same density.
     */
    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(int dp) {
        // 10 dp at density 3.0 gives 30 px; the result is rounded to the nearest pixel.
        return Math.round(dp * density());
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * density());
    }

    public static int dip2px(int dp) {
        return Math.round(dp * density());
    }

    public static boolean isStrEmpty(String str) {
        // A string of only whitespace counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 校验带区号的手机号，如 "+8613800138000"。The area code comes first ("+86", "+852", "+853",
     * "+886" have their own rules; any other code takes 5 to 15 digits).
     */
    public static boolean isMobile(String number) {
        if (isStrEmpty(number)) {
            return false;
        }
        // Spaces are removed, so a number typed in groups such as "+86 138 ..." is checked as one
        // run of digits.
        String s = number.trim().replace(" ", "");
        if (s.startsWith("+86") && !s.startsWith("+886")) {
            return MOBILE_CN.matcher(s.substring(3)).matches();
        } else if (s.startsWith("+852")) {
            return MOBILE_HK.matcher(s.substring(4)).matches();
        } else if (s.startsWith("+853")) {
            return MOBILE_MO.matcher(s.substring(4)).matches();
        } else if (s.startsWith("+886")) {
            return MOBILE_TW.matcher(s.substring(4)).matches();
        } else if (s.startsWith("+")) {
            // Takes up to four digits after '+' as the area code. For example, in "+4412345678"
            // the code is "4412", and the remaining "345678" (6 digits) passes the 5 to 15 digit
            // rule.
            int i = 1;
            while (i < s.length() && i <= 4 && Character.isDigit(s.charAt(i))) {
                i++;
            }
            return i > 1 && MOBILE_OTHER.matcher(s.substring(i)).matches();
        }
        // A number with no '+' is checked against the mainland rule.
        return MOBILE_CN.matcher(s).matches();
    }

    /**
     * 校验车牌号。
     */
    public static boolean isValid(String plate) {
        // Upper-casing lets plates typed in lowercase match the letter classes.
        return plate != null && PLATE.matcher(plate.trim().toUpperCase(Locale.ROOT)).matches();
    }

    /**
     * 现在时刻加上若干秒，显示为 "HH:mm"（预计到达时间）。
     */
    public static String addTime(int seconds) {
        Calendar calendar = Calendar.getInstance();
        // Adding seconds can cross midnight: 23:50 plus 1200 seconds shows "00:10" with no date.
        calendar.add(Calendar.SECOND, seconds);
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 预约单的出发时间 "yyyy-MM-dd HH:mm[:ss]"：今天显示 "HH:mm"，其他日子显示 "MM-dd HH:mm"。Text in
     * any other shape is shown as it came.
     */
    public static String getTime(String time) {
        if (isStrEmpty(time)) {
            return "";
        }
        Date date = null;
        // The pattern with seconds is tried first. Strict parsing rejects values such as month 13,
        // and the loop stops at the first pattern that succeeds.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                date = format.parse(time.trim());
                break;
            } catch (ParseException ignored) {
            }
        }
        if (date == null) {
            // Unparseable text is returned untrimmed, exactly as it was passed in.
            return time;
        }
        // "Today" is decided by comparing formatted day strings in the default time zone.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        String pattern = day.equals(today) ? "HH:mm" : "MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P onward the version code is a long; the cast keeps only its low 32
            // bits.
            return (int) info.getLongVersionCode();
        }
        return info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is logged and turned into null, which the callers map to "" or 0.
            LogUtils.e(e.getMessage());
            return null;
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // "text" is only the clip's label; the copied content is the text argument.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * 姓名打码：两个字留姓，三个字及以上留首尾，如 张*龙、李*。
     */
    public static String formatNameStar(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int length = name.length();
        if (length == 1) {
            return name;
        }
        // Two-character names keep the first character: "李四" becomes "李*".
        if (length == 2) {
            return name.charAt(0) + "*";
        }
        StringBuilder sb = new StringBuilder().append(name.charAt(0));
        for (int i = 1; i < length - 1; i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(length - 1)).toString();
    }

    /**
     * 是否已允许显示悬浮窗。
     */
    public static boolean canDrawOverlays(Context context) {
        // Before Android M the overlay permission is granted at install time, so it is reported as
        // allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }
}
