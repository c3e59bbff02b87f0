/*
 * Holds a vehicle record's full document set as one flat bag of properties. It covers registration
 * and driving-licence details, a platform certificate, and three insurance policies (commercial,
 * compulsory traffic and liability), each with its own company, start and end dates, plate and
 * photo. Every getter returns its field as stored and every setter overwrites it with no
 * validation, so fields never influence each other and can be filled in any order. All values are
 * strings except id and seatsNum, which are primitive ints and therefore read 0 when unset.
 */
package com.galvania.yc.driver.ui.bean.documents;

import java.io.Serializable;

public class ReplaceCarInfoBean implements Serializable {
    /**
     * carColor : 车身颜色
     * carPhoto : 车身证件照
     * commericalInsuranceCompany : 商业保险保险公司
     * commericalInsuranceOff : 商业险过期时间
     * commericalInsuranceOn : 商业险开始时间
     * commericalInsurancePhoto : 商业保险证件照
     * commericalLicensePlate : 商业保险车牌号
     * compulsoryLicensePlate : 交强险车牌号
     * compulsoryTrafficInsuranceCompany : 交强险保险公司
     * compulsoryTrafficInsuranceOff : 交强险过期时间
     * compulsoryTrafficInsuranceOn : 交强险开始时间
     * compulsoryTrafficInsurancePhoto : 交强险证件照
     * drivingLicenseIssuanceTime : 行驶证发证日期
     * drivingLicenseRegistrationTime : 行驶证初次登档日期
     * drivingPermitDeputyPage : 行驶证副页
     * drivingPermitPhoto : 道路运输证
     * engineNumber : 发动机号
     * id : 主键id
     * liabilityInsuranceCompany : 责任险保险公司
     * liabilityInsuranceOff : 责任险过期时间
     * liabilityInsuranceOn : 责任险开始时间
     * liabilityInsurancePhoto : 责任险证件照
     * liabilityLicensePlate : 责任险车牌号
     * licensePlate : 车牌
     * onlineHailingCertificateFistOn : 网络约车平台证明初次发证日期
     * onlineHailingCertificateMechanism : 网络约车平台证明发证机关
     * onlineHailingCertificateOff : 网络约车平台证明过期时间
     * onlineHailingCertificateOn : 网络约车平台证明发证日期
     * onlineHailingCertificatePhoto : 网络约车平台证明证件照
     * onlineHailingCertificationNumber : 网络约车平台证明编号
     * ownerName : 车主姓名
     * seatsNum : 座位数
     * useNature : 使用性质
     * vehicleBrand : 车辆品牌
     * vehicleIdentificationNumber : 车辆识别码VIN
     * vehicleType : 车辆类型
     */

    private String carColor;
    /**
     * The photo fields in this class hold strings, not image bytes, and come back from their
     * getters unchanged.
     */
    private String carPhoto;
    /**
     * Each insurance kind has separate company, date, plate and photo fields. Setting one policy's
     * plate never touches licensePlate or another policy's plate, so these values can disagree.
     */
    private String commericalInsuranceCompany;
    /**
     * Every On and Off pair here is a raw string, with no parsing or start-before-end check
     * between them.
     */
    private String commericalInsuranceOff;
    private String commericalInsuranceOn;
    private String commericalInsurancePhoto;
    private String commericalLicensePlate;
    private String compulsoryLicensePlate;
    private String compulsoryTrafficInsuranceCompany;
    private String compulsoryTrafficInsuranceOff;
    private String compulsoryTrafficInsuranceOn;
    private String compulsoryTrafficInsurancePhoto;
    /**
     * The issuance and registration dates are free strings; nothing relates them to each other.
     */
    private String drivingLicenseIssuanceTime;
    private String drivingLicenseRegistrationTime;
    private String drivingPermitDeputyPage;
    private String drivingPermitPhoto;
    private String engineNumber;
    /**
     * id is a primitive int, so an unset record reads 0 rather than the null that the driver
     * beans' Integer id gives.
     */
    private int id;
    private String liabilityInsuranceCompany;
    private String liabilityInsuranceOff;
    private String liabilityInsuranceOn;
    private String liabilityInsurancePhoto;
    private String liabilityLicensePlate;
    private String licensePlate;
    /**
     * The platform certificate group parallels the certificate fields in DriverOnlineBean, but the
     * names differ, so copying between the two classes must map each field by hand.
     */
    private String onlineHailingCertificateFistOn;
    private String onlineHailingCertificateMechanism;
    private String onlineHailingCertificateOff;
    private String onlineHailingCertificateOn;
    private String onlineHailingCertificatePhoto;
    private String onlineHailingCertificationNumber;
    private String ownerName;
    /**
     * seatsNum is a primitive int: it reads 0 when unset and accepts any int.
     */
    private int seatsNum;
    /**
     * useNature and vehicleType are free strings; no allowed set of values is enforced here.
     */
    private String useNature;
    private String vehicleBrand;
    /**
     * The identification number is kept exactly as set, with no length or character check.
     */
    private String vehicleIdentificationNumber;
    private String vehicleType;

