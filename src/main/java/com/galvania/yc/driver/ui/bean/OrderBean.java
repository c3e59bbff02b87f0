/*
 * Holds one ride order as a flat set of fields with plain getters and setters, plus six derived
 * getters that choose the actual trip coordinates and addresses when present and otherwise fall
 * back to the estimated ones. The derived getters read only through the plain getters, so
 * overriding a getter also changes what its fallback sees. No field is checked or converted on
 * set: coordinates and times stay strings, and many amounts and status codes are ints that read 0
 * when never set. Being Serializable, an instance is written whole by Java serialization, which
 * needs every field value to be serializable too.
 */
package com.galvania.yc.driver.ui.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class members; adding, removing or
 * retyping a member changes it, and instances serialized before the change then fail to read back
 * with InvalidClassException.
 */
public class OrderBean implements Serializable {

    /**
     * Stored as a single string; this class neither parses nor splits it.
     */
    private String wayPoint;//途经点
    private String vehicleBrand;//行驶证品牌类型


    /**
     * Boxed Integer rather than int, so it stays null when never set, and unboxing it into an int
     * at a caller throws NullPointerException in that case.
     */
    private Integer freeServicePrice;//  司机到达上车点增值费用


    /**
     * The estimated start and destination fields are the fallbacks returned by the getReal getters
     * below when the matching actual value is null or empty; estimatedDestinationLat is declared
     * further down with the other fields.
     */
    private String estimatedStartAddress;//预估起点
    /**
     * Coordinates are kept as strings with no range or format check, so "31.2" and "abc" are
     * stored alike and any parsing falls to the caller.
     */
    private String estimatedStartLon;
    private String estimatedStartLat;
    private String estimatedDestinationAddress;//预估终点
    private String estimatedDestinationLon;

    public String getWayPoint() {
        return wayPoint;
    }

