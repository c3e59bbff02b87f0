/*
 * Holds one fixed long service ID as a public compile-time constant.
 */
package com.galvania.yc.driver.utils.mapUtil;

public class Constants {
    /** 服务 ID */
    public final static long SERVICE_ID = 928978L;
}