    public String getCarColor() {
        return carColor;
    }

    /**
     * Accepts null, which getCarColor then returns as is.
     */
    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getCarPhoto() {
        return carPhoto;
    }

    public void setCarPhoto(String carPhoto) {
        this.carPhoto = carPhoto;
    }

    public String getCommericalInsuranceCompany() {
        return commericalInsuranceCompany;
    }

    public void setCommericalInsuranceCompany(String commericalInsuranceCompany) {
        this.commericalInsuranceCompany = commericalInsuranceCompany;
    }

    public String getCommericalInsuranceOff() {
        return commericalInsuranceOff;
    }

    public void setCommericalInsuranceOff(String commericalInsuranceOff) {
        this.commericalInsuranceOff = commericalInsuranceOff;
    }

    public String getCommericalInsuranceOn() {
        return commericalInsuranceOn;
    }

    public void setCommericalInsuranceOn(String commericalInsuranceOn) {
        this.commericalInsuranceOn = commericalInsuranceOn;
    }

    public String getCommericalInsurancePhoto() {
        return commericalInsurancePhoto;
    }

    public void setCommericalInsurancePhoto(String commericalInsurancePhoto) {
        this.commericalInsurancePhoto = commericalInsurancePhoto;
    }

    public String getCommericalLicensePlate() {
        return commericalLicensePlate;
    }

    public void setCommericalLicensePlate(String commericalLicensePlate) {
        this.commericalLicensePlate = commericalLicensePlate;
    }

    public String getCompulsoryLicensePlate() {
        return compulsoryLicensePlate;
    }

    public void setCompulsoryLicensePlate(String compulsoryLicensePlate) {
        this.compulsoryLicensePlate = compulsoryLicensePlate;
    }

    public String getCompulsoryTrafficInsuranceCompany() {
        return compulsoryTrafficInsuranceCompany;
    }

    public void setCompulsoryTrafficInsuranceCompany(String compulsoryTrafficInsuranceCompany) {
        this.compulsoryTrafficInsuranceCompany = compulsoryTrafficInsuranceCompany;
    }

    public String getCompulsoryTrafficInsuranceOff() {
        return compulsoryTrafficInsuranceOff;
    }

    /**
     * Stored without comparing against the start date. For example, an Off value earlier than the
     * On value is kept unchanged.
     */
    public void setCompulsoryTrafficInsuranceOff(String compulsoryTrafficInsuranceOff) {
        this.compulsoryTrafficInsuranceOff = compulsoryTrafficInsuranceOff;
    }

    public String getCompulsoryTrafficInsuranceOn() {
        return compulsoryTrafficInsuranceOn;
    }

    public void setCompulsoryTrafficInsuranceOn(String compulsoryTrafficInsuranceOn) {
        this.compulsoryTrafficInsuranceOn = compulsoryTrafficInsuranceOn;
    }

    public String getCompulsoryTrafficInsurancePhoto() {
        return compulsoryTrafficInsurancePhoto;
    }

    public void setCompulsoryTrafficInsurancePhoto(String compulsoryTrafficInsurancePhoto) {
        this.compulsoryTrafficInsurancePhoto = compulsoryTrafficInsurancePhoto;
    }

    public String getDrivingLicenseIssuanceTime() {
        return drivingLicenseIssuanceTime;
    }

    public void setDrivingLicenseIssuanceTime(String drivingLicenseIssuanceTime) {
        this.drivingLicenseIssuanceTime = drivingLicenseIssuanceTime;
    }

    public String getDrivingLicenseRegistrationTime() {
        return drivingLicenseRegistrationTime;
    }

    public void setDrivingLicenseRegistrationTime(String drivingLicenseRegistrationTime) {
        this.drivingLicenseRegistrationTime = drivingLicenseRegistrationTime;
    }

    public String getDrivingPermitDeputyPage() {
        return drivingPermitDeputyPage;
    }

    public void setDrivingPermitDeputyPage(String drivingPermitDeputyPage) {
        this.drivingPermitDeputyPage = drivingPermitDeputyPage;
    }

    public String getDrivingPermitPhoto() {
        return drivingPermitPhoto;
    }

