/*
 * Collects the car's online-hailing operating permit and the driver's online-hailing qualification
 * certificate (two photos, certificate numbers, issuing bodies, seat count, color and validity
 * dates) and submits them together with vehicle and company data forwarded through the launching
 * Intent. init reads those extras and, when a CarCertifyBean is passed, prefills the form and
 * either locks or unlocks it according to the bean's state. Each photo card opens a full-screen
 * popup whose result callback hands the picked image to imageZips, which compresses it with Luban
 * and uploads it through the presenter. upPhotoResult then stores the returned path in the slot
 * chosen by selectType, which is set just before each upload. The next button validates the form,
 * then either opens JoinInsuranceInfoActivity directly for pending or approved records, or submits
 * and opens it from carCertifyResult on success.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.api.Api;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.contract.AuthContract;
import com.galvania.yc.driver.presenter.AuthPresenter;
import com.galvania.yc.driver.ui.bean.CarCertifyBean;
import com.galvania.yc.driver.ui.bean.audit.AuditFalseBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.GlideUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.MyUnitDateFormatter;
import com.galvania.yc.driver.utils.RequestBodyUtil;
import com.galvania.yc.driver.utils.SpeechUtil.DateUtils;
import com.galvania.yc.driver.view.CustomFullScreenPopup;
import com.tencent.mmkv.MMKV;

import io.reactivex.ObservableTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.MultipartBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 加入网约车 车辆资格信息
 **/
public class JoinCarQualificationActivity extends BaseActivity<AuthContract.View, AuthContract.Presenter> implements View.OnClickListener, AuthContract.View {
    /**
     * Read on submit in this order: the car permit's number, issuing body, seat count and color,
     * then the driver certificate's number and issuing body.
     */
    private EditText etCarZNum, etCarJg, etCarWei, etCarColor, etPeopleZNum, etPeopleJg;
    /**
     * Date texts are written only by onYearMonthDay or by prefill; tvPeopleSelectFirst carries the
     * value sent as onlineHailingCertificateFirstOn.
     */
    private TextView tvCarSelectStart, tvCarSelectEnd, tvPeopleSelectEnd, tvPeopleSelectFirst, tvPeopleSelectStart;
    private ImageView ivCarCard, ivPeopleCard;
    /**
     * Each popup is created anew on every card click and is destroyed when dismissed.
     */
    private BasePopupView popupView, popupView2;
    /**
     * Built in init only when the record's state is neither 0, 1 nor 3, and passed to
     * AuditActivity from the audit row.
     */
    private AuditFalseBean auditFalseBean;

    /**
     * Vehicle, company and licence values from earlier steps, read from Intent extras and copied
     * unchanged into the submit map; an absent extra leaves the field null.
     */
    private String companyId;
    private String cityCode;
    private String cityName;
    private String companyName;
    private String drivingLicenseIssuanceTime;
    private String drivingLicenseRegistrationTime;
    private String drivingPermitDeputyPage;
    private String drivingPermitPhoto;
    private String engineNumber;
    private String licensePlate;
    private String ownerName;
    private String vehicleType;
    private String vehicleBrand;
    private String useNature;
    private String vehicleIdentificationNumber;
    private String carPhoto;

    /**
     * Defaults to -1 when the extra is absent; it is only forwarded to JoinInsuranceInfoActivity.
     */
    private int insuranceState;
    /**
     * Server-relative photo paths as the upload returns them; they are submitted as-is and
     * displayed by prefixing Api.baseFileUrl.
     */
    private String car_imgurl, people_imgurl;
    /**
     * 1 means the car permit photo and 2 the driver certificate photo; upPhotoResult reads the
     * last value set, so a response is matched to whichever upload started most recently.
     */
    private int selectType;

    private LinearLayout llAuditJoinCarQue;
    private TextView tvTitle4;

