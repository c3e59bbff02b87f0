/*
 * Collects a driver's vehicle licence record (main page photo, deputy page photo, a photo of the
 * driver with the car, seven text fields and two dates) and submits it in one request. On start it
 * requests a Baidu OCR token and loads any saved record for the given certifyType, filling the
 * form and locking it while that record's state is 0. Picked photos come back through
 * onActivityResult and are compressed in imageZips. Main-page photos are read by OCR in
 * readContent before upload, while the other photos upload at once. upPhotoResult uses selectType,
 * set just before each upload, to decide which photo a response belongs to. The three uploaded
 * flags it sets must all be true before the submit button sends anything.
 */
package com.galvania.yc.driver.ui.activity.documents;

import android.app.Activity;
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

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode;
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
import com.galvania.yc.driver.model.DocumentsModel;
import com.galvania.yc.driver.presenter.AuthPresenter;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.activity.AuditActivity;
import com.galvania.yc.driver.ui.bean.audit.AuditFalseBean;
import com.galvania.yc.driver.ui.bean.documents.DriverTravelBean;
import com.galvania.yc.driver.utils.AllRequestCode;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ContextUtils;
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
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.MultipartBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * @describe 行驶证录入
 */

public class UpdateTravelCardActivity extends BaseActivity<AuthContract.View, AuthContract.Presenter> implements View.OnClickListener, AuthContract.View {
    /**
     * The words_result object from the last recognition that found a plate number. It is read in
     * upPhotoResult only after the main-page upload succeeds, so the form is filled from it at
     * that point and not earlier.
     */
    private JsonObject objectResult;
    private EditText etTravelNumber;
    private EditText etTravelName;
    private EditText etTravelType;
    private EditText etTravelNum1;
    private ImageView ivFCard;
    private ImageView ivZCard;
    private ShadowLayout slZCard;
    private ShadowLayout slFCard;
    /**
     * Names the photo the pending upload is for: 1 is the main page, 2 the deputy page and 3 the
     * person-with-car photo. It is set before each upload and read in upPhotoResult, so a response
     * is matched to whichever upload was started last.
     */
    private int selectType;
    /**
     * Server paths of the main and deputy page photos, taken from the loaded record or from an
     * upload response. They are sent unchanged on submit and are prefixed with Api.baseFileUrl
     * only when displayed.
     */
    private String t_zimgurl;
    private String t_fimgurl;
    private TextView tvTravelDate1, tvTravelDate2;
    private LinearLayout llTravelDate1, llTravelDate2;
    private LinearLayout llTravelType;
    private EditText etTravelNum2;
    private EditText etTravelUse;
    private EditText etTravelPai;
    private LinearLayout llTravelUse;
    private TextView tvTravelType;
    private TextView tvTravelUse;
    /**
     * Server path of the person-with-car photo, sent as carPhoto on submit.
     */
    private String peo_fimgurl;
    private ShadowLayout btnNext;
    private LinearLayout llAuditTravelCard;
    /**
     * certifyType read from the launching intent. It is passed to both the load and the submit
     * requests, and the value "1" makes submit send an empty id and an empty updateFieldList.
     */
    private String type;
    private TextView tvTitle3;
    /**
     * Record loaded by getTravelInfo. It stays null when the server returns no data, and in that
     * case submit sends an empty id.
     */
    private DriverTravelBean data;
    private BasePopupView popupView;
    private BasePopupView popupView2;
    private DocumentsModel documentsModel;
    private WaitDialog waitDialog;
    /**
     * Built only when the loaded record has state 2, so it is null whenever it is passed to
     * AuditActivity in any other state.
     */
    private AuditFalseBean auditFalseBean;

    //                    添加人车合照
    private ShadowLayout slPeopleCar;
    private ImageView ivPeopleCar;

