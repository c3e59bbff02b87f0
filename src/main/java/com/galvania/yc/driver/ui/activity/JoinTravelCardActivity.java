/*
 * Collects vehicle-licence data (two licence page photos, a person-with-car photo and nine text
 * fields) and forwards it all as extras to JoinCarQualificationActivity. init reads the car state
 * from the intent and either leaves the form empty and editable or loads the saved record through
 * getCarInfo, which fills the fields and marks all three photos as present. Images returned to
 * onActivityResult are compressed by imageZips. First-page images go through text recognition and
 * readContent before upload, and the others upload directly. selectType and the three uploaded
 * flags are shared state that tie each upload to its slot, and upPhotoResult reads them when the
 * presenter reports back.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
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
import com.galvania.yc.driver.ui.bean.CarCertifyBean;
import com.galvania.yc.driver.ui.bean.audit.AuditFalseBean;
import com.galvania.yc.driver.utils.AllRequestCode;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.FileUtil;
import com.galvania.yc.driver.utils.GlideUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.LogUtils;
import com.galvania.yc.driver.utils.MyUnitDateFormatter;
import com.galvania.yc.driver.utils.RecognizeService;
import com.galvania.yc.driver.utils.RequestBodyUtil;
import com.galvania.yc.driver.utils.SpeechUtil.DateUtils;
import com.galvania.yc.driver.view.CustomFullScreenPopup;
import com.galvania.yc.driver.view.WaitDialog;
import com.tencent.mmkv.MMKV;

import io.reactivex.ObservableTransformer;

import java.io.File;
import java.util.HashMap;

import okhttp3.MultipartBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 录入行驶证照片信息
 */
