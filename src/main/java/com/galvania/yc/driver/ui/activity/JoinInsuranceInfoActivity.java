/*
 * Collects three insurance records (compulsory traffic, liability and commercial), each with a
 * plate, an insurer, start and end dates and a photo, and then submits or reviews them. init reads
 * insuranceState from the launching intent, sets the title and whether the inputs are editable,
 * and for every state except 3 preloads the saved record through AuthModel.getAppCarInsureVO. A
 * photo goes from a card's full-screen popup, through a result callback, into imageZips, which
 * compresses it and uploads it via the presenter. upPhotoResult then stores the returned path in
 * the slot recorded in selectType. The Next button requires all three photo flags and all twelve
 * text fields, then submits through submitCarInsureInsert, opens AuditActivity or shows
 * SubmitCenterPopup, depending on state; carInsureInsertResult handles the submit reply.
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
import com.galvania.yc.driver.model.AuthModel;
import com.galvania.yc.driver.presenter.AuthPresenter;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.bean.audit.AuditFalseBean;
import com.galvania.yc.driver.ui.bean.insureCertifyBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.GlideUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.MyUnitDateFormatter;
import com.galvania.yc.driver.utils.RequestBodyUtil;
import com.galvania.yc.driver.utils.SpeechUtil.DateUtils;
import com.galvania.yc.driver.view.CustomFullScreenPopup;
import com.galvania.yc.driver.view.SubmitCenterPopup;
import com.tencent.mmkv.MMKV;

import io.reactivex.ObservableTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.MultipartBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as its own AuthContract.View, so the presenter built in createPresenter calls back into
 * upPhotoResult and carInsureInsertResult on this same instance.
 */
public class JoinInsuranceInfoActivity extends BaseActivity<AuthContract.View, AuthContract.Presenter> implements View.OnClickListener, AuthContract.View {

    /**
     * Audit state from the intent, -1 when the extra is absent. 3 starts an empty editable form; 0
     * and 1 lock the inputs and preload; 2 and any other value stay editable and preload. onClick
     * branches on the same values.
     */
    private int insuranceState;
    private MaterialToolbar titleBar;
    private TextView tvTitle5;
    private ImageView ivCard1;
    private ImageView ivCard2;
    private ImageView ivCard3;
    private EditText etJNum;
    private EditText etJCompany;
    private TextView tvJSelectStart;
    private TextView tvJSelectEnd;
    private EditText etRNum;
    private EditText etRCompany;
    private TextView tvRSelectStart;
    private TextView tvRSelectEnd;
    private EditText etSNum;
    private EditText etSCompany;
    private TextView tvSSelectStart;
    private TextView tvSSelectEnd;
    private ShadowLayout btnNext;
    /**
     * Passed unchanged to SubmitCenterPopup together with the user name from MMKV.
     */
    private String cityName;
    private String companyName;
    /**
     * Per-slot photo readiness. A successful upload or a successful preload sets a flag to true,
     * and a failed upload clears it. All three must be true before Next goes any further.
     */
    private boolean compulsoryPhotoOk = false;
    private boolean liabilityPhotoOk = false;
    private boolean commercialPhotoOk = false;
    private AuthModel authModel;
    /**
     * Server-relative photo paths as returned by the upload or the preload. They are sent as they
     * are on submit, while image loading prepends Api.baseFileUrl.
     */
    private String imgurl1;
    private String imgurl2;
    private String imgurl3;
    /**
     * Slot (1 to 3) of the most recent upload, set in imageZips just before upPhoto and read back
     * in upPhotoResult to pick the flag, path and image view the reply belongs to.
     */
    private int selectType;
    /**
     * Built only by a successful preload and stays null otherwise; handed to AuditActivity from
     * the audit link.
     */
    private AuditFalseBean auditFalseBean;
    /**
     * Handles of the picker popups opened from the three photo cards.
     */
    private BasePopupView popupView;
    private BasePopupView popupView2;
    private BasePopupView popupView3;

    @Override
    public AuthContract.Presenter createPresenter() {
        // The presenter receives this activity as its view.
        return new AuthPresenter(this);
    }

