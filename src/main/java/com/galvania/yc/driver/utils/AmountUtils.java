package com.galvania.yc.driver.utils;

import java.math.BigDecimal;

/**
 * 金额换算。The server keeps money in fen (whole numbers); screens show yuan.
 */
public class AmountUtils {

    /**
     * 分转元，保留两位小数，如 "1234" 得 "12.34"。The result is a plain number, because some screens
     * parse it back with Double.parseDouble.
     *
     * @throws Exception when the amount is not a whole number of fen
     */
    public static String changeF2Y(String amount) throws Exception {
        if (amount == null || !amount.trim().matches("-?[0-9]+")) {
            throw new Exception("金额格式有误: " + amount);
        }
        return new BigDecimal(amount.trim()).movePointLeft(2).setScale(2).toPlainString();
    }
}