public class JoinTravelCardActivity extends BaseActivity<AuthContract.View, AuthContract.Presenter>
        implements View.OnClickListener, AuthContract.View {

    /**
     * True once the first page has a server path, either from the saved record or from a
     * successful upload. Every recognition or upload failure for that slot sets it back to false,
     * and btn_next refuses to continue while any of the three flags is false.
     */
    private boolean zCardUploaded = false;
    private boolean fCardUploaded = false;
    private boolean peopleCarUploaded = false; // 人车合照上传状态

    /**
     * Server-relative paths as returned by the upload or the saved record, without
     * Api.baseFileUrl. These bare values, not the display URLs, are what btn_next forwards.
     */
    private String t_zimgurl;
    private String t_fimgurl;
    private String peo_fimgurl;
    /**
     * Hold the most recently shown sample popups. popupView2 is reassigned by both the second-page
     * click and the person-with-car click.
     */
    private BasePopupView popupView;
    private BasePopupView popupView2;
    private ImageView ivZCard;
    private ImageView ivFCard;
    private ImageView ivPeopleCar; // 人车合照
    private AuthModel authModel;
    private EditText etTravelNumber, etTravelType, etTravelName, etTravelPai, etTravelUse,
            etTravelNum1, etTravelNum2;
    private LinearLayout llTravelType;
    private TextView tvTravelType;
    private LinearLayout llTravelUse;
    private TextView tvTravelUse;
    /**
     * Tells upPhotoResult which slot a response belongs to: 1 is the first page, 2 the second page
     * and 3 the person-with-car photo. It is written when a slot's upload path is chosen, so a
     * response is filed under whatever value it holds when it arrives.
     */
    private int selectType;
    /**
     * Read from the intent in init and only passed on to the next screen.
     */
    private int insuranceState;
    private ShadowLayout slPeopleCar; // 人车合照
    private TextView tvTravelDate1, tvTravelDate2, tvTitle3;
    private LinearLayout llAuditJoinTravelCard;
    /**
     * Only assigned when getCarInfo succeeds. It stays null for carState 3 or after a failed
     * fetch, and btn_next forwards it either way.
     */
    private CarCertifyBean carCertifyBean;
    private AuditFalseBean auditFalseBean;
    /**
     * Recognised fields of the last accepted first-page image. readContent sets it before the
     * upload so that upPhotoResult can fill the form from it when selectType is 1.
     */
    private JsonObject objectResult;
    private String cityCode, cityName, companyId, companyName;
    /**
     * Shared by recognition and upload. It is created for first-page recognition and dismissed
     * either on a failed recognition or in upPhotoResult.
     */
    private WaitDialog waitDialog;

    @Override
    public AuthContract.Presenter createPresenter() {
        return new AuthPresenter(this);
    }

    @Override
    public AuthContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_travel_card;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        // authModel is used directly for the record fetch, while photo uploads go through the
        // presenter instead.
        authModel = new AuthModel<>();
        // carState defaults to -1 when absent. That value lands in the editable branch below and
        // still triggers getCarInfo, because only 3 skips the fetch.
        int carState = getIntent().getIntExtra("carState", -1);
        insuranceState = getIntent().getIntExtra("insuranceState", -1);
        cityCode = getIntent().getStringExtra("cityCode");
        companyId = getIntent().getStringExtra("companyId");
        cityName = getIntent().getStringExtra("cityName");
        companyName = getIntent().getStringExtra("companyName");

        tvTitle3 = findViewById(R.id.tv_title3);

        ShadowLayout slZCard = findViewById(R.id.sl_z_card);
        ivZCard = findViewById(R.id.iv_z_card);
        ShadowLayout slFCard = findViewById(R.id.sl_f_card);
        ivFCard = findViewById(R.id.iv_f_card);
        etTravelNumber = findViewById(R.id.et_travel_number);
        etTravelType = findViewById(R.id.et_travel_type);
        etTravelName = findViewById(R.id.et_travel_name);
        etTravelPai = findViewById(R.id.et_travel_pai);
        etTravelUse = findViewById(R.id.et_travel_use);
        etTravelNum1 = findViewById(R.id.et_travel_num1);
        etTravelNum2 = findViewById(R.id.et_travel_num2);
        llTravelType = findViewById(R.id.ll_travel_type);
        tvTravelType = findViewById(R.id.tv_travel_type);
        llTravelUse = findViewById(R.id.ll_travel_use);
        tvTravelUse = findViewById(R.id.tv_travel_use);
        LinearLayout llTravelDate1 = findViewById(R.id.ll_travel_date1);
        tvTravelDate1 = findViewById(R.id.tv_travel_date1);
        LinearLayout llTravelDate2 = findViewById(R.id.ll_travel_date2);
        tvTravelDate2 = findViewById(R.id.tv_travel_date2);
        ShadowLayout btnNext = findViewById(R.id.btn_next);
        llAuditJoinTravelCard = findViewById(R.id.ll_audit_join_travel_card);
        llAuditJoinTravelCard.setOnClickListener(this);

        // 初始化人车合照相关控件
        slPeopleCar = findViewById(R.id.sl_people_car);
        ivPeopleCar = findViewById(R.id.iv_people_car);
        // setOnClickListener makes each view clickable, so views are locked only by the
        // setClickable(false) calls in the read-only branch. slPeopleCar is not touched by the
        // editable branches and stays clickable there.
        slPeopleCar.setOnClickListener(this);

        slZCard.setOnClickListener(this);
        slFCard.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        llTravelDate1.setOnClickListener(this);
        llTravelDate2.setOnClickListener(this);

        // There are three cases. 3 is a fresh entry with no fetch. 0 or 1 fetch the saved record
        // and lock every field and photo. Any other value fetches the record and stays editable,
        // and the rejected title is shown only for 2.
        if (carState == 3) {
            tvTitle3.setText("行驶证录入");
            etTravelNumber.setEnabled(true);
            etTravelType.setEnabled(true);
            etTravelName.setEnabled(true);
            etTravelPai.setEnabled(true);
            etTravelUse.setEnabled(true);
            etTravelNum1.setEnabled(true);
            etTravelNum2.setEnabled(true);
            slZCard.setClickable(true);
            slFCard.setClickable(true);
            llTravelDate1.setClickable(true);
            llTravelDate2.setClickable(true);
        } else {
            getCarInfo();
            if (carState == 1 || carState == 0) {
                // For example, carState 0 gives the pending title and 1 gives the certified one;
                // both lock the form.
                tvTitle3.setText(carState == 0 ? "行驶证录入(审核中)" : "行驶证录入(已认证)");
                etTravelNumber.setEnabled(false);
                etTravelType.setEnabled(false);
                etTravelName.setEnabled(false);
                etTravelPai.setEnabled(false);
                etTravelUse.setEnabled(false);
                etTravelNum1.setEnabled(false);
                etTravelNum2.setEnabled(false);
                slZCard.setClickable(false);
                slPeopleCar.setClickable(false);
                slFCard.setClickable(false);
                llTravelDate1.setClickable(false);
                llTravelDate2.setClickable(false);
            } else {
                // The title set here for carState 2 is the exact text that the audit row click
                // later compares against to decide whether to open AuditActivity.
                tvTitle3.setText(carState == 2 ? "行驶证录入(未通过)" : "行驶证录入");
                etTravelNumber.setEnabled(true);
                etTravelType.setEnabled(true);
                etTravelName.setEnabled(true);
                etTravelPai.setEnabled(true);
                etTravelUse.setEnabled(true);
                etTravelNum1.setEnabled(true);
                etTravelNum2.setEnabled(true);
                slZCard.setClickable(true);
                slFCard.setClickable(true);
                llTravelDate1.setClickable(true);
                llTravelDate2.setClickable(true);
            }
        }
    }

    /**
     * 获取车辆信息
     */
    private void getCarInfo() {
        // The token stored in MMKV under "token" is sent with the request. The lifecycle
        // transformer ties the request to this activity.
        String token = MMKV.defaultMMKV().decodeString("token");
        authModel.getCarCertifyInfo(this, token, true, false, bindToLifecycle(),
                new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        BaseResponse mBaseResponse = (BaseResponse) o;
                        if (mBaseResponse.isOk()) {
                            carCertifyBean = ((CarCertifyBean) mBaseResponse.getData());

                            // A successful fetch means the record already has all three photos, so
                            // the flags are set true and btn_next can continue without new
                            // uploads.
                            zCardUploaded = true;
                            fCardUploaded = true;
                            peopleCarUploaded = true;

                            // The relative paths are kept for forwarding, and only the copies
                            // prefixed with Api.baseFileUrl are given to Glide.
                            t_zimgurl = ((CarCertifyBean) mBaseResponse.getData()).getDrivingPermitPhoto();
                            t_fimgurl = ((CarCertifyBean) mBaseResponse.getData()).getDrivingPermitDeputyPage();
                            peo_fimgurl = ((CarCertifyBean) mBaseResponse.getData()).getCarPhoto(); // 获取人车合照URL

                            String zCardUrl = Api.baseFileUrl +
                                    ((CarCertifyBean) mBaseResponse.getData()).getDrivingPermitPhoto();
                            String fCardUrl = Api.baseFileUrl +
                                    ((CarCertifyBean) mBaseResponse.getData()).getDrivingPermitDeputyPage();
                            String carCardUrl = Api.baseFileUrl +
                                    ((CarCertifyBean) mBaseResponse.getData()).getCarPhoto(); // 人车合照URL

                            GlideUtils.with(JoinTravelCardActivity.this).displayImage(zCardUrl, ivZCard);
                            GlideUtils.with(JoinTravelCardActivity.this).displayImage(fCardUrl, ivFCard);
                            GlideUtils.with(JoinTravelCardActivity.this).displayImage(carCardUrl, ivPeopleCar); // 显示人车合照

                            etTravelNumber.setText(((CarCertifyBean) mBaseResponse.getData()).getLicensePlate());
                            etTravelType.setText(((CarCertifyBean) mBaseResponse.getData()).getVehicleType());
                            etTravelName.setText(((CarCertifyBean) mBaseResponse.getData()).getOwnerName());
                            etTravelPai.setText(((CarCertifyBean) mBaseResponse.getData()).getVehicleBrand());
                            etTravelUse.setText(((CarCertifyBean) mBaseResponse.getData()).getUseNature());
                            etTravelNum1.setText(((CarCertifyBean) mBaseResponse.getData()).getVehicleIdentificationNumber());
                            etTravelNum2.setText(((CarCertifyBean) mBaseResponse.getData()).getEngineNumber());
                            tvTravelDate1.setText(((CarCertifyBean) mBaseResponse.getData()).getDrivingLicenseRegistrationTime());
                            tvTravelDate2.setText(((CarCertifyBean) mBaseResponse.getData()).getDrivingLicenseIssuanceTime());

                            // Built for the audit screen. A null audit reason becomes "无" and a
                            // null content photo becomes an empty string, so neither value passed
                            // on is null.
                            auditFalseBean = new AuditFalseBean();
                            auditFalseBean.setReason(carCertifyBean.getCarAuditorContent() == null ?
                                    "无" : carCertifyBean.getCarAuditorContent());
                            auditFalseBean.setContentPhoto(carCertifyBean.getCarContentPhoto() == null ?
                                    "" : carCertifyBean.getCarContentPhoto());
                        } else {
                            Toaster.showLong(mBaseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        // Any error code except 401 is shown as a toast, and a 401 is passed over
                        // silently here.
                        if (responeThrowable.code != 401) {
                            Toaster.showLong(responeThrowable.message);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within the ButtonUtils interval are dropped before any
        // branch runs.
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }

        Intent intent;

        switch (v.getId()) {
            case R.id.btn_next:
                String travelNumber = etTravelNumber.getText().toString();
                String travelType = etTravelType.getText().toString();
                String travelName = etTravelName.getText().toString();
                String travelPai = etTravelPai.getText().toString();
                String travelUse = etTravelUse.getText().toString();
                String travelNum1 = etTravelNum1.getText().toString();
                String travelNum2 = etTravelNum2.getText().toString();
                String travelDate1 = tvTravelDate1.getText().toString();
                String travelDate2 = tvTravelDate2.getText().toString();

                // Photos are checked before text, so when a photo is missing the photo message is
                // shown even if fields are also empty.
                if (!zCardUploaded || !fCardUploaded || !peopleCarUploaded) {
                    Toaster.showLong("请录入完整的行驶证照片或人车合照片");
                } else if (TextUtils.isEmpty(travelNumber) || TextUtils.isEmpty(travelType) ||
                        TextUtils.isEmpty(travelName) || TextUtils.isEmpty(travelPai) ||
                        TextUtils.isEmpty(travelUse) || TextUtils.isEmpty(travelNum1) ||
                        TextUtils.isEmpty(travelNum2) || TextUtils.isEmpty(travelDate1) ||
                        TextUtils.isEmpty(travelDate2)) {
                    // TextUtils.isEmpty rejects only zero-length text, so a field holding only
                    // spaces passes this check.
                    Toaster.showLong("请补充录入行驶证照片信息");
                } else {
                    // The edited text values are sent rather than the values in carCertifyBean, so
                    // corrections made on this screen reach the next step. The two dates are read
                    // from the TextViews filled by the picker or by recognition.
                    intent = new Intent(this, JoinCarQualificationActivity.class);
                    intent.putExtra("carCertifyBean", carCertifyBean);
                    intent.putExtra("insuranceState", insuranceState);
                    intent.putExtra("cityCode", cityCode);
                    intent.putExtra("companyId", companyId);
                    intent.putExtra("cityName", cityName);
                    intent.putExtra("companyName", companyName);
                    intent.putExtra("drivingLicenseIssuanceTime", travelDate2);
                    intent.putExtra("drivingLicenseRegistrationTime", travelDate1);
                    intent.putExtra("drivingPermitDeputyPage", t_fimgurl);
                    intent.putExtra("drivingPermitPhoto", t_zimgurl);
                    intent.putExtra("carPhoto", peo_fimgurl); // 传递人车合照图片
                    intent.putExtra("engineNumber", travelNum2);
                    intent.putExtra("licensePlate", travelNumber);
                    intent.putExtra("ownerName", travelName);
                    intent.putExtra("vehicleType", travelType);
                    intent.putExtra("vehicleBrand", travelPai);
                    intent.putExtra("useNature", travelUse);
                    intent.putExtra("vehicleIdentificationNumber", travelNum1);
                    startActivity(intent);
                }
                break;

            case R.id.ll_audit_join_travel_card:
                // Only the rejected state opens the audit details. The check relies on the title
                // text that init sets for carState 2.
                if (tvTitle3.getText().toString().equals("行驶证录入(未通过)")) {
                    intent = new Intent(this, AuditActivity.class);
                    intent.putExtra("insuranceState", "1");
                    intent.putExtra("auditFalseBean", auditFalseBean);
                    startActivity(intent);
                }
                break;

            case R.id.ll_travel_date1:
                // 1 targets tvTravelDate1, which holds the registration date, and 2 targets
                // tvTravelDate2, which holds the issuance date.
                onYearMonthDay(1);
                break;

            case R.id.ll_travel_date2:
                onYearMonthDay(2);
                break;

            case R.id.sl_z_card:
                // Shows a full-screen XPopup with a sample image and a title. isDestroyOnDismiss
                // frees the popup when it closes, so each tap builds a new one.
                CustomFullScreenPopup customDownloadPopupView = new CustomFullScreenPopup(JoinTravelCardActivity.this);
                customDownloadPopupView.setImage(R.mipmap.travelcard_z_big);
                customDownloadPopupView.setTitle("本人行驶证首页");
                customDownloadPopupView.setType(3);
                popupView = new XPopup.Builder(JoinTravelCardActivity.this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true)
                        .asCustom(customDownloadPopupView)
                        .show();
                break;

            case R.id.sl_f_card:
                CustomFullScreenPopup customDownloadPopupView2 = new CustomFullScreenPopup(JoinTravelCardActivity.this);
                customDownloadPopupView2.setImage(R.mipmap.travelcard_f_big);
                customDownloadPopupView2.setTitle("本人行驶证副页");
                customDownloadPopupView2.setType(3);
                popupView2 = new XPopup.Builder(JoinTravelCardActivity.this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true)
                        .asCustom(customDownloadPopupView2)
                        .show();
                break;

            case R.id.sl_people_car:
                // Uses the same popup setup as the two licence pages, with its own title. Its
                // handle also goes into popupView2.
                CustomFullScreenPopup customDownloadPopupView3 = new CustomFullScreenPopup(JoinTravelCardActivity.this);
                customDownloadPopupView3.setImage(R.mipmap.travelcard_z_big);
                customDownloadPopupView3.setTitle("人车合照页");
                customDownloadPopupView3.setType(3);
                popupView2 = new XPopup.Builder(JoinTravelCardActivity.this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true)
                        .asCustom(customDownloadPopupView3)
                        .show();
                break;

            default:
                break;
        }
    }

    /**
     * Opens a date wheel limited to the range from 1 January 1920 to today, with today
     * preselected. The chosen date is written into one of the two date views depending on type.
     */
    private void onYearMonthDay(int type) {
        DatePicker picker = new DatePicker(this);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setDateMode(0);
        wheelLayout.setDateFormatter(new MyUnitDateFormatter());
        wheelLayout.setRange(
                DateEntity.target(1920, 1, 1),
                DateEntity.today()
        );
        wheelLayout.setDefaultValue(DateEntity.today());

        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // Month and day are zero-padded to build an eight-digit year-month-day string. For
                // example, year 2019, month 3, day 7 gives "20190307", which DateUtils.formatDate
                // turns into the displayed text. Recognised dates in upPhotoResult go through the
                // same formatter.
                String monthStr = month < 10 ? "0" + month : String.valueOf(month);
                String dayStr = day < 10 ? "0" + day : String.valueOf(day);
                String dd = String.valueOf(year) + monthStr + dayStr;

                // Any type other than 1 or 2 leaves both views unchanged.
                if (type == 1) {
                    tvTravelDate1.setText(DateUtils.formatDate(dd));
                } else if (type == 2) {
                    tvTravelDate2.setText(DateUtils.formatDate(dd));
                }
            }
        });

        picker.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    /**
     * 压缩单张图片
     */
    public void imageZips(String path, final int code) {
        // Compresses one picked image with Luban and then dispatches on the request code to
        // recognition or direct upload. ignoreBy(100) leaves files of 100 KB or less uncompressed.
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returning false skips compression. Empty paths and GIFs, matched
                        // case-insensitively (so "A.GIF" counts), reach onSuccess as the original
                        // file.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // First-page images, whether from the gallery or the camera, are
                        // recognised before upload. The wait dialog stays up across recognition
                        // and upload and is dismissed on failure or in upPhotoResult.
                        if (code == AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_FRONT) {
                            waitDialog = new WaitDialog(JoinTravelCardActivity.this, R.style.MyDialogStyle);
                            waitDialog.setMessage("识别中...");
                            waitDialog.show();
                            RecognizeService.recVehicleLicense(
                                    JoinTravelCardActivity.this,
                                    String.valueOf(file),
                                    result -> {
                                        // Any result containing the substring "error" counts as a
                                        // failed recognition. The first-page flag is cleared and
                                        // nothing is uploaded.
                                        if (result.contains("error")) {
                                            waitDialog.dismiss();
                                            zCardUploaded = false;
                                            Toaster.showLong("识别失败，请重试！");
                                        } else {
                                            // selectType is set only after recognition returns,
                                            // right before readContent starts the upload.
                                            selectType = 1;
                                            readContent(result, String.valueOf(file));
                                        }
                                    }
                            );
                        } else if (code == AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_BACK) {
                            // Second-page images skip recognition and upload straight away, with
                            // no wait dialog.
                            selectType = 2;
                            MultipartBody.Part body = RequestBodyUtil.filesTopartBodyParts(file, "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("folderName", "certify");

                            // Every upload from this screen goes to the "certify" folder, and the
                            // token is read fresh from MMKV each time.
                            getPresenter().upPhoto(token, body, params, true, false);
                        } else if (code == AllRequestCode.REQUEST_CODE_VEHICLE_LICENSE) {
                            waitDialog = new WaitDialog(JoinTravelCardActivity.this, R.style.MyDialogStyle);
                            waitDialog.setMessage("识别中...");
                            waitDialog.show();
                            RecognizeService.recVehicleLicense(
                                    JoinTravelCardActivity.this,
                                    String.valueOf(file),
                                    result -> {
                                        if (result.contains("error")) {
                                            waitDialog.dismiss();
                                            zCardUploaded = false;
                                            Toaster.showLong("识别失败，请重试！");
                                        } else {
                                            selectType = 1;
                                            readContent(result, String.valueOf(file));
                                        }
                                    }
                            );
                        } else if (code == AllRequestCode.REQUEST_CODE_VEHICLE_LICENSES) {
                            selectType = 2;
                            MultipartBody.Part body = RequestBodyUtil.filesTopartBodyParts(file, "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("folderName", "certify");

                            getPresenter().upPhoto(token, body, params, true, false);
                        } else { // 人车合照上传逻辑
                            // Every other code, including both person-with-car codes, falls
                            // through to here and is filed as slot 3.
                            selectType = 3;
                            MultipartBody.Part body = RequestBodyUtil.filesTopartBodyParts(file, "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("folderName", "certify");

                            getPresenter().upPhoto(token, body, params, true, false);
                        }
                    }

                    // A compression error shows a message and leaves the flags and any dialog as
                    // they were, and nothing is uploaded.
                    @Override
                    public void onError(Throwable e) {
                        Toaster.showLong("图片压缩失败，请重新选择");
                    }
                }).launch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The white status bar is applied again after returning from another screen, before any
        // result is handled.
        ImmersionBarUtil.setWhiteBar(this);

        // Gallery results carry a content URI, which is resolved to a file path. The camera
        // results below ignore the intent data and read the fixed file from
        // FileUtil.getSaveFile().
        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_FRONT && resultCode == RESULT_OK) {
            imageZips(getRealPathFromURI(data.getData()), AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_FRONT);
        }

        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_BACK && resultCode == RESULT_OK) {
            imageZips(getRealPathFromURI(data.getData()), AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_BACK);
        }

        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_PEOPLE_AND_CAR && resultCode == RESULT_OK) {
            imageZips(getRealPathFromURI(data.getData()), AllRequestCode.REQUEST_CODE_VEHICLE_PEOPLE_AND_CAR);
        }

        // These two camera codes also require a non-null intent, while the person-with-car camera
        // code below does not.
        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_LICENSE && resultCode == RESULT_OK) {
            if (data != null) {
                imageZips(FileUtil.getSaveFile().getAbsolutePath(), AllRequestCode.REQUEST_CODE_VEHICLE_LICENSE);
            }
        }

        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_LICENSES && resultCode == RESULT_OK) {
            if (data != null) {
                imageZips(FileUtil.getSaveFile().getAbsolutePath(), AllRequestCode.REQUEST_CODE_VEHICLE_LICENSES);
            }
        }

        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_PEOPLE_AND_CAR_C && resultCode == RESULT_OK) {
            imageZips(FileUtil.getSaveFile().getAbsolutePath(), AllRequestCode.REQUEST_CODE_VEHICLE_PEOPLE_AND_CAR_C);
        }
    }

    /**
     * If the resolver returns no cursor, or the cursor has no row or no DATA column, the URI's own
     * path is used. Otherwise the DATA column of the first row is read and the cursor closed.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String res = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : contentUri.getPath();
            cursor.close();
            return res;
        }
    }


    /**
     * Parses the recognition JSON and accepts the image only when a "words_result" object exists
     * and its "号牌号码" entry is non-empty. Otherwise the dialog is closed, the first-page flag is
     * cleared and a retry toast is shown.
     */
    private void readContent(String result, String filePath) {
        LogUtils.e(result);

        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(result, JsonObject.class);
        JsonObject wordsResult = jsonObject.getAsJsonObject("words_result");

        if (wordsResult == null) {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            zCardUploaded = false;
            Toaster.showLong("识别失败，请重试！");
            return;
        }

        String hphm = RecognizeService.words(wordsResult, "号牌号码");
        if (TextUtils.isEmpty(hphm)) {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            zCardUploaded = false;
            Toaster.showLong("识别失败，请重试！");
        } else {
            // The parsed fields are kept in objectResult and filled into the form only after the
            // upload succeeds, so a failed upload leaves the text fields as they were.
            objectResult = wordsResult;
            MultipartBody.Part body = RequestBodyUtil.filesTopartBodyParts(new File(filePath), "file");
            String token = MMKV.defaultMMKV().decodeString("token");
            HashMap<String, String> params = new HashMap<>();
            params.put("folderName", "certify");
            getPresenter().upPhoto(token, body, params, false, false);
        }
    }

    @Override
    public void upPhotoResult(BaseResponse mBaseResponse) {
        // A null response is handled as a silent failure: the dialog closes and the slot's flag is
        // cleared, with no toast.
        if (mBaseResponse == null) {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            if (selectType == 1) {
                zCardUploaded = false;
            } else if (selectType == 2) {
                fCardUploaded = false;
            } else if (selectType == 3) {
                peopleCarUploaded = false;
            }
        } else {
            // The dialog is closed on every non-null response before the result is checked.
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            if (mBaseResponse.isOk()) {
                // The display URL is Api.baseFileUrl followed by the returned data. For a returned
                // value such as "certify/x.jpg", Glide gets the prefixed URL, while the slot keeps
                // only "certify/x.jpg".
                String url = Api.baseFileUrl + mBaseResponse.getData();
                if (selectType == 1) {
                    zCardUploaded = true;
                    t_zimgurl = String.valueOf(mBaseResponse.getData());
                    GlideUtils.with(this).displayImage(url, ivZCard);

                    // The fields come from objectResult, which readContent set. All nine form
                    // fields, including any the user typed, are overwritten with the recognised
                    // values.
                    String hphm = RecognizeService.words(objectResult, "号牌号码");
                    String clzl = RecognizeService.words(objectResult, "车辆类型");
                    String syr = RecognizeService.words(objectResult, "所有人");
                    String plxh = RecognizeService.words(objectResult, "品牌型号");
                    String sysx = RecognizeService.words(objectResult, "使用性质");
                    String clsbdh = RecognizeService.words(objectResult, "车辆识别代号");
                    String fdjh = RecognizeService.words(objectResult, "发动机号码");
                    String djrq = RecognizeService.words(objectResult, "注册日期");
                    String fzrq = RecognizeService.words(objectResult, "发证日期");

                    etTravelNumber.setText(hphm);
                    etTravelType.setText(clzl);
                    etTravelName.setText(syr);
                    etTravelPai.setText(plxh);
                    etTravelUse.setText(sysx);
                    etTravelNum1.setText(clsbdh);
                    etTravelNum2.setText(fdjh);
                    tvTravelDate1.setText(DateUtils.formatDate(djrq));
                    tvTravelDate2.setText(DateUtils.formatDate(fzrq));
                } else if (selectType == 2) {
                    fCardUploaded = true;
                    t_fimgurl = String.valueOf(mBaseResponse.getData());
                    GlideUtils.with(this).displayImage(url, ivFCard);
                } else if (selectType == 3) {
                    peopleCarUploaded = true;
                    peo_fimgurl = String.valueOf(mBaseResponse.getData());
                    GlideUtils.with(this).displayImage(url, ivPeopleCar); // 显示人车合照
                }
            } else {
                // A rejected upload clears only the slot named by selectType and shows the server
                // message.
                if (selectType == 1) {
                    zCardUploaded = false;
                } else if (selectType == 2) {
                    fCardUploaded = false;
                } else if (selectType == 3) {
                    peopleCarUploaded = false;
                }
                Toaster.showLong(mBaseResponse.getMsg());
            }
        }
    }

    /**
     * The remaining contract callbacks are empty because this screen starts only photo uploads
     * through the presenter.
     */
    @Override
    public void submitResult(BaseResponse<Object> o) {
    }

    @Override
    public void carCertifyResult(BaseResponse<Object> o) {
    }

    /**
     * Gives the presenter the same lifecycle transformer that getCarInfo passes to the model.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void upPhotoListResult(BaseResponse mBaseResponse) {
    }

    @Override
    public void carInsureInsertResult(BaseResponse<Object> baseResponse) {
    }

    @Override
    public void getReceiveRewardResult(BaseResponse baseResponse) {
    }
}
