/*
 * Carries one order's data as a flat mutable record: order state, pickup and destination
 * positions, rider and driver details, pricing, distance and time. Each field has a getter and a
 * setter that only read or overwrite it. Nothing validates, converts or links fields, so any
 * consistency between them, such as estimated against actual values, rests with whoever fills and
 * reads the record. Because the class is Serializable, every value stored in it, including those
 * in Object fields, must itself be serializable for an instance to be written out.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

public class ArrivesWayPointBean implements Serializable {

    /**
     * Ids are Strings, so equality must use equals rather than ==, and an id that was never set is
     * null.
     */
    private String id;
    /**
     * The int status and type codes default to 0 when never set, so a real 0 cannot be told apart
     * from an unset value.
     */
    private int orderType;
    /**
     * Fields typed Object accept any value. Readers must check with instanceof before casting, and
     * storing a value that is not Serializable makes writing the whole record fail with
     * NotSerializableException.
     */
    private Object sourceType;
    private int serviceType;
    private int orderStatus;
    private String startAddress;
    /**
     * Coordinates are Strings, so callers must parse them; for example,
     * Double.parseDouble("120.5") gives 120.5. Null text throws NullPointerException and
     * non-numeric text throws NumberFormatException.
     */
    private String startLon;
    private String startLat;
    /**
     * Unlike the String start fields, the destination address and coordinates are Object-typed, so
     * the same parsing cannot be applied without first checking the runtime type.
     */
    private Object destinationAddress;
    private Object destinationLon;
    private Object destinationLat;
    private String userId;
    private String companyId;
    private String userName;
    private String userPhone;
    private String preOrderTime;
    private String orderCreateTime;
    /**
     * This new-destination group is stored apart from the destination fields above, and setting
     * one group leaves the other unchanged.
     */
    private Object destinationNewAddress;
    private Object destinationNewAddressLon;
    private Object destinationNewAddressLat;
    private Object evaluateGrade;
    private Object route;
    /**
     * The way point is a single String, and this class does not interpret any structure inside it.
     */
    private String wayPoint;
    /**
     * Price-related fields mix Object and int types; the int ones hold whole numbers only.
     */
    private Object couponDiscountPrice;
    private Object actualPayPrice;
    private int payStatus;
    private int valuationType;
    private String driverId;
    /**
     * Driver income is an int, so a fractional amount is truncated when converted: (int) 12.5
     * stores 12.
     */
    private int driverIncome;
    private String driverPhone;
    private String driverAvatar;
    private String driverRealName;
    private String vehicleBrand;
    private String carColor;
    private String carNum;
    /**
     * Estimated distance and time are ints with no unit stated here. Their actual counterparts are
     * Object, so the two cannot be compared until the actual values are converted.
     */
    private int estimatedDistance;
    private int estimatedTime;
    private Object actualDistance;
    private Object actualTime;
    private int estimatedPriceDriver;
    private String areaCode;
    private Object orderActualTotalAmount;
    private int freeServicePrice;
    /**
     * The estimated start and destination group has the same shape as the start and destination
     * fields but is stored separately, and this class never keeps the groups in step.
     */
    private String estimatedStartAddress;
    private String estimatedStartLon;
    private String estimatedStartLat;
    private String estimatedDestinationAddress;
    private String estimatedDestinationLon;
    private String estimatedDestinationLat;
    private Object actualDisplayPrice;
    private Object isInvoice;
    /**
     * Timestamps are Strings, and orderEndTime is Object, so ordering them requires parsing.
     * Lexicographic comparison matches time order only when every value uses the same fixed-width
     * format.
     */
    private String driverArriveTime;
    private String orderStartTime;
    private Object orderEndTime;
    /**
     * trid and terminalId are ints and read 0 until set.
     */
    private int trid;
    private int terminalId;
    private Object userBetweenDriverDistance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public Object getSourceType() {
        return sourceType;
    }

    /**
     * Setters store the given reference as is, so a mutable Object passed in is shared with the
     * caller, and later changes to it are visible here.
     */
    public void setSourceType(Object sourceType) {
        this.sourceType = sourceType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStartLon() {
        return startLon;
    }

    public void setStartLon(String startLon) {
        this.startLon = startLon;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public Object getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(Object destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public Object getDestinationLon() {
        return destinationLon;
    }

    public void setDestinationLon(Object destinationLon) {
        this.destinationLon = destinationLon;
    }

    public Object getDestinationLat() {
        return destinationLat;
    }

    public void setDestinationLat(Object destinationLat) {
        this.destinationLat = destinationLat;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The accessors are not in field-declaration order (userName before companyId, carColor and
     * vehicleBrand last). Method order has no effect on behaviour.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getPreOrderTime() {
        return preOrderTime;
    }

    public void setPreOrderTime(String preOrderTime) {
        this.preOrderTime = preOrderTime;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public Object getDestinationNewAddress() {
        return destinationNewAddress;
    }

    public void setDestinationNewAddress(Object destinationNewAddress) {
        this.destinationNewAddress = destinationNewAddress;
    }

    public Object getDestinationNewAddressLon() {
        return destinationNewAddressLon;
    }

    public void setDestinationNewAddressLon(Object destinationNewAddressLon) {
        this.destinationNewAddressLon = destinationNewAddressLon;
    }

    public Object getDestinationNewAddressLat() {
        return destinationNewAddressLat;
    }

    public void setDestinationNewAddressLat(Object destinationNewAddressLat) {
        this.destinationNewAddressLat = destinationNewAddressLat;
    }

    public Object getEvaluateGrade() {
        return evaluateGrade;
    }

    public void setEvaluateGrade(Object evaluateGrade) {
        this.evaluateGrade = evaluateGrade;
    }

    public Object getRoute() {
        return route;
    }

    public void setRoute(Object route) {
        this.route = route;
    }

    public String getWayPoint() {
        return wayPoint;
    }

    public void setWayPoint(String wayPoint) {
        this.wayPoint = wayPoint;
    }

    public Object getCouponDiscountPrice() {
        return couponDiscountPrice;
    }

    public void setCouponDiscountPrice(Object couponDiscountPrice) {
        this.couponDiscountPrice = couponDiscountPrice;
    }

    public Object getActualPayPrice() {
        return actualPayPrice;
    }

    public void setActualPayPrice(Object actualPayPrice) {
        this.actualPayPrice = actualPayPrice;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getValuationType() {
        return valuationType;
    }

    public void setValuationType(int valuationType) {
        this.valuationType = valuationType;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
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

    public String getDriverAvatar() {
        return driverAvatar;
    }

    public void setDriverAvatar(String driverAvatar) {
        this.driverAvatar = driverAvatar;
    }

    public String getDriverRealName() {
        return driverRealName;
    }

    public void setDriverRealName(String driverRealName) {
        this.driverRealName = driverRealName;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public int getEstimatedDistance() {
        return estimatedDistance;
    }

    public void setEstimatedDistance(int estimatedDistance) {
        this.estimatedDistance = estimatedDistance;
    }

    public int getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(int estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public Object getActualDistance() {
        return actualDistance;
    }

    public void setActualDistance(Object actualDistance) {
        this.actualDistance = actualDistance;
    }

    public Object getActualTime() {
        return actualTime;
    }

    public void setActualTime(Object actualTime) {
        this.actualTime = actualTime;
    }

    public int getEstimatedPriceDriver() {
        return estimatedPriceDriver;
    }

    public void setEstimatedPriceDriver(int estimatedPriceDriver) {
        this.estimatedPriceDriver = estimatedPriceDriver;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public Object getOrderActualTotalAmount() {
        return orderActualTotalAmount;
    }

    public void setOrderActualTotalAmount(Object orderActualTotalAmount) {
        this.orderActualTotalAmount = orderActualTotalAmount;
    }

    public int getFreeServicePrice() {
        return freeServicePrice;
    }

    public void setFreeServicePrice(int freeServicePrice) {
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

    public String getEstimatedDestinationLat() {
        return estimatedDestinationLat;
    }

    public void setEstimatedDestinationLat(String estimatedDestinationLat) {
        this.estimatedDestinationLat = estimatedDestinationLat;
    }

    public Object getActualDisplayPrice() {
        return actualDisplayPrice;
    }

    public void setActualDisplayPrice(Object actualDisplayPrice) {
        this.actualDisplayPrice = actualDisplayPrice;
    }

    public Object getIsInvoice() {
        return isInvoice;
    }

    public void setIsInvoice(Object isInvoice) {
        this.isInvoice = isInvoice;
    }

    public String getDriverArriveTime() {
        return driverArriveTime;
    }

    public void setDriverArriveTime(String driverArriveTime) {
        this.driverArriveTime = driverArriveTime;
    }

    public String getOrderStartTime() {
        return orderStartTime;
    }

    public void setOrderStartTime(String orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    public Object getOrderEndTime() {
        return orderEndTime;
    }

    public void setOrderEndTime(Object orderEndTime) {
        this.orderEndTime = orderEndTime;
    }

    public int getTrid() {
        return trid;
    }

    public void setTrid(int trid) {
        this.trid = trid;
    }

    public int getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(int terminalId) {
        this.terminalId = terminalId;
    }

    /**
     * Returns the raw Object, which is null until set. Callers must cast it to whatever runtime
     * type was stored.
     */
    public Object getUserBetweenDriverDistance() {
        return userBetweenDriverDistance;
    }

    public void setUserBetweenDriverDistance(Object userBetweenDriverDistance) {
        this.userBetweenDriverDistance = userBetweenDriverDistance;
    }

    /**
     * These two accessor pairs sit apart from the other driver and vehicle accessors but behave
     * exactly like them.
     */
    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

}