    public void setDrivingPermitPhoto(String drivingPermitPhoto) {
        this.drivingPermitPhoto = drivingPermitPhoto;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    /**
     * Returns 0 for a record whose id was never set, so that case cannot be told apart from an
     * explicit id of 0.
     */
    public int getId() {
        return id;
    }

    /**
     * Takes an int, so passing a null Integer, such as an unset id copied from DriverOnlineBean,
     * throws NullPointerException at the call.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getLiabilityInsuranceCompany() {
        return liabilityInsuranceCompany;
    }

    public void setLiabilityInsuranceCompany(String liabilityInsuranceCompany) {
        this.liabilityInsuranceCompany = liabilityInsuranceCompany;
    }

    public String getLiabilityInsuranceOff() {
        return liabilityInsuranceOff;
    }

    public void setLiabilityInsuranceOff(String liabilityInsuranceOff) {
        this.liabilityInsuranceOff = liabilityInsuranceOff;
    }

    public String getLiabilityInsuranceOn() {
        return liabilityInsuranceOn;
    }

    /**
     * Overwrites only the liability start date; the liability end date and the other policies'
     * dates are left as they were.
     */
    public void setLiabilityInsuranceOn(String liabilityInsuranceOn) {
        this.liabilityInsuranceOn = liabilityInsuranceOn;
    }

    public String getLiabilityInsurancePhoto() {
        return liabilityInsurancePhoto;
    }

    public void setLiabilityInsurancePhoto(String liabilityInsurancePhoto) {
        this.liabilityInsurancePhoto = liabilityInsurancePhoto;
    }

    public String getLiabilityLicensePlate() {
        return liabilityLicensePlate;
    }

    public void setLiabilityLicensePlate(String liabilityLicensePlate) {
        this.liabilityLicensePlate = liabilityLicensePlate;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    /**
     * Changes only the vehicle plate. The commercial, compulsory and liability plate fields keep
     * their own values.
     */
    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getOnlineHailingCertificateFistOn() {
        return onlineHailingCertificateFistOn;
    }

    public void setOnlineHailingCertificateFistOn(String onlineHailingCertificateFistOn) {
        this.onlineHailingCertificateFistOn = onlineHailingCertificateFistOn;
    }

    public String getOnlineHailingCertificateMechanism() {
        return onlineHailingCertificateMechanism;
    }

    public void setOnlineHailingCertificateMechanism(String onlineHailingCertificateMechanism) {
        this.onlineHailingCertificateMechanism = onlineHailingCertificateMechanism;
    }

    public String getOnlineHailingCertificateOff() {
        return onlineHailingCertificateOff;
    }

    public void setOnlineHailingCertificateOff(String onlineHailingCertificateOff) {
        this.onlineHailingCertificateOff = onlineHailingCertificateOff;
    }

    public String getOnlineHailingCertificateOn() {
        return onlineHailingCertificateOn;
    }

    public void setOnlineHailingCertificateOn(String onlineHailingCertificateOn) {
        this.onlineHailingCertificateOn = onlineHailingCertificateOn;
    }

    public String getOnlineHailingCertificatePhoto() {
        return onlineHailingCertificatePhoto;
    }

    /**
     * Stores the certificate photo string as given; an empty or null value is accepted.
     */
    public void setOnlineHailingCertificatePhoto(String onlineHailingCertificatePhoto) {
        this.onlineHailingCertificatePhoto = onlineHailingCertificatePhoto;
    }

    public String getOnlineHailingCertificationNumber() {
        return onlineHailingCertificationNumber;
    }

    public void setOnlineHailingCertificationNumber(String onlineHailingCertificationNumber) {
        this.onlineHailingCertificationNumber = onlineHailingCertificationNumber;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * A result of 0 means either unset or explicitly zero; the bean keeps no flag telling which.
     */
    public int getSeatsNum() {
        return seatsNum;
    }

    /**
     * There is no range check. For example, setSeatsNum(-1) is stored and getSeatsNum then returns
     * -1.
     */
    public void setSeatsNum(int seatsNum) {
        this.seatsNum = seatsNum;
    }

    public String getUseNature() {
        return useNature;
    }

    public void setUseNature(String useNature) {
        this.useNature = useNature;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleIdentificationNumber() {
        return vehicleIdentificationNumber;
    }

    /**
     * Stored without trimming or case change, so "abc " and "ABC" remain distinct values.
     */
    public void setVehicleIdentificationNumber(String vehicleIdentificationNumber) {
        this.vehicleIdentificationNumber = vehicleIdentificationNumber;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    /**
     * The last setter follows the same rule as every other: no validation, and the last value set
     * wins.
     */
    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }
}
