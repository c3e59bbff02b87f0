/*
 * Holds a fare breakdown as a flat set of amounts, distances and durations, together with two
 * lists of nested rule objects, one per time period and one per tag. The block comments list
 * sample key and value pairs whose keys match the field names. Every value except payStatus is a
 * String, so nothing here parses, rounds or sums amounts; a caller doing arithmetic has to parse
 * each one and handle null or non-numeric text. The nested PeriodRuleBean and TagRuleBean are
 * Serializable as well, which Java serialization of the outer object needs as soon as either list
 * holds elements.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so changing the members changes the derived one, and instances
 * serialized before the change no longer read back.
 */
public class PassengerFeeDetailBean implements Serializable {

    /**
     * baseKilo : 3.26
     * baseMinute : 12
     * basePeriod : 20:26:17-8:00
     * basePrice : 5.07
     * beyondDistance : 20
     * beyondPrice : 8.5
     * couponPrice : 0
     * totalPrice : 1
     * duePrice : 8.51
     * duration : 79
     * durationPrice : 6
     * highSpeedPrice : 0
     * lowestPrice : 0
     * parkingPrice : 0.23
     * path : 20
     * pathPrice : 25
     * periodRule : []
     * payStatus: 0,
     * restDistance : 17.35
     * restDistancePrice : 8.33
     * restDuration : 60
     * restDurationPrice : 12
     * roadPrice : 0
     * servicePrice : 0
     * supplementPrice : 0
     * tagRule : []
     * totalDistance : 3.32
     * totalTime : 12
     * waitFarePrice : 0
     * waitFee : 0.22
     * waitTime : 14
     */

    private String baseKilo;
    /**
     * Values are kept exactly as received; the sample shows basePeriod holding a time range while
     * neighbouring fields hold decimals, so the string fields do not share one format.
     */
    private String baseMinute;
    private String basePeriod;
    private String basePrice;
    private String beyondDistance;
    private String beyondPrice;
    private String couponPrice;
    /**
     * totalPrice and duePrice are stored as given; neither is computed here from the itemised
     * fields, so they may disagree with the sum of the parts.
     */
    private String totalPrice;
    private String duePrice;
    private String duration;
    private String durationPrice;
    private String highSpeedPrice;
    private String lowestPrice;
    private String parkingPrice;
    private String path;
    private String pathPrice;
    private String restDistance;
    private String restDistancePrice;
    private String restDuration;
    private String restDurationPrice;
    private String roadPrice;
    private String servicePrice;
    private String supplementPrice;
    private String totalDistance;
    private String totalTime;
    private String waitFarePrice;
    private String waitFee;
    private String waitTime;
    /**
     * The only int field, so it reads 0 when never set, while every String field reads null.
     */
    private int payStatus;
    /**
     * The sample shows both lists as empty arrays, but either field is null until a setter runs,
     * so callers must check before iterating.
     */
    private List<PeriodRuleBean> periodRule;
    private List<TagRuleBean> tagRule;

    /**
     * Not among the sample keys above; it stays null unless set explicitly.
     */
    private String basicTotalPrice;

    public String getBasicTotalPrice() {
        return basicTotalPrice;
    }

    public void setBasicTotalPrice(String basicTotalPrice) {
        this.basicTotalPrice = basicTotalPrice;
    }

    public String getBaseKilo() {
        return baseKilo;
    }

    public void setBaseKilo(String baseKilo) {
        this.baseKilo = baseKilo;
    }

    public String getBaseMinute() {
        return baseMinute;
    }

    public void setBaseMinute(String baseMinute) {
        this.baseMinute = baseMinute;
    }

    public String getBasePeriod() {
        return basePeriod;
    }

    public void setBasePeriod(String basePeriod) {
        this.basePeriod = basePeriod;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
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

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getDuePrice() {
        return duePrice;
    }

    public void setDuePrice(String duePrice) {
        this.duePrice = duePrice;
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

    public String getHighSpeedPrice() {
        return highSpeedPrice;
    }

    public void setHighSpeedPrice(String highSpeedPrice) {
        this.highSpeedPrice = highSpeedPrice;
    }

    public String getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(String lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public String getParkingPrice() {
        return parkingPrice;
    }

    public void setParkingPrice(String parkingPrice) {
        this.parkingPrice = parkingPrice;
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

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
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

    public String getRoadPrice() {
        return roadPrice;
    }

    public void setRoadPrice(String roadPrice) {
        this.roadPrice = roadPrice;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getSupplementPrice() {
        return supplementPrice;
    }

    public void setSupplementPrice(String supplementPrice) {
        this.supplementPrice = supplementPrice;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getWaitFarePrice() {
        return waitFarePrice;
    }

    public void setWaitFarePrice(String waitFarePrice) {
        this.waitFarePrice = waitFarePrice;
    }

    public String getWaitFee() {
        return waitFee;
    }

    public void setWaitFee(String waitFee) {
        this.waitFee = waitFee;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the returned list
     * show up in this object.
     */
    public List<PeriodRuleBean> getPeriodRule() {
        return periodRule;
    }

    /**
     * Stores the caller's list by reference; Java serialization of this object succeeds only if
     * that list implementation and every element it holds are serializable.
     */
    public void setPeriodRule(List<PeriodRuleBean> periodRule) {
        this.periodRule = periodRule;
    }

    public List<TagRuleBean> getTagRule() {
        return tagRule;
    }

    public void setTagRule(List<TagRuleBean> tagRule) {
        this.tagRule = tagRule;
    }

    /**
     * One pricing rule per time window; startHour and endHour stay strings, so this class neither
     * compares windows nor orders or validates them.
     */
    public static class PeriodRuleBean implements Serializable {
        /**
         * distance : 65
         * distancePrice : 50.22
         * duration : 14
         * endHour : 00:59:59
         * startHour : 00:00:00
         * timePrice : 6.86
         */

        private String distance;
        /**
         * Every value is a string, and this duration is separate from the outer class's duration
         * field; nothing links the two.
         */
        private String distancePrice;
        private String duration;
        private String endHour;
        private String startHour;
        private String timePrice;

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

        public String getEndHour() {
            return endHour;
        }

        public void setEndHour(String endHour) {
            this.endHour = endHour;
        }

        public String getStartHour() {
            return startHour;
        }

        public void setStartHour(String startHour) {
            this.startHour = startHour;
        }

        public String getTimePrice() {
            return timePrice;
        }

        public void setTimePrice(String timePrice) {
            this.timePrice = timePrice;
        }
    }

    /**
     * Pairs a tag name with a tag price string; looking up or summing tag prices is left to the
     * caller.
     */
    public static class TagRuleBean implements Serializable {
        /**
         * tagName : 尊贵
         * tagPrice : 0
         */

        private String tagName;
        /**
         * The price stays text even when it is "0" as in the sample, so a caller must parse it
         * before adding it to other amounts.
         */
        private String tagPrice;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getTagPrice() {
            return tagPrice;
        }

        public void setTagPrice(String tagPrice) {
            this.tagPrice = tagPrice;
        }
    }
}