    /**
     * These gate the next button; they become true after a successful upload or on prefill from an
     * existing record, and false after a failed upload.
     */
    private boolean carPhotoUploaded = false;
    private boolean peoplePhotoUploaded = false;

    /**
     * Existing certification record, or null on first entry; its state selects the form mode in
     * init and the submit path in onClick.
     */
    private CarCertifyBean carCertifyBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_car_qualification;
    }

    @Override
    public AuthContract.Presenter createPresenter() {
        // The presenter is given this activity and answers through the AuthContract.View callbacks
        // below.
        return new AuthPresenter(this);
    }

    @Override
    public AuthContract.View createView() {
        return this;
    }

    /**
     * Reads the forwarded extras, binds the views and their listeners, and then sets the form
     * mode: with no bean or state 3 the form is editable and empty; with state 0 (pending) or 1
     * (approved) it is locked and prefilled; any other state leaves it editable and prefilled and
     * captures the audit reason.
     */
    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        /*
         * 公司id
         * */
        companyId = getIntent().getStringExtra("companyId");
        cityCode = getIntent().getStringExtra("cityCode");
        cityName = getIntent().getStringExtra("cityName");
        companyName = getIntent().getStringExtra("companyName");
        drivingLicenseIssuanceTime = getIntent().getStringExtra("drivingLicenseIssuanceTime");
        drivingLicenseRegistrationTime = getIntent().getStringExtra("drivingLicenseRegistrationTime");
        drivingPermitDeputyPage = getIntent().getStringExtra("drivingPermitDeputyPage");
        drivingPermitPhoto = getIntent().getStringExtra("drivingPermitPhoto");
        engineNumber = getIntent().getStringExtra("engineNumber");
        licensePlate = getIntent().getStringExtra("licensePlate");
        ownerName = getIntent().getStringExtra("ownerName");
        vehicleType = getIntent().getStringExtra("vehicleType");
        vehicleBrand = getIntent().getStringExtra("vehicleBrand");
        useNature = getIntent().getStringExtra("useNature");
        vehicleIdentificationNumber = getIntent().getStringExtra("vehicleIdentificationNumber");
        carPhoto = getIntent().getStringExtra("carPhoto");

        tvTitle4 = findViewById(R.id.tv_title4);


        MaterialToolbar titleBar = findViewById(R.id.titleBar);
        ShadowLayout slCarCard = findViewById(R.id.sl_car_card);
        ivCarCard = findViewById(R.id.iv_car_card);
        ShadowLayout slPeopleCard = findViewById(R.id.sl_people_card);
        ivPeopleCard = findViewById(R.id.iv_people_card);
        etCarZNum = findViewById(R.id.et_car_z_num);
        etCarJg = findViewById(R.id.et_car_jg);
        etCarWei = findViewById(R.id.et_car_wei);
        etCarColor = findViewById(R.id.et_car_color);
        LinearLayout llCarSelectStart = findViewById(R.id.ll_car_select_start);
        tvCarSelectStart = findViewById(R.id.tv_car_select_start);
        LinearLayout llCarSelectEnd = findViewById(R.id.ll_car_select_end);
        tvCarSelectEnd = findViewById(R.id.tv_car_select_end);
        etPeopleZNum = findViewById(R.id.et_people_z_num);
        etPeopleJg = findViewById(R.id.et_people_jg);
        LinearLayout llPeopleSelectFirst = findViewById(R.id.ll_people_select_first);
        tvPeopleSelectFirst = findViewById(R.id.tv_people_select_first);
        LinearLayout llPeopleSelectStart = findViewById(R.id.ll_people_select_start);
        tvPeopleSelectStart = findViewById(R.id.tv_people_select_start);
        LinearLayout llPeopleSelectEnd = findViewById(R.id.ll_people_select_end);
        tvPeopleSelectEnd = findViewById(R.id.tv_people_select_end);
        ShadowLayout btnNext = findViewById(R.id.btn_next);
        llAuditJoinCarQue = findViewById(R.id.ll_audit_join_car_que);
        // Every clickable area shares this activity's onClick, which tells them apart by view id.
        llAuditJoinCarQue.setOnClickListener(this);
        slCarCard.setOnClickListener(this);
        slPeopleCard.setOnClickListener(this);
        llCarSelectStart.setOnClickListener(this);
        llCarSelectEnd.setOnClickListener(this);
        llPeopleSelectFirst.setOnClickListener(this);
        llPeopleSelectStart.setOnClickListener(this);
        llPeopleSelectEnd.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        insuranceState = getIntent().getIntExtra("insuranceState", -1);


        // When the extra is absent this returns null, and the final else branch shows an empty,
        // editable form.
        carCertifyBean = (CarCertifyBean) getIntent().getSerializableExtra("carCertifyBean");
        if (carCertifyBean != null) {
            // State 3 is treated like a fresh entry: nothing is prefilled and neither photo flag
            // is set, so both photos must be uploaded again; because the bean is non-null, submit
            // still takes the resubmit branch.
            if (carCertifyBean.getState() == 3) {
                tvTitle4.setText("网约车资格录入");
                etCarZNum.setEnabled(true);
                etCarJg.setEnabled(true);
                etCarWei.setEnabled(true);
                etCarColor.setEnabled(true);
                etPeopleZNum.setEnabled(true);
                etPeopleJg.setEnabled(true);
                slCarCard.setClickable(true);
                slPeopleCard.setClickable(true);
                llCarSelectStart.setClickable(true);
                llCarSelectEnd.setClickable(true);
                llPeopleSelectFirst.setClickable(true);
                llPeopleSelectStart.setClickable(true);
                llPeopleSelectEnd.setClickable(true);
            } else {
                if (carCertifyBean.getState() == 0 || carCertifyBean.getState() == 1) {
                    tvTitle4.setText(carCertifyBean.getState() == 0 ? "网约车资格录入(审核中)" : "网约车资格录入(已认证)");
                    etCarZNum.setEnabled(false);
                    etCarJg.setEnabled(false);
                    etCarWei.setEnabled(false);
                    etCarColor.setEnabled(false);
                    etPeopleZNum.setEnabled(false);
                    etPeopleJg.setEnabled(false);
                    // These calls run after setOnClickListener above, which itself makes a view
                    // clickable, so putting them first would leave the areas clickable; the audit
                    // row and next button stay clickable.
                    llCarSelectStart.setClickable(false);
                    llCarSelectEnd.setClickable(false);
                    slCarCard.setClickable(false);
                    slPeopleCard.setClickable(false);
                    llPeopleSelectFirst.setClickable(false);
                    llPeopleSelectStart.setClickable(false);
                    llPeopleSelectEnd.setClickable(false);
                } else {
                    // State 2 gets the rejected title, which onClick compares against before
                    // opening AuditActivity; other states get the plain title.
                    tvTitle4.setText(carCertifyBean.getState() == 2 ? "网约车资格录入(未通过)" : "网约车资格录入");
                    etCarZNum.setEnabled(true);
                    etCarJg.setEnabled(true);
                    etCarWei.setEnabled(true);
                    etCarColor.setEnabled(true);
                    etPeopleZNum.setEnabled(true);
                    etPeopleJg.setEnabled(true);
                    slCarCard.setClickable(true);
                    slPeopleCard.setClickable(true);
                    llCarSelectStart.setClickable(true);
                    llCarSelectEnd.setClickable(true);
                    slCarCard.setClickable(true);
                    slPeopleCard.setClickable(true);
                    llPeopleSelectFirst.setClickable(true);
                    llPeopleSelectStart.setClickable(true);
                    llPeopleSelectEnd.setClickable(true);
                    auditFalseBean = new AuditFalseBean();
                    // A null reason becomes "无" and a null photo becomes an empty string, so
                    // AuditActivity never receives nulls in these two fields.
                    auditFalseBean.setReason(carCertifyBean.getCarAuditorContent() == null ? "无" : carCertifyBean.getCarAuditorContent());
                    auditFalseBean.setContentPhoto(carCertifyBean.getCarContentPhoto() == null ? "" : carCertifyBean.getCarContentPhoto());
                }
                // Prefill runs for every state except 3; marking both photos uploaded lets submit
                // pass the photo check without picking the images again.
                car_imgurl = carCertifyBean.getOnlineHailingCertificatePhoto();
                people_imgurl = carCertifyBean.getDriverOnlineHailingCertificatePhoto();
                carPhotoUploaded = true;
                peoplePhotoUploaded = true;
                String carPhotoUrl = Api.baseFileUrl + carCertifyBean.getOnlineHailingCertificatePhoto();
                String peoplePhotoUrl = Api.baseFileUrl + carCertifyBean.getDriverOnlineHailingCertificatePhoto();
                GlideUtils.with(this).displayImage(carPhotoUrl, ivCarCard);
                GlideUtils.with(this).displayImage(peoplePhotoUrl, ivPeopleCard);
                tvCarSelectStart.setText(carCertifyBean.getOnlineHailingCertificateOn());
                tvCarSelectEnd.setText(carCertifyBean.getOnlineHailingCertificateOff());
                tvPeopleSelectStart.setText(carCertifyBean.getDriverOnlineHailingCertificateOn());
                tvPeopleSelectEnd.setText(carCertifyBean.getDriverOnlineHailingCertificateOff());
                // String concatenation accepts non-String values here. A null value leaves the
                // field empty, so the empty checks on submit still apply.
                tvPeopleSelectFirst.setText(carCertifyBean.getOnlineHailingCertificateFirstOn() == null ? "" : carCertifyBean.getOnlineHailingCertificateFirstOn() + "");
                // 更新 EditText 的内容
                etCarZNum.setText(carCertifyBean.getOnlineHailingCertificateNumber() == null ? "" : carCertifyBean.getOnlineHailingCertificateNumber() + "");
                etCarJg.setText(carCertifyBean.getOnlineHailingCertificateMechanism());
                // Appending "" turns the seat count into text whatever its type.
                etCarWei.setText(carCertifyBean.getSeatsNum() + "");
                etCarColor.setText(carCertifyBean.getCarColor());
                etPeopleZNum.setText(carCertifyBean.getDriverOnlineHailingCertificateNumber());
                etPeopleJg.setText(carCertifyBean.getDriverOnlineHailingCertificateMechanism());

            }

        } else {
            tvTitle4.setText("网约车资格录入");
            etCarZNum.setEnabled(true);
            etCarJg.setEnabled(true);
            etCarWei.setEnabled(true);
            etCarColor.setEnabled(true);
            etPeopleZNum.setEnabled(true);
            etPeopleJg.setEnabled(true);
            slCarCard.setClickable(true);
            slPeopleCard.setClickable(true);
            llCarSelectStart.setClickable(true);
            llCarSelectEnd.setClickable(true);
            slCarCard.setClickable(true);
            slPeopleCard.setClickable(true);
            llPeopleSelectFirst.setClickable(true);
            llPeopleSelectStart.setClickable(true);
            llPeopleSelectEnd.setClickable(true);
        }
    }

    /**
     * Ignores rapid repeat clicks, then dispatches by view id: date rows pass types 1 to 5 to
     * onYearMonthDay, the cards open photo popups, next validates and submits, and the audit row
     * opens AuditActivity only for a rejected record.
     */
    @Override
    public void onClick(View v) {
        // 快速连点
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_car_select_start:
                onYearMonthDay(1);
                break;
            case R.id.ll_car_select_end:
                onYearMonthDay(2);
                break;
            case R.id.ll_people_select_first:
                onYearMonthDay(3);
                break;
            case R.id.ll_people_select_start:
                onYearMonthDay(4);
                break;
            case R.id.ll_people_select_end:
                onYearMonthDay(5);
                break;
            case R.id.sl_car_card:
                // The popup shows a large sample image and returns the picked media to callback,
                // which routes it as photo type 1.
                CustomFullScreenPopup customFullScreenPopup = new CustomFullScreenPopup(this);
                customFullScreenPopup.setImage(R.mipmap.carcard_big);
                customFullScreenPopup.setTitle("本人网约车运营证");
                customFullScreenPopup.setCallback(callback);
                customFullScreenPopup.setType(4);
                popupView = new XPopup.Builder(this).hasNavigationBar(false).popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true)
                        .asCustom(customFullScreenPopup)
                        .show();
                break;
            case R.id.sl_people_card:
                // Same as the car card, but callback2 routes the picked media as photo type 2.
                CustomFullScreenPopup people_customFullScreenPopup = new CustomFullScreenPopup(this);
                people_customFullScreenPopup.setImage(R.mipmap.carcard2_big);
                people_customFullScreenPopup.setTitle("本人网约车从业资格证");
                people_customFullScreenPopup.setCallback(callback2);
                people_customFullScreenPopup.setType(4);
                popupView2 = new XPopup.Builder(this).hasNavigationBar(false).popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true)
                        .asCustom(people_customFullScreenPopup)
                        .show();
                break;
            case R.id.btn_next:
                // Dates are taken from the text views as displayed, which is the formatted output
                // of DateUtils.formatDate or the prefilled server value.
                String carNumber = etCarZNum.getText().toString();
                String carMechanism = etCarJg.getText().toString();
                String seatsNum = etCarWei.getText().toString();
                String carColor = etCarColor.getText().toString();
                String carSelectStartTime = tvCarSelectStart.getText().toString();
                String carSelectEndTime = tvCarSelectEnd.getText().toString();
                String driverOnlineHailingCertificateNumber = etPeopleZNum.getText().toString();
                String driverOnlineHailingCertificateMechanism = etPeopleJg.getText().toString();
                String onlineHailingCertificateFirstOn = tvPeopleSelectFirst.getText().toString();
                String driverOnlineHailingCertificateOn = tvPeopleSelectStart.getText().toString();
                String driverOnlineHailingCertificateOff = tvPeopleSelectEnd.getText().toString();
                // The photo check runs first, so a form missing a photo shows the photo message
                // even when text fields are also empty.
                if (!carPhotoUploaded || !peoplePhotoUploaded) {
                    Toaster.showLong("请录入完整的网约车照片");
                    return;
                }
                // TextUtils.isEmpty is true only for null or zero length, so whitespace-only input
                // passes this check.
                if (TextUtils.isEmpty(carNumber) ||
                        TextUtils.isEmpty(carMechanism) ||
                        TextUtils.isEmpty(seatsNum) ||
                        TextUtils.isEmpty(carColor) ||
                        TextUtils.isEmpty(carSelectStartTime) || TextUtils.isEmpty(carSelectEndTime) ||
                        TextUtils.isEmpty(driverOnlineHailingCertificateNumber) ||
                        TextUtils.isEmpty(driverOnlineHailingCertificateMechanism) ||
                        TextUtils.isEmpty(onlineHailingCertificateFirstOn) ||
                        TextUtils.isEmpty(driverOnlineHailingCertificateOn) || TextUtils.isEmpty(driverOnlineHailingCertificateOff)) {
                    Toaster.showLong("请补充录入网约车照片信息");
                    return;
                }
                // 审核中或已认证的，直接跳转下一步
                if (carCertifyBean != null && (carCertifyBean.getState() == 0 || carCertifyBean.getState() == 1)) {
                    Intent intent = new Intent(this, JoinInsuranceInfoActivity.class);
                    intent.putExtra("insuranceState", insuranceState);
                    intent.putExtra("cityName", cityName);
                    intent.putExtra("companyName", companyName);
                    startActivity(intent);
                    return;
                }
                // Both branches build the same keys and make the same submitCarCertify call; the
                // branch only separates first entry from resubmission.
                if (carCertifyBean == null) {
                    // 提交网约车资质认证信息
                    String token = MMKV.defaultMMKV().decodeString("token");
                    String driverId = MMKV.defaultMMKV().decodeString("userId");
                    // HashMap accepts null values, so any missing extra or photo path is placed in
                    // the map as null.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("carColor", carColor);
                    map.put("cityCode", cityCode);
                    map.put("companyId", companyId);
                    map.put("cityName", cityName);
                    map.put("companyName", companyName);
                    map.put("driverId", driverId);
                    map.put("driverOnlineHailingCertificateMechanism", driverOnlineHailingCertificateMechanism);
                    map.put("driverOnlineHailingCertificateNumber", driverOnlineHailingCertificateNumber);
                    map.put("driverOnlineHailingCertificateOff", driverOnlineHailingCertificateOff);
                    map.put("driverOnlineHailingCertificateOn", driverOnlineHailingCertificateOn);
                    map.put("driverOnlineHailingCertificatePhoto", people_imgurl);
                    map.put("drivingLicenseIssuanceTime", drivingLicenseIssuanceTime);
                    map.put("drivingLicenseRegistrationTime", drivingLicenseRegistrationTime);
                    map.put("drivingPermitDeputyPage", drivingPermitDeputyPage);
                    map.put("drivingPermitPhoto", drivingPermitPhoto);
                    map.put("engineNumber", engineNumber);
                    map.put("licensePlate", licensePlate);
                    map.put("onlineHailingCertificateMechanism", carMechanism);
                    map.put("onlineHailingCertificationNumber", carNumber);
                    map.put("onlineHailingCertificateOff", carSelectEndTime);
                    map.put("onlineHailingCertificateOn", carSelectStartTime);
                    map.put("onlineHailingCertificatePhoto", car_imgurl);
                    map.put("carPhoto", carPhoto);
                    map.put("ownerName", ownerName);
                    map.put("seatsNum", seatsNum);
                    map.put("useNature", useNature);
                    map.put("vehicleBrand", vehicleBrand);
                    map.put("vehicleIdentificationNumber", vehicleIdentificationNumber);
                    map.put("onlineHailingCertificateFirstOn", onlineHailingCertificateFirstOn);
                    map.put("vehicleType", vehicleType);
                    // The server's answer comes back through carCertifyResult, which moves on to
                    // the insurance step on success.
                    getPresenter().submitCarCertify(token, map, true, false);

                } else {
                    // 重新提交
                    String token = MMKV.defaultMMKV().decodeString("token");
                    String driverId = MMKV.defaultMMKV().decodeString("userId");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("carColor", carColor);
                    map.put("cityCode", cityCode);
                    map.put("cityName", cityName);
                    map.put("companyName", companyName);
                    map.put("companyId", companyId);
                    map.put("driverId", driverId);
                    map.put("driverOnlineHailingCertificateMechanism", driverOnlineHailingCertificateMechanism);
                    map.put("driverOnlineHailingCertificateNumber", driverOnlineHailingCertificateNumber);
                    map.put("driverOnlineHailingCertificateOff", driverOnlineHailingCertificateOff);
                    map.put("driverOnlineHailingCertificateOn", driverOnlineHailingCertificateOn);
                    map.put("driverOnlineHailingCertificatePhoto", people_imgurl);
                    map.put("drivingLicenseIssuanceTime", drivingLicenseIssuanceTime);
                    map.put("drivingLicenseRegistrationTime", drivingLicenseRegistrationTime);
                    map.put("drivingPermitDeputyPage", drivingPermitDeputyPage);
                    map.put("drivingPermitPhoto", drivingPermitPhoto);
                    map.put("engineNumber", engineNumber);
                    map.put("licensePlate", licensePlate);
                    map.put("onlineHailingCertificateMechanism", carMechanism);
                    map.put("onlineHailingCertificationNumber", carNumber);
                    map.put("onlineHailingCertificateOff", carSelectEndTime);
                    map.put("onlineHailingCertificateOn", carSelectStartTime);
                    map.put("onlineHailingCertificatePhoto", car_imgurl);
                    map.put("carPhoto", carPhoto);
                    map.put("ownerName", ownerName);
                    map.put("seatsNum", seatsNum);
                    map.put("useNature", useNature);
                    map.put("vehicleBrand", vehicleBrand);
                    map.put("vehicleIdentificationNumber", vehicleIdentificationNumber);
                    map.put("onlineHailingCertificateFirstOn", onlineHailingCertificateFirstOn);
                    map.put("vehicleType", vehicleType);
                    getPresenter().submitCarCertify(token, map, true, false);
                }

                break;
            case R.id.ll_audit_join_car_que:
                // Only the title text set for state 2 opens AuditActivity, and that same branch in
                // init is where auditFalseBean was built; here insuranceState is sent as the
                // string "1".
                if (tvTitle4.getText().toString().equals("网约车资格录入(未通过)")) {
                    Intent intent = new Intent(this, AuditActivity.class);
                    intent.putExtra("insuranceState", "1");
                    intent.putExtra("auditFalseBean", auditFalseBean);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Uses only the first picked item's available path and compresses it as type 1, the car
     * permit; cancelling does nothing.
     */
    private final OnResultCallbackListener<LocalMedia> callback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            String imagePath = result.get(0).getAvailablePath();
            imageZips(imagePath, 1);
        }

        @Override
        public void onCancel() {
        }
    };
    /**
     * Same as callback, but the image is compressed and uploaded as type 2, the driver
     * certificate.
     */
    private final OnResultCallbackListener<LocalMedia> callback2 = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            String imagePath = result.get(0).getAvailablePath();
            imageZips(imagePath, 2);

        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * 选择年月日
     */
    private void onYearMonthDay(int type) {
        // Opens a year-month-day wheel from 1920-01-01 to 31 December ten years after the current
        // year, starting at today. The picked date goes to one of five text views by type: 1 car
        // start, 2 car end, 3 driver first issue, 4 driver start, 5 driver end. Any other type
        // writes nothing.
        Calendar calendar = Calendar.getInstance();
        DatePicker picker = new DatePicker(this);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY);
        wheelLayout.setDateFormatter(new MyUnitDateFormatter());
        // The upper bound moves with the clock: if the current year is Y, the last selectable day
        // is 31 December of Y plus 10.
        wheelLayout.setRange(DateEntity.target(1920, 1, 1), DateEntity.target(calendar.get(Calendar.YEAR) + 10, 12, 31));
        wheelLayout.setDefaultValue(DateEntity.today());
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // Zero-padding makes month 3 "03" and day 7 "07", so a four-digit year always
                // yields an eight-digit yyyyMMdd string before DateUtils.formatDate reformats it.
                String monthStr;
                String dayStr;
                if (month < 10) {
                    monthStr = "0" + month;
                } else {
                    monthStr = String.valueOf(month);
                }
                if (day < 10) {
                    dayStr = "0" + day;
                } else {
                    dayStr = String.valueOf(day);
                }
                String onTime = String.valueOf(year) + monthStr + dayStr;
                if (type == 1) {
                    tvCarSelectStart.setText(DateUtils.formatDate(onTime));
                } else if (type == 2) {
                    tvCarSelectEnd.setText(DateUtils.formatDate(onTime));
                } else if (type == 3) {
                    tvPeopleSelectFirst.setText(DateUtils.formatDate(onTime));
                } else if (type == 4) {
                    tvPeopleSelectStart.setText(DateUtils.formatDate(onTime));
                } else if (type == 5) {
                    tvPeopleSelectEnd.setText(DateUtils.formatDate(onTime));
                }
            }
        });
        // Keeps the navigation bar translucent while the picker dialog is shown.
        picker.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    /**
     * 压缩图片
     */
    public void imageZips(String imageUrl, int type) {
        // Compresses the picked image with Luban; files under 100 KB and paths that are empty or
        // end in .gif (checked case-insensitively) are not compressed. On success the file is
        // uploaded as multipart part "file" into folder "certify", and the type picks which photo
        // slot the response fills.
        Luban.with(JoinCarQualificationActivity.this)
                .load(imageUrl)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));

                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // selectType is set before upPhoto because upPhotoResult has no other way
                        // to know which photo the response belongs to.
                        if (type == 1) {
                            selectType = 1;
                            MultipartBody.Part part = RequestBodyUtil.filesTopartBodyParts(file, "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("folderName", "certify");
                            // The upload response arrives in upPhotoResult.
                            getPresenter().upPhoto(token, part, map, true, false);
                        } else if (type == 2) {
                            selectType = 2;
                            MultipartBody.Part part = RequestBodyUtil.filesTopartBodyParts(file, "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("folderName", "certify");
                            getPresenter().upPhoto(token, part, map, true, false);
                        }


                    }

                    // A compression error shows a message and leaves the flags and images
                    // unchanged.
                    @Override
                    public void onError(Throwable e) {
                        Toaster.showLong("图片压缩失败，请重新选择");
                    }
                }).launch();
    }

    @Override
    public void submitResult(BaseResponse<Object> response) {

    }

    /**
     * A null response does nothing; a successful one opens the insurance step while this screen
     * stays in the back stack; otherwise the server message is shown and the form stays editable
     * for correction.
     */
    @Override
    public void carCertifyResult(BaseResponse<Object> response) {
        if (response != null) {
            if (response.isOk()) {
                Intent intent = new Intent(this, JoinInsuranceInfoActivity.class);
                intent.putExtra("insuranceState", insuranceState);
                intent.putExtra("cityName", cityName);
                intent.putExtra("companyName", companyName);
                startActivity(intent);
            } else {
                Toaster.showLong(response.getMsg());
            }
        }

    }

    @Override
    public void carInsureInsertResult(BaseResponse<Object> response) {

    }

    @Override
    public void upPhotoListResult(BaseResponse response) {

    }

    /**
     * A null or failed response clears the flag for the slot named by selectType, which blocks
     * submit until that photo is uploaded again; the image view keeps whatever it showed before.
     * On success the raw data is stored as the submitted path and shown with the base URL in
     * front, so data "a/b.jpg" is submitted as "a/b.jpg" and displayed from Api.baseFileUrl +
     * "a/b.jpg".
     */
    @Override
    public void upPhotoResult(BaseResponse response) {
        if (response == null) {
            if (selectType == 1) {
                carPhotoUploaded = false;
            } else if (selectType == 2) {
                peoplePhotoUploaded = false;
            }
        } else {
            if (response.isOk()) {
                String img_url = Api.baseFileUrl + response.getData();
                if (selectType == 1) {
                    carPhotoUploaded = true;
                    car_imgurl = String.valueOf(response.getData());
                    GlideUtils.with(this).displayImage(img_url, ivCarCard);
                } else if (selectType == 2) {
                    peoplePhotoUploaded = true;
                    people_imgurl = String.valueOf(response.getData());
                    GlideUtils.with(this).displayImage(img_url, ivPeopleCard);
                }
            } else {
                if (selectType == 1) {
                    carPhotoUploaded = false;
                } else if (selectType == 2) {
                    peoplePhotoUploaded = false;
                }
                Toaster.showLong(response.getMsg());
            }
        }

    }

    /**
     * Gives the presenter BaseActivity's bindToLifecycle transformer to apply to its Observable
     * chains.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void getReceiveRewardResult(BaseResponse response) {

    }
}