    /**
     * Together with peopleCarPhotoUploaded, these flags gate submission. Each is set true by a
     * successful upload or by a loaded record, and set false when recognition or upload of that
     * photo fails.
     */
    private boolean mainPagePhotoUploaded = false; //行驶证主页照片是否已上传
    private boolean deputyPagePhotoUploaded = false; //行驶证副页照片是否已上传

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_travel_card;
    }

    @Override
    public AuthContract.Presenter createPresenter() {
        return new AuthPresenter(this);
    }

    /**
     * Unlike the two page flags, this one is set on load only when the record carries a non-null
     * car photo.
     */
    private boolean peopleCarPhotoUploaded = false; //人车合照是否已上传

    /**
     * 行驶证录入查询
     */

    private void getTravelInfo(String type) {
        // Loads the saved record for this certifyType. The result is handled on the response
        // callback, which writes into views found in init, so init must find them before calling
        // here.
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> params = new HashMap<>();
        params.put("certifyType", type);
        documentsModel.getAppDriverPermitUpdateVO(this, token, params, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse bean = (BaseResponse) o;
                if (bean.isOk()) {
                    // With no data the form stays blank for a fresh entry and only the title is
                    // set.
                    if (bean.getData() == null) {
                        tvTitle3.setText("行驶证录入");
                    } else {
                        data = (DriverTravelBean) bean.getData();
                        t_zimgurl = ((DriverTravelBean) bean.getData()).getDrivingPermitPhoto();
                        t_fimgurl = ((DriverTravelBean) bean.getData()).getDrivingPermitDeputyPage();
                        if (((DriverTravelBean) bean.getData()).getCarPhoto() != null) {
                            peo_fimgurl = ((DriverTravelBean) bean.getData()).getCarPhoto();
                            String url = Api.baseFileUrl + ((DriverTravelBean) bean.getData()).getCarPhoto();
                            GlideUtils.with(UpdateTravelCardActivity.this).displayImage(url, ivPeopleCar);
                            peopleCarPhotoUploaded = true;
                        }
                        // The main page path is shown in ivZCard and the deputy page path in
                        // ivFCard. Both page flags are set true from the loaded record alone, so a
                        // loaded record can be resubmitted without taking new photos.
                        String furl = Api.baseFileUrl + ((DriverTravelBean) bean.getData()).getDrivingPermitPhoto();
                        String zurl = Api.baseFileUrl + ((DriverTravelBean) bean.getData()).getDrivingPermitDeputyPage();
                        mainPagePhotoUploaded = true;
                        deputyPagePhotoUploaded = true;
                        GlideUtils.with(UpdateTravelCardActivity.this).displayImage(furl, ivZCard);
                        GlideUtils.with(UpdateTravelCardActivity.this).displayImage(zurl, ivFCard);
                        etTravelNumber.setText(((DriverTravelBean) bean.getData()).getLicensePlate());
                        etTravelType.setText(((DriverTravelBean) bean.getData()).getVehicleType());
                        etTravelName.setText(((DriverTravelBean) bean.getData()).getOwnerName());
                        etTravelPai.setText(((DriverTravelBean) bean.getData()).getVehicleBrand());
                        etTravelUse.setText(((DriverTravelBean) bean.getData()).getUseNature());
                        etTravelNum1.setText(((DriverTravelBean) bean.getData()).getVehicleIdentificationNumber());
                        etTravelNum2.setText(((DriverTravelBean) bean.getData()).getEngineNumber());
                        tvTravelDate1.setText(((DriverTravelBean) bean.getData()).getDrivingLicenseRegistrationTime());
                        tvTravelDate2.setText(((DriverTravelBean) bean.getData()).getDrivingLicenseIssuanceTime());
                        // A null state, or any value other than 0 and 2, gives the plain title.
                        // State 0 locks the form as under review, and state 2 marks the record as
                        // rejected.
                        if (((DriverTravelBean) bean.getData()).getState() == null) {
                            tvTitle3.setText("行驶证录入");
                        } else if (((DriverTravelBean) bean.getData()).getState() == 0) {
                            tvTitle3.setText("行驶证录入(审核中)");
                            // Every text field is disabled while the record is under review.
                            etTravelNumber.setEnabled(false); //车牌号码    0
                            etTravelType.setEnabled(false);//车辆类型  1
                            etTravelName.setEnabled(false);//所有人   2
                            etTravelPai.setEnabled(false);//品牌型号    3
                            etTravelUse.setEnabled(false);//使用性质    4
                            etTravelNum1.setEnabled(false);//车辆识别代码   5
                            etTravelNum2.setEnabled(false);//发动机号码    6

                            // setOnClickListener in init makes these views clickable. That runs
                            // before the record is fetched, so these setClickable(false) calls are
                            // the ones that stay in effect.
                            slZCard.setClickable(false);
                            slFCard.setClickable(false);
                            slPeopleCar.setClickable(false);
                            llTravelDate1.setClickable(false);//初次登记
                            llTravelDate2.setClickable(false);//发证日期

                            // With the button unclickable, the submit branch of onClick cannot run
                            // while the record is under review.
                            btnNext.setClickable(false);
                        } else if (((DriverTravelBean) bean.getData()).getState() == 2) {
                            // The title text set here is what the ll_audit_travel_card click
                            // compares against to detect the rejected state.
                            tvTitle3.setText("行驶证录入(驳回)");
                            auditFalseBean = new AuditFalseBean();
                            // The rejection reason defaults to 无 and the content photo to an empty
                            // string when the record lacks them.
                            auditFalseBean.setReason(data.getReason() == null ? "无" : data.getReason());
                            auditFalseBean.setContentPhoto(data.getContentPhoto() == null ? "" : data.getContentPhoto());
                        } else {
                            tvTitle3.setText("行驶证录入");
                        }
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // A 401 error shows no toast; every other error shows its message.
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }

    @Override
    public void init() {
        // The OCR token request starts first and completes asynchronously. Views are then found
        // and listeners attached before getTravelInfo runs, because its callback writes to these
        // views and may disable them.
        ImmersionBarUtil.setWhiteBar(this);
        documentsModel = new DocumentsModel();

        initAccessTokenWithAkSk();
        tvTitle3 = findViewById(R.id.tv_title3);

        slZCard = findViewById(R.id.sl_z_card);
        ivZCard = findViewById(R.id.iv_z_card);
        slFCard = findViewById(R.id.sl_f_card);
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
        llTravelDate1 = findViewById(R.id.ll_travel_date1);
        tvTravelDate1 = findViewById(R.id.tv_travel_date1);
        llTravelDate2 = findViewById(R.id.ll_travel_date2);
        tvTravelDate2 = findViewById(R.id.tv_travel_date2);

        btnNext = findViewById(R.id.btn_next);
        llAuditTravelCard = findViewById(R.id.ll_audit_travel_card);

        llAuditTravelCard.setOnClickListener(this);
        slZCard.setOnClickListener(this);
        slFCard.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        llTravelDate1.setOnClickListener(this);
        llTravelDate2.setOnClickListener(this);

        slPeopleCar = findViewById(R.id.sl_people_car);
        ivPeopleCar = findViewById(R.id.iv_people_car);
        slPeopleCar.setOnClickListener(this);
        // type is read once here and reused later by the submit request.
        type = getIntent().getStringExtra("TYPE");
        getTravelInfo(type);
    }

    /**
     * Requests an OCR access token with the application context. Local quality control is set up
     * in initLicense only when this succeeds, and a failure is shown only as a toast.
     */
    private void initAccessTokenWithAkSk() {
        OCR.getInstance(ContextUtils.getCurApplication().getApplicationContext()).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                initLicense();
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                Toaster.showLong("OCR获取token失败" + error.getMessage());
            }
        }, ContextUtils.getCurApplication().getApplicationContext());
    }

    private void initLicense() {
        // 初始化本地质量控制
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(), (errorCode, e) -> {
            // Error codes 10, 11 and 12 get fixed messages; any other code is shown as its number,
            // so code 13 shows "13".
            String msg;
            switch (errorCode) {
                case 10:
                    msg = "加载so失败，请确保apk中存在ui部分的so";
                    break;
                case 11:
                    msg = "授权本地质量控制token获取失败";
                    break;
                case 12:
                    msg = "本地质量控制";
                    break;
                default:
                    msg = String.valueOf(errorCode);
            }
            Toaster.showLong("本地质量控制初始化错误，错误原因： " + msg);
        });
    }

    @Override
    public void onClick(View v) {
        // ButtonUtils drops clicks repeated too quickly on the same view id, so nothing below runs
        // for them.
        if (!ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            switch (v.getId()) {
                case R.id.sl_z_card://主页
                    // The three photo tiles each show CustomFullScreenPopup with the same image
                    // and type 3, differing only by title.
                    CustomFullScreenPopup popupZ = new CustomFullScreenPopup(this);
                    popupZ.setImage(R.mipmap.travelcard_z_big);
                    popupZ.setTitle("本人行驶证首页");
                    popupZ.setType(3);
                    popupView = new XPopup.Builder(this)
                            .hasNavigationBar(false)
                            .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                            .isDestroyOnDismiss(true)
                            .asCustom(popupZ)
                            .show();
                    break;
                case R.id.sl_f_card:  //  副页
                    CustomFullScreenPopup popupF = new CustomFullScreenPopup(this);
                    popupF.setImage(R.mipmap.travelcard_z_big);
                    popupF.setTitle("本人行驶证副页");
                    popupF.setType(3);
                    // The deputy-page popup is stored in popupView2, and the person-with-car tile
                    // also writes to that same field.
                    popupView2 = new XPopup.Builder(this)
                            .hasNavigationBar(false)
                            .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                            .isDestroyOnDismiss(true)
                            .asCustom(popupF)
                            .show();
                    break;
                case R.id.ll_travel_date1://初次登记
                    onYearMonthDay(1);
                    break;
                case R.id.ll_travel_date2://发证日期
                    onYearMonthDay(2);
                    break;
                case R.id.btn_next://下一步
                    String cardNumber1 = etTravelNumber.getText().toString(); //车牌号码
                    String cardNumber2 = etTravelType.getText().toString();//车辆类型
                    String cardNumber3 = etTravelName.getText().toString();//所有人
                    String cardNumber4 = etTravelPai.getText().toString();//品牌型号
                    String cardNumber5 = etTravelUse.getText().toString();//使用性质
                    String cardNumber6 = etTravelNum1.getText().toString();//车辆识别代码
                    String cardNumber7 = etTravelNum2.getText().toString();//发动机号码
                    String cardNumber8 = tvTravelDate1.getText().toString();//初次登记
                    String cardNumber9 = tvTravelDate2.getText().toString();//发证日期
                    // Checks run in order: the three photo flags first, then the nine text values.
                    // The request is built only when both checks pass, and each failure shows its
                    // own toast.
                    if (!mainPagePhotoUploaded || !deputyPagePhotoUploaded || !peopleCarPhotoUploaded) {
                        Toaster.showLong("请录入完整的行驶证及人车合照照片");
                    } else if (TextUtils.isEmpty(cardNumber1) || TextUtils.isEmpty(cardNumber2)
                            || TextUtils.isEmpty(cardNumber3) || TextUtils.isEmpty(cardNumber4)
                            || TextUtils.isEmpty(cardNumber5) || TextUtils.isEmpty(cardNumber6)
                            || TextUtils.isEmpty(cardNumber7) || TextUtils.isEmpty(cardNumber8)
                            || TextUtils.isEmpty(cardNumber9)) {
                        Toaster.showLong("请补充录入行驶证照片信息");
                    } else {
                        // token and userId are read from the default MMKV store, and userId is
                        // sent as driverId.
                        String token = MMKV.defaultMMKV().decodeString("token");
                        String userId = MMKV.defaultMMKV().decodeString("userId");
                        HashMap<String, String> params = new HashMap<>();
                        params.put("certifyType", type);
                        // type must not be null here. When type is not "1" and getTravelInfo loaded
                        // data, its id is sent to update that record. Otherwise an empty id is sent.
                        params.put("id", type.equals("1") || data == null ? "" : data.getId() + "");
                        params.put("driverId", userId);
                        params.put("ownerName", cardNumber3);
                        params.put("drivingLicenseIssuanceTime", cardNumber9);
                        params.put("drivingLicenseRegistrationTime", cardNumber8);
                        params.put("drivingPermitPhoto", t_zimgurl);
                        params.put("drivingPermitDeputyPage", t_fimgurl);
                        params.put("engineNumber", cardNumber7);
                        params.put("licensePlate", cardNumber1);
                        params.put("useNature", cardNumber5);
                        params.put("vehicleBrand", cardNumber4);
                        params.put("vehicleIdentificationNumber", cardNumber6);
                        params.put("vehicleType", cardNumber2);
                        params.put("carPhoto", peo_fimgurl);
                        // updateFieldList is empty for type "1" and "carPhoto" for any other type.
                        params.put("updateFieldList", type.equals("1") ? "" : "carPhoto");
                        documentsModel.editAppDriverPermitUpdate(this, token, params, false, false,bindToLifecycle(),
//                             参数列表(行驶证正本照片、行驶证副本照片、人车合照、行驶证登记时间、发证日期、发动机号、车牌号、使用性质、品牌型号、车辆识别代码、车辆类型、车主姓名
                                new ObserverResponseListener() {
                                    @Override
                                    public void onNext(Object o) {
                                        BaseResponse bean = (BaseResponse) o;
                                        // On success the screen closes. A non-OK response shows
                                        // the server message and keeps the form as it is.
                                        if (bean.isOk()) {
                                            Toaster.showLong("提交成功！");
                                            finish();
                                        } else
                                            Toaster.showLong(bean.getMsg());
                                    }

                                    @Override
                                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                                        if (responeThrowable.code != 401) {
                                            Toaster.showLong(responeThrowable.message);
                                        }
                                    }
                                });
                    }
                    break;
                case R.id.ll_audit_travel_card:
                    // The rejected state sends insuranceState "1" and any other title sends "0".
                    // Both paths pass auditFalseBean, which is null unless the loaded record was
                    // rejected.
                    if (tvTitle3.getText().toString().equals("行驶证录入(驳回)")) {
                        Intent intent = new Intent(this, AuditActivity.class);
                        intent.putExtra("insuranceState", "1");
                        intent.putExtra("auditFalseBean", auditFalseBean);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, AuditActivity.class);
                        intent.putExtra("insuranceState", "0");
                        intent.putExtra("auditFalseBean", auditFalseBean);
                        startActivity(intent);
                    }
                    break;
                case R.id.sl_people_car:     //人车合照
                    CustomFullScreenPopup peopleAndCar = new CustomFullScreenPopup(this);
                    peopleAndCar.setImage(R.mipmap.travelcard_z_big);
                    peopleAndCar.setTitle("人车合照页");
                    peopleAndCar.setType(3);
                    popupView2 = new XPopup.Builder(this).hasNavigationBar(false).popupAnimation(PopupAnimation.TranslateAlphaFromRight).isDestroyOnDismiss(true).asCustom(peopleAndCar).show();
                    break;
            }

        }
    }

    /**
     * Here type selects the target view: 1 writes the first registration date and 2 the issue
     * date, while any other value writes nothing. The range runs from the start of 1920 to the end
     * of the year ten years after the current one, and the wheel starts on today.
     */
    private void onYearMonthDay(int type) {
        Calendar calendar = Calendar.getInstance();
        DatePicker picker = new DatePicker(this);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY);
        wheelLayout.setDateFormatter(new MyUnitDateFormatter());
        wheelLayout.setRange(
                DateEntity.target(1920, 1, 1),
                DateEntity.target(calendar.get(Calendar.YEAR) + 10, 12, 31)
        );
        wheelLayout.setDefaultValue(DateEntity.today());
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                String month2;
                String day2;
                // Month and day are padded to two digits so selectTime has a fixed yyyyMMdd form.
                // For example, month 3 and day 7 become "03" and "07", so year Y gives Y followed
                // by "0307".
                if (month < 10) {
                    month2 = "0" + String.valueOf(month);
                } else {
                    month2 = String.valueOf(month);
                }
                if (day < 10) {
                    day2 = "0" + String.valueOf(day);
                } else {
                    day2 = String.valueOf(day);
                }
                // The compact string is turned into display text by DateUtils.formatDate, the same
                // call used for OCR-read dates in upPhotoResult.
                String selectTime = String.valueOf(year) + month2 + day2;
                if (type == 1) {
                    tvTravelDate1.setText(DateUtils.formatDate(selectTime));
                } else if (type == 2) {
                    tvTravelDate2.setText(DateUtils.formatDate(selectTime));
                }

            }
        });
        // The translucent navigation flag is added before show so the dialog window is created
        // with it.
        picker.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    /**
     * Compresses the chosen image with Luban, leaving files under 100 KB as they are and filtering
     * out empty or .gif paths. It then branches on the request code: both main-page codes run OCR
     * first, both deputy-page codes upload at once with selectType 2, and any other code uploads
     * with selectType 3.
     */
    public void imageZips(String filePath, int code) {
        Luban.with(this)
                .load(filePath)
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
                        // The wait dialog shown here is dismissed on failure in this callback, or
                        // later by readContent or upPhotoResult. A result string that contains
                        // "error" counts as a failed recognition.
                        if (code == AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_FRONT) {
                            waitDialog = new WaitDialog(UpdateTravelCardActivity.this, R.style.MyDialogStyle);
                            waitDialog.setMessage("识别中...");
                            waitDialog.show();
                            RecognizeService.recVehicleLicense(UpdateTravelCardActivity.this, file + "", result -> {
                                if (result.contains("error")) { //失败
                                    waitDialog.dismiss();
                                    mainPagePhotoUploaded = false;
                                    Toaster.showLong("识别失败，请重试！");
                                } else { //成功
                                    // selectType is set before readContent starts the upload, so
                                    // upPhotoResult treats that response as the main page.
                                    selectType = 1;
                                    readContent(result, file + "");
                                }
                            });
                        } else if (code == AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_BACK) {
                            // Deputy-page photos skip OCR and the wait dialog and are uploaded
                            // directly.
                            selectType = 2;
                            MultipartBody.Part body = RequestBodyUtil.filesTopartBodyParts(file, "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("folderName", "certify");
                            getPresenter().upPhoto(token, body, params, true, false);
                        } else if (code == AllRequestCode.REQUEST_CODE_VEHICLE_LICENSE) {
                            waitDialog = new WaitDialog(UpdateTravelCardActivity.this, R.style.MyDialogStyle);
                            waitDialog.setMessage("识别中...");
                            waitDialog.show();
                            RecognizeService.recVehicleLicense(UpdateTravelCardActivity.this, file + "", result -> {
                                if (result.contains("error")) { //失败
                                    waitDialog.dismiss();
                                    mainPagePhotoUploaded = false;
                                    Toaster.showLong("识别失败，请重试！");
                                } else { //成功
                                    selectType = 1;
                                    readContent(result, file + "");
                                }
                            });
                        } else if (code == AllRequestCode.REQUEST_CODE_VEHICLE_LICENSES) {
                            selectType = 2;
                            MultipartBody.Part body = RequestBodyUtil.filesTopartBodyParts(file, "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("folderName", "certify");
                            getPresenter().upPhoto(token, body, params, true, false);
                        } else {
                            // Reached by REQUEST_CODE_VEHICLE_PEOPLE_AND_CAR and
                            // REQUEST_CODE_VEHICLE_PEOPLE_AND_CAR_C, as well as by any other code
                            // passed in.
                            selectType = 3;
                            MultipartBody.Part body = RequestBodyUtil.filesTopartBodyParts(file, "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("folderName", "certify");
                            getPresenter().upPhoto(token, body, params, true, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure only shows a toast; the flags and selectType are
                        // left as they were.
                        Toaster.showLong("图片压缩失败，请重新选择");
                    }
                }).launch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch below needs RESULT_OK. Album results resolve the returned content URI to a
        // file path, while camera results use the path of FileUtil.getSaveFile() instead of the
        // intent's content.
        super.onActivityResult(requestCode, resultCode, data);
        // The white status bar is applied again after returning from the other screen.
        ImmersionBarUtil.setWhiteBar(this);
        //相册主页获取回调
        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_FRONT && resultCode == Activity.RESULT_OK) {
            imageZips(getRealPathFromURI(data.getData()), AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_FRONT);
        }
        //相册副页获取回调
        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_BACK && resultCode == Activity.RESULT_OK) {
            imageZips(getRealPathFromURI(data.getData()), AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_BACK);
        }
        //相册人车合照获取回调
        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_PEOPLE_AND_CAR && resultCode == Activity.RESULT_OK) {
            imageZips(getRealPathFromURI(data.getData()), AllRequestCode.REQUEST_CODE_VEHICLE_PEOPLE_AND_CAR);
        }
        //相机识别主页获取回调
        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_LICENSE && resultCode == Activity.RESULT_OK) {
            // The two camera page results also need a non-null intent, while the person-with-car
            // camera result below does not check for one.
            if (data != null) {
                String photoPath = FileUtil.getSaveFile().getAbsolutePath();
                imageZips(photoPath, AllRequestCode.REQUEST_CODE_VEHICLE_LICENSE);
            }
        }
        //相机副页获取回调
        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_LICENSES && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String photoPath = FileUtil.getSaveFile().getAbsolutePath();
                imageZips(photoPath, AllRequestCode.REQUEST_CODE_VEHICLE_LICENSES);
            }
        }
        //相机人车合照获取回调
        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_PEOPLE_AND_CAR_C && resultCode == Activity.RESULT_OK) {
            String photoPath = FileUtil.getSaveFile().getAbsolutePath();
            imageZips(photoPath, AllRequestCode.REQUEST_CODE_VEHICLE_PEOPLE_AND_CAR_C);
        }
    }

    /**
     * Turns a content URI into a file path that Luban can load, by querying the content resolver
     * for the image's DATA column.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String realPath;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            // With no cursor, first row or DATA column, the URI's own path is used. Otherwise the
            // DATA column of the first row is used.
            realPath = contentUri.getPath();
        } else {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            realPath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : contentUri.getPath();
            // The cursor is closed on every non-null path before the path is returned.
            cursor.close();
        }
        return realPath;
    }

    /**
     * 读取返回结果
     */
    private void readContent(String result, String contentPath) {
        // Parses the OCR JSON. When there is no words_result object or the plate number is empty,
        // it dismisses the dialog, clears the main-page flag and asks for a retry. Otherwise it
        // keeps words_result and uploads the compressed file at contentPath.
        LogUtils.e(result);
        Gson gson = new Gson();
        JsonObject objectTotal = gson.fromJson(result, JsonObject.class);
        JsonObject wordsResult = objectTotal.getAsJsonObject("words_result");
        if (wordsResult == null) {
            if (null != waitDialog && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            mainPagePhotoUploaded = false;
            Toaster.showLong("识别失败，请重试！");
        } else {
            String cardNumber = RecognizeService.words(wordsResult, "号牌号码");
            if (TextUtils.isEmpty(cardNumber)) {
                if (null != waitDialog && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                mainPagePhotoUploaded = false;
                Toaster.showLong("识别失败，请重试！");
            } else {
                // Stored now but applied to the form only once the upload succeeds, so a failed
                // upload leaves the text fields unchanged.
                objectResult = wordsResult;
                //上传图片
                MultipartBody.Part body = RequestBodyUtil.filesTopartBodyParts(new File(contentPath), "file");
                String token = MMKV.defaultMMKV().decodeString("token");
                HashMap<String, String> params = new HashMap<>();
                params.put("folderName", "certify");
                getPresenter().upPhoto(token, body, params, false, false);
            }
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Lets the presenter bind its requests to this activity's lifecycle.
        return this.bindToLifecycle();
    }

    @Override
    public void upPhotoResult(BaseResponse response) {
        // A null response counts as a failed upload. The flag of the photo named by selectType is
        // cleared, and no toast is shown.
        if (response == null) {
            if (null != waitDialog && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            if (selectType == 1) {
                mainPagePhotoUploaded = false;
            } else if (selectType == 2) {
                deputyPagePhotoUploaded = false;
            } else if (selectType == 3) {
                peopleCarPhotoUploaded = false;
            }
        } else {
            if (null != waitDialog && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            if (response.isOk()) {
                // On success the response data is the stored path. It is kept as-is for submit and
                // prefixed with Api.baseFileUrl for display.
                String url = Api.baseFileUrl + response.getData();
                if (selectType == 1) {//主页
                    mainPagePhotoUploaded = true;
                    t_zimgurl = String.valueOf(response.getData());
                    GlideUtils.with(this).displayImage(url, ivZCard);
                    // A key missing from the stored recognition result fills its field with "".
                    // Only 号牌号码 was checked in readContent.
                    String cardNumber = RecognizeService.words(objectResult, "号牌号码");
                    String cardType = RecognizeService.words(objectResult, "车辆类型");
                    String cardName = RecognizeService.words(objectResult, "所有人");
                    String cardPai = RecognizeService.words(objectResult, "品牌型号");
                    String cardUse = RecognizeService.words(objectResult, "使用性质");
                    String cardNum1 = RecognizeService.words(objectResult, "车辆识别代号");
                    String cardNum2 = RecognizeService.words(objectResult, "发动机号码");
                    String cardDate1 = RecognizeService.words(objectResult, "注册日期");
                    String cardDate2 = RecognizeService.words(objectResult, "发证日期");
                    etTravelNumber.setText(cardNumber);
                    etTravelType.setText(cardType);
                    etTravelName.setText(cardName);
                    etTravelPai.setText(cardPai);
                    etTravelUse.setText(cardUse);
                    etTravelNum1.setText(cardNum1);
                    etTravelNum2.setText(cardNum2);
                    // Recognised dates pass through the same DateUtils.formatDate call as dates
                    // picked on the wheel.
                    tvTravelDate1.setText(DateUtils.formatDate(cardDate1));
                    tvTravelDate2.setText(DateUtils.formatDate(cardDate2));
                } else if (selectType == 2) {//副页
                    deputyPagePhotoUploaded = true;
                    t_fimgurl = String.valueOf(response.getData());
                    GlideUtils.with(this).displayImage(url, ivFCard);
                } else if (selectType == 3) {//人车合照
                    peopleCarPhotoUploaded = true;
                    peo_fimgurl = String.valueOf(response.getData());
                    GlideUtils.with(this).displayImage(url, ivPeopleCar);
                }
            } else {
                // A non-OK response clears the flag of the photo named by selectType and shows the
                // server message.
                if (selectType == 1) {
                    mainPagePhotoUploaded = false;
                } else if (selectType == 2) {
                    deputyPagePhotoUploaded = false;
                } else if (selectType == 3) {
                    peopleCarPhotoUploaded = false;
                }
                Toaster.showLong(response.getMsg());
            }


        }
    }

    /**
     * Required by AuthContract.View; this screen leaves this and the other result callbacks below
     * empty.
     */
    @Override
    public void carInsureInsertResult(BaseResponse<Object> response) {

    }

    @Override
    public void submitResult(BaseResponse<Object> response) {

    }

    @Override
    public void carCertifyResult(BaseResponse<Object> response) {

    }

    @Override
    public void upPhotoListResult(BaseResponse response) {

    }

    @Override
    public AuthContract.View createView() {
        // The activity acts as its own view for the presenter.
        return this;
    }

    @Override
    public void getReceiveRewardResult(BaseResponse response) {

    }


    @Override
    protected void onDestroy() {
        // Releases the OCR instance and the local quality control set up in init, before the base
        // class teardown.
        LogUtils.e("onDestroy");
        // 释放内存资源
        OCR.getInstance(ContextUtils.getCurApplication().getApplicationContext()).release();
        CameraNativeHelper.release();
        super.onDestroy();
    }
}
