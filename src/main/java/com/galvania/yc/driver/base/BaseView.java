package com.galvania.yc.driver.base;

/**
 * Marker for a screen that a presenter reports to; each contract's View names its own callbacks.
 */
public interface BaseView {
}
