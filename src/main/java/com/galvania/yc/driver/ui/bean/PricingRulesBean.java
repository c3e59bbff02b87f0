/*
 * Describes the fare rule for one kind of day, with a nested list of time-of-day periods that
 * carry their own per-km and per-minute prices. Only dateType has a setter; every other field at
 * both levels has only a getter, so those fields get values only from inside the class or by
 * setting them reflectively, and otherwise read null.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One fare rule of a city for a kind of day (dateType 0 weekday, 1 weekend, 2 special day).
 * Prices are yuan strings.
 */
public class PricingRulesBean implements Serializable {

    /**
     * dateType is an int and reads 0 when never set, the same value as a weekday rule, so an unset
     * bean looks like a weekday rule.
     */
    private int dateType;
    private String basePrice;
    private String baseKilo;
    private String baseMinute;
    private String pathPrice;
    private String durationPrice;
    private String beyondDistance;
    private String beyondPrice;
    private String freeWaitMinute;
    private String waitFarePrice;
    private String lowestPrice;
    private List<PeriodRuleBean> periodRule;

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public String getBaseKilo() {
        return baseKilo;
    }

    public String getBaseMinute() {
        return baseMinute;
    }

    public String getPathPrice() {
        return pathPrice;
    }

    public String getDurationPrice() {
        return durationPrice;
    }

    public String getBeyondDistance() {
        return beyondDistance;
    }

    public String getBeyondPrice() {
        return beyondPrice;
    }

    public String getFreeWaitMinute() {
        return freeWaitMinute;
    }

    public String getWaitFarePrice() {
        return waitFarePrice;
    }

    public String getLowestPrice() {
        return lowestPrice;
    }

    /**
     * Returns the stored list itself, so changes through it alter this rule; it is null when no
     * periods were set.
     */
    public List<PeriodRuleBean> getPeriodRule() {
        return periodRule;
    }

    /**
     * Hours startHour..endHour (may wrap midnight) with their own km and minute prices.
     */
    public static class PeriodRuleBean implements Serializable {
        /**
         * With startHour 22 and endHour 6 the range wraps midnight, so a start greater than the
         * end is a valid case that any code comparing hours must handle; the bean itself compares
         * nothing.
         */
        private String startHour;
        private String endHour;
        private String distancePrice;
        private String timePrice;

        public String getStartHour() {
            return startHour;
        }

        public String getEndHour() {
            return endHour;
        }

        public String getDistancePrice() {
            return distancePrice;
        }

        public String getTimePrice() {
            return timePrice;
        }
    }
}
