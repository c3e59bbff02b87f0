/*
 * Carries an order's fare breakdown as text fields with one getter and setter each, plus a list of
 * nested period rules for time-of-day charges. No field is computed or cross-checked here: every
 * amount, distance and duration is stored and returned as the string it was given. Unset fields,
 * including the period list, are null. No serialVersionUID is declared, so the runtime derives one
 * from the class shape, and adding or renaming a field changes the serialized form.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The fare breakdown of an order: base fare, distance and time charges, period rules, waiting, long
 * distance, tolls and parking, and the total.
 */
public class FeeDetailBean implements Serializable {

    /**
     * Amounts are strings, so the bean keeps whatever formatting or precision the sender used; any
     * sum or comparison needs parsing first, which fails on null or non-numeric text.
     */
    private String basePrice;
    private String baseMinute;
    private String baseKilo;
    private String path;
    private String pathPrice;
    private String restDistance;
    private String restDistancePrice;
    /**
     * getPeriodRule hands out this same list reference, so edits made through it change this bean.
     */
    private List<PeriodRuleBean> periodRule;
    /**
     * duration and durationPrice sit beside path and pathPrice as the time counterpart of the
     * distance pair; both pairs stay unparsed strings.
     */
    private String duration;
    private String durationPrice;
    private String restDuration;
    private String restDurationPrice;
    private String waitTime;
    private String waitFarePrice;
    /**
     * beyondDistance and beyondPrice are held apart from the path fields, and the bean adds
     * nothing together.
     */
    private String beyondDistance;
    private String beyondPrice;
    private String highSpeedPrice;
    private String parkingPrice;
    private String roadPrice;
    /**
     * totalPrice is stored as given, not derived from the other fields, so it matches their sum
     * only if the sender made it so.
     */
    private String totalPrice;

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getBaseMinute() {
        return baseMinute;
    }

    public void setBaseMinute(String baseMinute) {
        this.baseMinute = baseMinute;
    }

    public String getBaseKilo() {
        return baseKilo;
    }

    public void setBaseKilo(String baseKilo) {
        this.baseKilo = baseKilo;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPathPrice() {
        return pathPrice;
    }

    public void setPathPrice(String pathPrice) {
        this.pathPrice = pathPrice;
    }

    public String getRestDistance() {
        return restDistance;
    }

    public void setRestDistance(String restDistance) {
        this.restDistance = restDistance;
    }

    public String getRestDistancePrice() {
        return restDistancePrice;
    }

    public void setRestDistancePrice(String restDistancePrice) {
        this.restDistancePrice = restDistancePrice;
    }

    public List<PeriodRuleBean> getPeriodRule() {
        return periodRule;
    }

    public void setPeriodRule(List<PeriodRuleBean> periodRule) {
        this.periodRule = periodRule;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDurationPrice() {
        return durationPrice;
    }

    public void setDurationPrice(String durationPrice) {
        this.durationPrice = durationPrice;
    }

    public String getRestDuration() {
        return restDuration;
    }

    public void setRestDuration(String restDuration) {
        this.restDuration = restDuration;
    }

    public String getRestDurationPrice() {
        return restDurationPrice;
    }

    public void setRestDurationPrice(String restDurationPrice) {
        this.restDurationPrice = restDurationPrice;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getWaitFarePrice() {
        return waitFarePrice;
    }

    public void setWaitFarePrice(String waitFarePrice) {
        this.waitFarePrice = waitFarePrice;
    }

    public String getBeyondDistance() {
        return beyondDistance;
    }

    public void setBeyondDistance(String beyondDistance) {
        this.beyondDistance = beyondDistance;
    }

    public String getBeyondPrice() {
        return beyondPrice;
    }

    public void setBeyondPrice(String beyondPrice) {
        this.beyondPrice = beyondPrice;
    }

    public String getHighSpeedPrice() {
        return highSpeedPrice;
    }

    public void setHighSpeedPrice(String highSpeedPrice) {
        this.highSpeedPrice = highSpeedPrice;
    }

    public String getParkingPrice() {
        return parkingPrice;
    }

    public void setParkingPrice(String parkingPrice) {
        this.parkingPrice = parkingPrice;
    }

    public String getRoadPrice() {
        return roadPrice;
    }

    public void setRoadPrice(String roadPrice) {
        this.roadPrice = roadPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /** The distance and time charged in one period of the day. */
    public static class PeriodRuleBean implements Serializable {

        /**
         * startHour and endHour are text, so nothing here checks that they form a valid range or
         * that periods in the list do not overlap.
         */
        private String startHour;
        private String endHour;
        /**
         * This nested PeriodRuleBean is a different type from the one of the same name in
         * PricingRulesBean: it also carries the distance and duration used in the period, and the
         * two cannot be swapped for each other.
         */
        private String distance;
        private String distancePrice;
        private String duration;
        private String timePrice;

        public String getStartHour() {
            return startHour;
        }

        public void setStartHour(String startHour) {
            this.startHour = startHour;
        }

        public String getEndHour() {
            return endHour;
        }

        public void setEndHour(String endHour) {
            this.endHour = endHour;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getDistancePrice() {
            return distancePrice;
        }

        public void setDistancePrice(String distancePrice) {
            this.distancePrice = distancePrice;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getTimePrice() {
            return timePrice;
        }

        public void setTimePrice(String timePrice) {
            this.timePrice = timePrice;
        }
    }
}