    @Override
    public AuthContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_insurance_info;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        authModel = new AuthModel();
        cityName = getIntent().getStringExtra("cityName");
        companyName = getIntent().getStringExtra("companyName");
        // A missing extra yields -1, which falls into the final else branch below and gets the
        // plain title with editable inputs.
        insuranceState = getIntent().getIntExtra("insuranceState", -1);
        tvTitle5 = (TextView) findViewById(R.id.tv_title5);
        titleBar = (MaterialToolbar) findViewById(R.id.titleBar);
        ShadowLayout slCard1 = (ShadowLayout) findViewById(R.id.sl_card1);
        ivCard1 = (ImageView) findViewById(R.id.iv_card1);
        ShadowLayout slCard2 = (ShadowLayout) findViewById(R.id.sl_card2);
        ivCard2 = (ImageView) findViewById(R.id.iv_card2);
        ShadowLayout slCard3 = (ShadowLayout) findViewById(R.id.sl_card3);
        ivCard3 = (ImageView) findViewById(R.id.iv_card3);
        etJNum = (EditText) findViewById(R.id.et_j_num);
        etJCompany = (EditText) findViewById(R.id.et_j_company);
        LinearLayout llJSelectStart = (LinearLayout) findViewById(R.id.ll_j_select_start);
        tvJSelectStart = (TextView) findViewById(R.id.tv_j_select_start);
        LinearLayout llJSelectEnd = (LinearLayout) findViewById(R.id.ll_j_select_end);
        tvJSelectEnd = (TextView) findViewById(R.id.tv_j_select_end);
        etRNum = (EditText) findViewById(R.id.et_r_num);
        etRCompany = (EditText) findViewById(R.id.et_r_company);
        LinearLayout llRSelectStart = (LinearLayout) findViewById(R.id.ll_r_select_start);
        tvRSelectStart = (TextView) findViewById(R.id.tv_r_select_start);
        LinearLayout llRSelectEnd = (LinearLayout) findViewById(R.id.ll_r_select_end);
        tvRSelectEnd = (TextView) findViewById(R.id.tv_r_select_end);
        etSNum = (EditText) findViewById(R.id.et_s_num);
        etSCompany = (EditText) findViewById(R.id.et_s_company);
        LinearLayout llSSelectStart = (LinearLayout) findViewById(R.id.ll_s_select_start);
        tvSSelectStart = (TextView) findViewById(R.id.tv_s_select_start);
        LinearLayout llSSelectEnd = (LinearLayout) findViewById(R.id.ll_s_select_end);
        tvSSelectEnd = (TextView) findViewById(R.id.tv_s_select_end);
        btnNext = (ShadowLayout) findViewById(R.id.btn_next);
        // Looked up here but declared as a field further down, next to onClick, which uses it.
        llAuditJoinInsInfo = (LinearLayout) findViewById(R.id.ll_audit_join_ins_info);
        llAuditJoinInsInfo.setOnClickListener(this);
        llJSelectStart.setOnClickListener(this);
        llJSelectEnd.setOnClickListener(this);
        llRSelectStart.setOnClickListener(this);
        llRSelectEnd.setOnClickListener(this);
        llSSelectStart.setOnClickListener(this);
        llSSelectEnd.setOnClickListener(this);
        slCard1.setOnClickListener(this);
        slCard2.setOnClickListener(this);
        slCard3.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the setClickable(false) calls in the
        // branches below must come after these listeners or they would be undone.
        btnNext.setOnClickListener(this);