    public void setWayPoint(String wayPoint) {
        this.wayPoint = wayPoint;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public Integer getFreeServicePrice() {
        return freeServicePrice;
    }

    public void setFreeServicePrice(Integer freeServicePrice) {
        this.freeServicePrice = freeServicePrice;
    }

    public String getEstimatedStartAddress() {
        return estimatedStartAddress;
    }

    public void setEstimatedStartAddress(String estimatedStartAddress) {
        this.estimatedStartAddress = estimatedStartAddress;
    }

    public String getEstimatedStartLon() {
        return estimatedStartLon;
    }

    public void setEstimatedStartLon(String estimatedStartLon) {
        this.estimatedStartLon = estimatedStartLon;
    }

    public String getEstimatedStartLat() {
        return estimatedStartLat;
    }

    public void setEstimatedStartLat(String estimatedStartLat) {
        this.estimatedStartLat = estimatedStartLat;
    }

    public String getEstimatedDestinationAddress() {
        return estimatedDestinationAddress;
    }

    public void setEstimatedDestinationAddress(String estimatedDestinationAddress) {
        this.estimatedDestinationAddress = estimatedDestinationAddress;
    }

    public String getEstimatedDestinationLon() {
        return estimatedDestinationLon;
    }

    public void setEstimatedDestinationLon(String estimatedDestinationLon) {
        this.estimatedDestinationLon = estimatedDestinationLon;
    }

    /**
     * Primitive ints read 0 when a value was never set, so for these fields 0 cannot be told apart
     * from an absent value.
     */
    private int actualPayPrice;
    private String areaCode;
    private String carNum;
    private int companyId;
    private int couponDiscountPrice;
    /**
     * Actual destination address, preferred by getRealEndAddress over estimatedDestinationAddress.
     */
    private String destinationAddress;
    private String destinationLat;
    private String destinationLon;
    /**
     * destinationNewAddress and its two coordinates are not read by getRealEndAddress,
     * getRealEndLat or getRealEndLon, so setting only these leaves those results unchanged.
     */
    private String destinationNewAddress;
    private String destinationNewAddressLat;
    private String destinationNewAddressLon;
    /**
     * Time values are plain strings; nothing in this class parses them or applies a time zone.
     */
    private String driverArriveTime;
    private String driverAvatar;
    private int driverId;
    private int driverIncome;
    private String driverPhone;
    private String driverRealName;
    /**
     * Declared apart from its estimated siblings but used the same way, as the value getRealEndLat
     * falls back to.
     */
    private String estimatedDestinationLat;
    private int estimatedDistance;
    private int estimatedPrice;
    private int estimatedPriceDriver;
    private int estimatedTime;
    private int evaluateGrade;
    /**
     * The order id is a String here while driverId and companyId are ints, so ids are compared
     * differently depending on the field.
     */
    private String id;
    private int isInvoice;
    private int orderActualTotalAmount;
    private String orderCreateTime;
    private String orderEndTime;
    private String orderStartTime;
    /**
     * Status, type and source codes are raw ints; this class defines no constants and checks no
     * allowed range for them.
     */
    private int orderStatus;
    private int orderType;

    private int payStatus;
    private String preOrderTime;
    private int serviceType;
    private int sourceType;
    /**
     * Actual start address, preferred by getRealStartAddress over estimatedStartAddress.
     */
    private String startAddress;
    private String startLat;
    private String startLon;
    /**
     * Typed int here, whereas ProcessingOrderBean keeps its trid as an Object that can be null.
     */
    private int trid;
    /**
     * The only double field; it is stored and returned as given, with no unit conversion.
     */
    private double userBetweenDriverDistance;

    public double getUserBetweenDriverDistance() {
        return userBetweenDriverDistance;
    }

    public void setUserBetweenDriverDistance(double userBetweenDriverDistance) {
        this.userBetweenDriverDistance = userBetweenDriverDistance;
    }

    private String userId;
    private String userPhone;
    private String userName;
    private int valuationType;

    /**
     * Returns the stored flag as is; a flag that was never set also reads 0, which is the same
     * value the comment below gives for not yet reached.
     */
    public int getIsUpToPreTime() {
        return isUpToPreTime;
    }

    public void setIsUpToPreTime(int isUpToPreTime) {
        this.isUpToPreTime = isUpToPreTime;
    }

    //是否到达预约时间,0未到达，1已到达
    private int isUpToPreTime;

    public int getActualPayPrice() {
        return actualPayPrice;
    }

    public void setActualPayPrice(int actualPayPrice) {
        this.actualPayPrice = actualPayPrice;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getCouponDiscountPrice() {
        return couponDiscountPrice;
    }

    public void setCouponDiscountPrice(int couponDiscountPrice) {
        this.couponDiscountPrice = couponDiscountPrice;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public String getDestinationLat() {
        return destinationLat;
    }

    public void setDestinationLat(String destinationLat) {
        this.destinationLat = destinationLat;
    }

    public String getDestinationLon() {
        return destinationLon;
    }

    public void setDestinationLon(String destinationLon) {
        this.destinationLon = destinationLon;
    }

    public String getDestinationNewAddress() {
        return destinationNewAddress;
    }

    public void setDestinationNewAddress(String destinationNewAddress) {
        this.destinationNewAddress = destinationNewAddress;
    }

    public String getDestinationNewAddressLon() {
        return destinationNewAddressLon;
    }

    public void setDestinationNewAddressLon(String destinationNewAddressLon) {
        this.destinationNewAddressLon = destinationNewAddressLon;
    }

    public String getDestinationNewAddressLat() {
        return destinationNewAddressLat;
    }

    public void setDestinationNewAddressLat(String destinationNewAddressLat) {
        this.destinationNewAddressLat = destinationNewAddressLat;
    }

    public String getDriverArriveTime() {
        return driverArriveTime;
    }

    public void setDriverArriveTime(String driverArriveTime) {
        this.driverArriveTime = driverArriveTime;
    }

    public String getDriverAvatar() {
        return driverAvatar;
    }

    public void setDriverAvatar(String driverAvatar) {
        this.driverAvatar = driverAvatar;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public int getDriverIncome() {
        return driverIncome;
    }

    public void setDriverIncome(int driverIncome) {
        this.driverIncome = driverIncome;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverRealName() {
        return driverRealName;
    }

    public void setDriverRealName(String driverRealName) {
        this.driverRealName = driverRealName;
    }

    public String getEstimatedDestinationLat() {
        return estimatedDestinationLat;
    }

    public void setEstimatedDestinationLat(String estimatedDestinationLat) {
        this.estimatedDestinationLat = estimatedDestinationLat;
    }

    public int getEstimatedDistance() {
        return estimatedDistance;
    }

    public void setEstimatedDistance(int estimatedDistance) {
        this.estimatedDistance = estimatedDistance;
    }

    public int getEstimatedPrice() {
        return estimatedPrice;
    }

    public void setEstimatedPrice(int estimatedPrice) {
        this.estimatedPrice = estimatedPrice;
    }

    public int getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(int estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public int getEvaluateGrade() {
        return evaluateGrade;
    }

    public void setEvaluateGrade(int evaluateGrade) {
        this.evaluateGrade = evaluateGrade;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsInvoice() {
        return isInvoice;
    }

    public void setIsInvoice(int isInvoice) {
        this.isInvoice = isInvoice;
    }

    public int getOrderActualTotalAmount() {
        return orderActualTotalAmount;
    }

    public void setOrderActualTotalAmount(int orderActualTotalAmount) {
        this.orderActualTotalAmount = orderActualTotalAmount;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getOrderEndTime() {
        return orderEndTime;
    }

    public void setOrderEndTime(String orderEndTime) {
        this.orderEndTime = orderEndTime;
    }

    public String getOrderStartTime() {
        return orderStartTime;
    }

    public void setOrderStartTime(String orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getPreOrderTime() {
        return preOrderTime;
    }

    public void setPreOrderTime(String preOrderTime) {
        this.preOrderTime = preOrderTime;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLon() {
        return startLon;
    }

    public void setStartLon(String startLon) {
        this.startLon = startLon;
    }

    public int getTrid() {
        return trid;
    }

    public void setTrid(int trid) {
        this.trid = trid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getValuationType() {
        return valuationType;
    }

    public void setValuationType(int valuationType) {
        this.valuationType = valuationType;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either case returns the estimated
     * latitude: startLat "" with estimatedStartLat "30.5" gives "30.5", while startLat "30.6"
     * gives "30.6". The fallback is returned without a check of its own, so it can itself be null
     * or empty.
     */
    public String getRealStartLat() {
        if (TextUtils.isEmpty(getStartLat()) || getStartLat() == null) {
            return getEstimatedStartLat();
        } else {
            return getStartLat();
        }

    }

    /**
     * Makes the same choice as getRealStartLat with the test inverted: a non-empty startLon wins,
     * otherwise estimatedStartLon is returned even if it is null.
     */
    public String getRealStartLon() {
        if (!TextUtils.isEmpty(getStartLon()) && getStartLon() != null) {
            return getStartLon();
        } else {
            return getEstimatedStartLon();
        }

    }

    /**
     * Each coordinate is chosen on its own, so when destinationLat is set but destinationLon is
     * empty the pair from getRealEndLat and getRealEndLon mixes an actual latitude with an
     * estimated longitude.
     */
    public String getRealEndLat() {
        if (TextUtils.isEmpty(getDestinationLat()) || getDestinationLat() == null) {
            return getEstimatedDestinationLat();
        } else {

            return getDestinationLat();
        }
    }

    /**
     * Returns destinationLon unless it is null or "", in which case estimatedDestinationLon is
     * returned unchecked.
     */
    public String getRealEndLon() {
        if (TextUtils.isEmpty(getDestinationLon()) || getDestinationLon() == null) {
            return getEstimatedDestinationLon();
        } else {
            return getDestinationLon();
        }
    }

    /**
     * The address is chosen apart from the coordinates: an empty startAddress with a set startLat
     * gives the estimated address next to actual coordinates.
     */
    public String getRealStartAddress() {
        if (TextUtils.isEmpty(getStartAddress()) || getStartAddress() == null) {
            return getEstimatedStartAddress();
        } else {
            return getStartAddress();
        }
    }

    /**
     * Has no else branch, yet gives the same result as the other getReal getters: a null or empty
     * destinationAddress returns the estimate through the early return, and any other value falls
     * through to return destinationAddress.
     */
    public String getRealEndAddress() {
        if (TextUtils.isEmpty(getDestinationAddress()) || getDestinationAddress() == null) {
            return getEstimatedDestinationAddress();
        }
        return getDestinationAddress();
    }

    /**
     * Kept separately from estimatedPrice; nothing here derives one from the other or keeps them
     * in step.
     */
    public int getEstimatedPriceDriver() {
        return estimatedPriceDriver;
    }

    public void setEstimatedPriceDriver(int estimatedPriceDriver) {
        this.estimatedPriceDriver = estimatedPriceDriver;
    }
}