        // State 3 is the only one that skips getInsureInfo. The form starts empty, and every photo
        // flag stays false until the driver uploads all three photos.
        if (insuranceState == 3) {
            tvTitle5.setText("保险信息录入");
            etJNum.setEnabled(true);
            etJCompany.setEnabled(true);
            etRNum.setEnabled(true);
            etRCompany.setEnabled(true);
            etSNum.setEnabled(true);
            etSCompany.setEnabled(true);
            llJSelectStart.setClickable(true);
            llJSelectEnd.setClickable(true);
            llRSelectStart.setClickable(true);
            llRSelectEnd.setClickable(true);
            llSSelectStart.setClickable(true);
            llSSelectEnd.setClickable(true);
            slCard1.setClickable(true);
            slCard2.setClickable(true);
            slCard3.setClickable(true);
        } else if (insuranceState == 0 || insuranceState == 1) {
            if (insuranceState == 0) {
                tvTitle5.setText("保险信息录入(审核中)");
            } else {
                tvTitle5.setText("保险信息录入(已认证)");
            }
            etJNum.setEnabled(false);
            etJCompany.setEnabled(false);
            etRNum.setEnabled(false);
            etRCompany.setEnabled(false);
            etSNum.setEnabled(false);
            etSCompany.setEnabled(false);
            llJSelectStart.setClickable(false);
            llJSelectEnd.setClickable(false);
            llRSelectStart.setClickable(false);
            llRSelectEnd.setClickable(false);
            llSSelectStart.setClickable(false);
            llSSelectEnd.setClickable(false);
            slCard1.setClickable(false);
            slCard2.setClickable(false);
            slCard3.setClickable(false);
            getInsureInfo();
        } else {
            // Only state 2 gets the title that the audit link in onClick compares against; any
            // other value, including -1, gets the plain title.
            if (insuranceState == 2) {
                tvTitle5.setText("保险信息录入(未通过)");
            } else {
                tvTitle5.setText("保险信息录入");
            }
            etJNum.setEnabled(true);
            etJCompany.setEnabled(true);
            etRNum.setEnabled(true);
            etRCompany.setEnabled(true);
            etSNum.setEnabled(true);
            etSCompany.setEnabled(true);
            llJSelectStart.setClickable(true);
            llJSelectEnd.setClickable(true);
            llRSelectStart.setClickable(true);
            llRSelectEnd.setClickable(true);
            llSSelectStart.setClickable(true);
            llSSelectEnd.setClickable(true);
            slCard1.setClickable(true);
            slCard2.setClickable(true);
            slCard3.setClickable(true);
            getInsureInfo();
        }
    }

    /**
     * Loads the saved insurance record with the token stored in MMKV and fills every field, photo
     * and audit note. The request is bound to the activity lifecycle through bindToLifecycle.
     */
    private void getInsureInfo() {
        String token = MMKV.defaultMMKV().decodeString("token");
        authModel.getAppCarInsureVO(this, token, true, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse response = (BaseResponse) o;
                if (response.isOk()) {
                    // The relative paths are kept so that a later submit can reuse them without
                    // uploading again.
                    imgurl1 = ((insureCertifyBean) response.getData()).getCompulsoryTrafficInsurancePhoto();
                    imgurl2 = ((insureCertifyBean) response.getData()).getLiabilityInsurancePhoto();
                    imgurl3 = ((insureCertifyBean) response.getData()).getCommericalInsurancePhoto();
                    // The flags are set true without checking the paths, so a preloaded record
                    // counts as complete for the photo check in onClick.
                    compulsoryPhotoOk = true;
                    liabilityPhotoOk = true;
                    commercialPhotoOk = true;
                    String url1 = Api.baseFileUrl + ((insureCertifyBean) response.getData()).getCompulsoryTrafficInsurancePhoto();
                    String url2 = Api.baseFileUrl + ((insureCertifyBean) response.getData()).getLiabilityInsurancePhoto();
                    String url3 = Api.baseFileUrl + ((insureCertifyBean) response.getData()).getCommericalInsurancePhoto();
                    GlideUtils.with(JoinInsuranceInfoActivity.this).displayImage(url1, ivCard1);
                    GlideUtils.with(JoinInsuranceInfoActivity.this).displayImage(url2, ivCard2);
                    GlideUtils.with(JoinInsuranceInfoActivity.this).displayImage(url3, ivCard3);
                    etJNum.setText(((insureCertifyBean) response.getData()).getCompulsoryLicensePlate());
                    etJCompany.setText(((insureCertifyBean) response.getData()).getCompulsoryTrafficInsuranceCompany());
                    tvJSelectStart.setText(((insureCertifyBean) response.getData()).getCompulsoryTrafficInsuranceOn());
                    tvJSelectEnd.setText(((insureCertifyBean) response.getData()).getCompulsoryTrafficInsuranceOff());
                    etRNum.setText(((insureCertifyBean) response.getData()).getLiabilityLicensePlate());
                    etRCompany.setText(((insureCertifyBean) response.getData()).getLiabilityInsuranceCompany());
                    tvRSelectStart.setText(((insureCertifyBean) response.getData()).getLiabilityInsuranceOn());
                    tvRSelectEnd.setText(((insureCertifyBean) response.getData()).getLiabilityInsuranceOff());
                    etSNum.setText(((insureCertifyBean) response.getData()).getCommericalLicensePlate());
                    etSCompany.setText(((insureCertifyBean) response.getData()).getCommericalInsuranceCompany());
                    tvSSelectStart.setText(((insureCertifyBean) response.getData()).getCommericalInsuranceOn());
                    tvSSelectEnd.setText(((insureCertifyBean) response.getData()).getCommericalInsuranceOff());
                    // Kept for the audit link. A null auditor note becomes the fixed fallback
                    // reason, and a null photo becomes an empty string, so AuditActivity never
                    // gets null in these two fields.
                    auditFalseBean = new AuditFalseBean();
                    auditFalseBean.setReason(((insureCertifyBean) response.getData()).getInsureAuditorContent() == null ? "无" : ((insureCertifyBean) response.getData()).getInsureAuditorContent());
                    auditFalseBean.setContentPhoto(((insureCertifyBean) response.getData()).getInsureContentPhoto() == null ? "" : ((insureCertifyBean) response.getData()).getInsureContentPhoto());
                } else {
                    Toaster.showLong(response.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // No toast is shown for a 401 code; every other failure shows the server message.
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }

    private LinearLayout llAuditJoinInsInfo;

    /**
     * Dispatches taps from the cards, the six date rows, Next and the audit link. ButtonUtils
     * rejects a quick repeated tap on the same view id, so a double tap cannot open two popups or
     * send two submits.
     */
    @Override
    public void onClick(View v) {
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }
        switch (v.getId()) {
            // Each card opens a full-screen popup with its sample image and title. The callback
            // passed in ties the picked image to slot 1, 2 or 3 in imageZips.
            case R.id.sl_card1:
                CustomFullScreenPopup popup = new CustomFullScreenPopup(this);
                popup.setImage(R.mipmap.insurance_big);
                popup.setTitle("交强险");
                popup.setCallback(callback);
                popup.setType(5);
                popupView = new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true)
                        .asCustom(popup)
                        .show();
                break;
            case R.id.sl_card2:
                CustomFullScreenPopup popup2 = new CustomFullScreenPopup(this);
                popup2.setImage(R.mipmap.insurance1_big);
                popup2.setTitle("承运人责任险");
                popup2.setCallback(callback2);
                popup2.setType(5);
                popupView2 = new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true)
                        .asCustom(popup2)
                        .show();
                break;
            case R.id.sl_card3:
                CustomFullScreenPopup popup3 = new CustomFullScreenPopup(this);
                popup3.setImage(R.mipmap.insurance2_big);
                popup3.setTitle("商业险");
                popup3.setCallback(callback3);
                popup3.setType(5);
                popupView3 = new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true)
                        .asCustom(popup3)
                        .show();
                break;
            // Date rows map to type codes 1 to 6 in onYearMonthDay. Odd codes are start dates and
            // even codes are end dates, in the order compulsory, liability, commercial.
            case R.id.ll_j_select_start:
                onYearMonthDay(1);
                break;
            case R.id.ll_j_select_end:
                onYearMonthDay(2);
                break;
            case R.id.ll_r_select_start:
                onYearMonthDay(3);
                break;
            case R.id.ll_r_select_end:
                onYearMonthDay(4);
                break;
            case R.id.ll_s_select_start:
                onYearMonthDay(5);
                break;
            case R.id.ll_s_select_end:
                onYearMonthDay(6);
                break;
            case R.id.btn_next:
                String etJNumS = etJNum.getText().toString();
                String etJCompanyS = etJCompany.getText().toString();
                String tvJSelectStartS = tvJSelectStart.getText().toString();
                String tvJSelectEndS = tvJSelectEnd.getText().toString();
                String etRNumS = etRNum.getText().toString();
                String etRCompanyS = etRCompany.getText().toString();
                String tvRSelectStartS = tvRSelectStart.getText().toString();
                String tvRSelectEndS = tvRSelectEnd.getText().toString();
                String etSNumS = etSNum.getText().toString();
                String etSCompanyS = etSCompany.getText().toString();
                String tvSSelectStartS = tvSSelectStart.getText().toString();
                String tvSSelectEndS = tvSSelectEnd.getText().toString();
                // The photo check runs first, so with a missing photo the driver sees the photo
                // message even if text fields are also empty.
                if (!compulsoryPhotoOk || !liabilityPhotoOk || !commercialPhotoOk) {
                    Toaster.showLong("请录入完整的保险照片");
                    return;
                }
                // Only emptiness is checked, so a field holding just spaces passes.
                if (TextUtils.isEmpty(etJNumS) || TextUtils.isEmpty(etJCompanyS) || TextUtils.isEmpty(tvJSelectStartS)
                        || TextUtils.isEmpty(tvJSelectEndS) || TextUtils.isEmpty(etRNumS) || TextUtils.isEmpty(etRCompanyS)
                        || TextUtils.isEmpty(tvRSelectStartS) || TextUtils.isEmpty(tvRSelectEndS) ||
                        TextUtils.isEmpty(etSNumS) || TextUtils.isEmpty(etSCompanyS) || TextUtils.isEmpty(tvSSelectStartS)
                        || TextUtils.isEmpty(tvSSelectEndS)) {
                    Toaster.showLong("请补充录入保险照片信息");
                    return;
                }
                // State 3 and the final else branch build the same payload: driverId from MMKV,
                // the twelve form values and the three stored photo paths.
                if (insuranceState == 3) {
                    String token = MMKV.defaultMMKV().decodeString("token");
                    String userId = MMKV.defaultMMKV().decodeString("userId");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("driverId", userId);
                    params.put("compulsoryLicensePlate", etJNumS);
                    params.put("compulsoryTrafficInsuranceCompany", etJCompanyS);
                    params.put("compulsoryTrafficInsuranceOff", tvJSelectEndS);
                    params.put("compulsoryTrafficInsuranceOn", tvJSelectStartS);
                    params.put("compulsoryTrafficInsurancePhoto", imgurl1);
                    params.put("liabilityInsuranceCompany", etRCompanyS);
                    params.put("liabilityInsuranceOff", tvRSelectEndS);
                    params.put("liabilityInsuranceOn", tvRSelectStartS);
                    params.put("liabilityLicensePlate", etRNumS);
                    params.put("liabilityInsurancePhoto", imgurl2);
                    params.put("commericalInsuranceCompany", etSCompanyS);
                    params.put("commericalInsuranceOff", tvSSelectEndS);
                    params.put("commericalInsuranceOn", tvSSelectStartS);
                    params.put("commericalLicensePlate", etSNumS);
                    params.put("commericalInsurancePhoto", imgurl3);
                    getPresenter().submitCarInsureInsert(token, params, true, false);
                } else if (insuranceState == 0) {
                    Intent intent = new Intent(this, AuditActivity.class);
                    intent.putExtra("insuranceState", "0");
                    startActivity(intent);
                } else if (insuranceState == 1) {
                    String userName = MMKV.defaultMMKV().decodeString("userName");
                    SubmitCenterPopup popup99 = new SubmitCenterPopup(this, cityName, companyName, userName);
                    new XPopup.Builder(this)
                            .isDestroyOnDismiss(true)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .asCustom(popup99)
                            .show();
                } else {
                    String token = MMKV.defaultMMKV().decodeString("token");
                    String userId = MMKV.defaultMMKV().decodeString("userId");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("driverId", userId);
                    params.put("compulsoryLicensePlate", etJNumS);
                    params.put("compulsoryTrafficInsuranceCompany", etJCompanyS);
                    params.put("compulsoryTrafficInsuranceOff", tvJSelectEndS);
                    params.put("compulsoryTrafficInsuranceOn", tvJSelectStartS);
                    params.put("compulsoryTrafficInsurancePhoto", imgurl1);
                    params.put("liabilityInsuranceCompany", etRCompanyS);
                    params.put("liabilityInsuranceOff", tvRSelectEndS);
                    params.put("liabilityInsuranceOn", tvRSelectStartS);
                    params.put("liabilityLicensePlate", etRNumS);
                    params.put("liabilityInsurancePhoto", imgurl2);
                    params.put("commericalInsuranceCompany", etSCompanyS);
                    params.put("commericalInsuranceOff", tvSSelectEndS);
                    params.put("commericalInsuranceOn", tvSSelectStartS);
                    params.put("commericalLicensePlate", etSNumS);
                    params.put("commericalInsurancePhoto", imgurl3);
                    getPresenter().submitCarInsureInsert(token, params, true, false);
                }
                break;
            // Acts only when the title equals the text set for state 2; in any other state the tap
            // does nothing.
            case R.id.ll_audit_join_ins_info:
                if (tvTitle5.getText().toString().equals("保险信息录入(未通过)")) {
                    Intent intent = new Intent(this, AuditActivity.class);
                    intent.putExtra("insuranceState", "1");
                    intent.putExtra("auditFalseBean", auditFalseBean);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Opens a wheel date picker and writes the chosen date into one of six text views chosen by
     * type. A code outside 1 to 6 still shows the picker but writes nothing.
     */
    private void onYearMonthDay(int type) {
        Calendar calendarStart = Calendar.getInstance();
        DatePicker picker = new DatePicker(this);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        int yearStart = 1920;
        // year-month-day mode
        wheelLayout.setDateMode(0);
        wheelLayout.setDateFormatter(new MyUnitDateFormatter());
        // The range runs from 1 January 1920 to 31 December of ten years after the current year;
        // if the current year is Y, the last selectable day is 31 December Y+10.
        wheelLayout.setRange(DateEntity.target(yearStart, 1, 1), DateEntity.target(calendarStart.get(Calendar.YEAR) + 10, 12, 31));
        wheelLayout.setDefaultValue(DateEntity.today());
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // Month and day are zero-padded so the string is always eight digits before
                // DateUtils.formatDate: year 2024, month 3, day 7 gives "20240307".
                String monthS = month < 10 ? "0" + month : String.valueOf(month);
                String dayS = day < 10 ? "0" + day : String.valueOf(day);
                String dateS = year + monthS + dayS;
                if (type == 1) {
                    tvJSelectStart.setText(DateUtils.formatDate(dateS));
                } else if (type == 2) {
                    tvJSelectEnd.setText(DateUtils.formatDate(dateS));
                } else if (type == 3) {
                    tvRSelectStart.setText(DateUtils.formatDate(dateS));
                } else if (type == 4) {
                    tvRSelectEnd.setText(DateUtils.formatDate(dateS));
                } else if (type == 5) {
                    tvSSelectStart.setText(DateUtils.formatDate(dateS));
                } else if (type == 6) {
                    tvSSelectEnd.setText(DateUtils.formatDate(dateS));
                }
            }
        });
        picker.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Stops the linked month and day wheels from jumping back to their first entry when a
        // higher wheel changes.
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    /**
     * Uses only the first picked item and sends its available path to imageZips as slot 1.
     * Cancelling does nothing, so the slot keeps its previous photo and flag.
     */
    private final OnResultCallbackListener<LocalMedia> callback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            imageZips(result.get(0).getAvailablePath(), 1);
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Same as callback, but for slot 2.
     */
    private final OnResultCallbackListener<LocalMedia> callback2 = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            imageZips(result.get(0).getAvailablePath(), 2);
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Same as callback, but for slot 3.
     */
    private final OnResultCallbackListener<LocalMedia> callback3 = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            imageZips(result.get(0).getAvailablePath(), 3);
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Compresses the picked image with Luban, then uploads the result to the "certify" folder
     * through the presenter. code must be 1, 2 or 3; any other value compresses the image but
     * uploads nothing.
     */
    public void imageZips(String path, int code) {
        // ignoreBy(100) leaves files under 100 KB uncompressed.
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .filter(path12 -> {
                    // Empty paths and paths ending in .gif are excluded from compression, so
                    // animated images are not re-encoded.
                    return !(TextUtils.isEmpty(path12) || path12.toLowerCase().endsWith(".gif"));
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Each branch sets selectType before calling upPhoto, because the reply
                        // arrives later in upPhotoResult without a slot of its own.
                        if (code == 1) {
                            selectType = 1;
                            MultipartBody.Part headerFile = RequestBodyUtil.filesTopartBodyParts(file, "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("folderName", "certify");
                            getPresenter().upPhoto(token, headerFile, params, true, false);
                        } else if (code == 2) {
                            selectType = 2;
                            MultipartBody.Part headerFile = RequestBodyUtil.filesTopartBodyParts(file, "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("folderName", "certify");
                            getPresenter().upPhoto(token, headerFile, params, true, false);
                        } else if (code == 3) {
                            selectType = 3;
                            MultipartBody.Part headerFile = RequestBodyUtil.filesTopartBodyParts(file, "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("folderName", "certify");
                            getPresenter().upPhoto(token, headerFile, params, true, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure uploads nothing and leaves the slot's flag and
                        // path as they were.
                        Toaster.showLong("图片压缩失败，请重新选择");
                    }
                }).launch();
    }

    /**
     * Routes an upload reply to the slot in selectType. A null or not-ok response clears that
     * slot's flag so Next rejects it, and only a not-ok response shows a toast. On success, the
     * returned data is stored as the relative path and shown with Api.baseFileUrl prepended.
     */
    @Override
    public void upPhotoResult(BaseResponse response) {
        if (response == null) {
            if (selectType == 1) {
                compulsoryPhotoOk = false;
            } else if (selectType == 2) {
                liabilityPhotoOk = false;
            } else if (selectType == 3) {
                commercialPhotoOk = false;
            }
            return;
        }
        if (response.isOk()) {
            // Built before the branch, but used only when selectType is 1 to 3.
            String url = Api.baseFileUrl + response.getData();
            if (selectType == 1) {
                compulsoryPhotoOk = true;
                imgurl1 = String.valueOf(response.getData());
                GlideUtils.with(this).displayImage(url, ivCard1);
            } else if (selectType == 2) {
                liabilityPhotoOk = true;
                imgurl2 = String.valueOf(response.getData());
                GlideUtils.with(this).displayImage(url, ivCard2);
            } else if (selectType == 3) {
                commercialPhotoOk = true;
                imgurl3 = String.valueOf(response.getData());
                GlideUtils.with(this).displayImage(url, ivCard3);
            }
        } else {
            if (selectType == 1) {
                compulsoryPhotoOk = false;
            } else if (selectType == 2) {
                liabilityPhotoOk = false;
            } else if (selectType == 3) {
                commercialPhotoOk = false;
            }
            Toaster.showLong(response.getMsg());
        }
    }

    /**
     * This screen does not use the multi-photo, certify and submit callbacks of the contract, so
     * their bodies are empty.
     */
    @Override
    public void upPhotoListResult(BaseResponse baseResponse) {
    }

    @Override
    public void carCertifyResult(BaseResponse<Object> baseResponse) {
    }

    @Override
    public void submitResult(BaseResponse<Object> objectBaseResponse) {
    }

    /**
     * Reply to submitCarInsureInsert from either submitting branch of onClick. A null response is
     * ignored. On success, SubmitCenterPopup is shown with its default dismiss behaviour, unlike
     * the locked popup for state 1; on failure, the server message is shown.
     */
    @Override
    public void carInsureInsertResult(BaseResponse<Object> objectBaseResponse) {
        if (objectBaseResponse == null) return;
        if (objectBaseResponse.isOk()) {
            String userName = MMKV.defaultMMKV().decodeString("userName");
            SubmitCenterPopup popup99 = new SubmitCenterPopup(this, cityName, companyName, userName);
            new XPopup.Builder(this)
                    .isDestroyOnDismiss(true)
                    .asCustom(popup99)
                    .show();
        } else {
            Toaster.showLong(objectBaseResponse.getMsg());
        }
    }

    /**
     * Not used by this screen.
     */
    @Override
    public void getReceiveRewardResult(BaseResponse objectBaseResponse) {

    }

    /**
     * Hands out the activity's bindToLifecycle transformer through the view contract.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }
}
