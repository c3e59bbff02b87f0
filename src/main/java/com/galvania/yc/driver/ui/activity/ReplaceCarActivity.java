/*
 * Runs the driver's vehicle-change form: it loads the current change record to prefill the fields
 * and photos, takes new licence and person-and-car photos, and passes the completed data on to the
 * qualification step. On entry it requests an OCR token, loads the record and binds the views; a
 * record with state 0 locks the form. A returned photo goes through onActivityResult to imageZips.
 * There the licence main-page codes run OCR and readContent before uploading, and the other codes
 * upload at once. upPhotoResult reads the shared selectType to decide which flag, server path and
 * image view to update. It also fills the form from objectResult, and the Next button checks the
 * three flags and nine fields before starting the next activity.
 */
package com.galvania.yc.driver.ui.activity;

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
import com.galvania.yc.driver.model.DocumentsModel;
import com.galvania.yc.driver.presenter.AuthPresenter;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.activity.documents.ReplaceCarQualificationActivity;
import com.galvania.yc.driver.ui.bean.documents.CarInfoBean;
import com.galvania.yc.driver.ui.bean.documents.ReplaceCarInfoBean;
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
import com.galvania.yc.driver.utils.Utils;
import com.galvania.yc.driver.view.CustomFullScreenPopup;
import com.galvania.yc.driver.view.WaitDialog;
import com.tencent.mmkv.MMKV;

import io.reactivex.ObservableTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Serves as its own AuthContract.View, because createView returns this, so every presenter
 * callback, such as upPhotoResult, runs on this activity.
 */
public class ReplaceCarActivity extends BaseActivity<AuthContract.View, AuthContract.Presenter> implements View.OnClickListener, AuthContract.View {

    /**
     * Created in init and used only to load the existing change record; photo uploads go through
     * the presenter instead.
     */
    private DocumentsModel documentsModel;
    private ShadowLayout slZCard;
    private ShadowLayout slFCard;
    private ShadowLayout slPeopleCar;
    private ImageView ivZCard;
    private ImageView ivFCard;
    private ImageView ivPeopleCar;
    private EditText etTravelNumber;
    private EditText etTravelName;
    private EditText etTravelPai;
    private EditText etTravelType;
    private LinearLayout llTravelDate1;
    private TextView tvTravelDate1;
    private EditText etTravelUse;
    private EditText etTravelNum1;
    private EditText etTravelNum2;
    private LinearLayout llTravelDate2;
    private TextView tvTravelDate2;
    private ShadowLayout btnNext;
    /**
     * Written just before each upload starts and read back when upPhotoResult arrives, so it must
     * be set before upPhoto is called, and it only describes the latest upload.
     */
    private int selectType;//1:证件正面照 2:证件反面照 3:人车合照
    /**
     * These three hold the relative paths the server returns. They go into ReplaceCarInfoBean
     * unchanged and get Api.baseFileUrl added in front only when an image is displayed.
     */
    private String peo_fimgurl;//人车合照
    private String t_fimgurl;//证件副页
    private String t_zimgurl;//证件正页

    /**
     * The Next button proceeds only when all three are true. Loading an existing record sets all
     * three; a failed recognition, a null response or a not-ok upload response clears the flag
     * named by selectType.
     */
    private boolean mainPageUploaded = false; // 行驶证正页是否成功上传
    private boolean deputyPageUploaded = false; // 行驶证副页是否成功上传
    private boolean peopleCarUploaded = false; // 人车合照是否成功上传

    /**
     * Only the two OCR branches in imageZips create this dialog, which is why every dismiss first
     * checks for null and isShowing. It stays open from recognition until the upload result or the
     * failure path closes it.
     */
    private WaitDialog waitDialog;
    /**
     * Keeps the words_result object from the last accepted recognition, set in readContent before
     * the upload and read in upPhotoResult when selectType is 1.
     */
    private JsonObject objectResult;
    /**
     * Holds the popup last opened from the first photo card; popupView2 is replaced by whichever
     * of the other two cards was tapped last.
     */
    private BasePopupView popupView;
    private BasePopupView popupView2;

    @Override
    public AuthContract.Presenter createPresenter() {
        // Passing this gives the presenter the view it reports upload results to.
        return new AuthPresenter(this);
    }

    @Override
    public AuthContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replace_car;
    }

    /**
     * Required by AuthContract.View; this screen does nothing with these three results.
     */
    @Override
    public void submitResult(BaseResponse<Object> baseResponse) {

    }

    @Override
    public void carCertifyResult(BaseResponse<Object> baseResponse) {

    }

    @Override
    public void carInsureInsertResult(BaseResponse<Object> baseResponse) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取车辆变更信息
     */
    private void getReplaceCarStatus() {
        // 页面进来调一次接口获取状态，state 为 0 时禁止修改
        String token = MMKV.defaultMMKV().decodeString("token");
        // Sends the token stored under the MMKV key "token", together with the activity's
        // bindToLifecycle transformer, so the request follows this activity's lifecycle.
        documentsModel.getAppCarChangeCertifyVO(this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                // Unchecked cast: the listener receives Object, and this request is expected to
                // yield a CarInfoBean payload.
                BaseResponse<CarInfoBean> baseResponse = (BaseResponse<CarInfoBean>) o;
                // If the response is not ok or carries no data, nothing changes: the fields stay
                // empty and all three photo flags stay false.
                if (baseResponse.isOk() && baseResponse.getData() != null) {
                    // State 0 only locks editing. The record's values are still written below, and
                    // the Next button stays clickable, so the locked data can still be sent
                    // forward.
                    if (baseResponse.getData().getState() == 0) {
                        etTravelNumber.setEnabled(false);
                        etTravelType.setEnabled(false);
                        etTravelName.setEnabled(false);
                        etTravelPai.setEnabled(false);
                        etTravelUse.setEnabled(false);
                        etTravelNum1.setEnabled(false);
                        etTravelNum2.setEnabled(false);
                        slZCard.setClickable(false);
                        slFCard.setClickable(false);
                        slPeopleCar.setClickable(false);
                        llTravelDate1.setClickable(false);
                        llTravelDate2.setClickable(false);
                    }
                    etTravelNumber.setText(baseResponse.getData().getLicensePlate());
                    etTravelType.setText(baseResponse.getData().getVehicleType());
                    etTravelName.setText(baseResponse.getData().getOwnerName());
                    etTravelPai.setText(baseResponse.getData().getVehicleBrand());
                    etTravelUse.setText(baseResponse.getData().getUseNature());
                    etTravelNum1.setText(baseResponse.getData().getVehicleIdentificationNumber());
                    etTravelNum2.setText(baseResponse.getData().getEngineNumber());
                    tvTravelDate1.setText(baseResponse.getData().getDrivingLicenseRegistrationTime());
                    tvTravelDate2.setText(baseResponse.getData().getDrivingLicenseIssuanceTime());
                    // The stored relative paths are kept as they are so Next can send them again
                    // without new uploads.
                    t_fimgurl = baseResponse.getData().getDrivingPermitDeputyPage();
                    t_zimgurl = baseResponse.getData().getDrivingPermitPhoto();
                    peo_fimgurl = baseResponse.getData().getCarPhoto();


                    // Marks all three photos as present so a driver with an existing record can
                    // press Next without uploading them again.
                    mainPageUploaded = true;
                    deputyPageUploaded = true;
                    peopleCarUploaded = true;


                    // Display URLs are the base file URL plus the relative path, the same way
                    // upPhotoResult builds them after a fresh upload.
                    String mainPageImageUrl = Api.baseFileUrl + baseResponse.getData().getDrivingPermitPhoto();
                    String deputyPageImageUrl = Api.baseFileUrl + baseResponse.getData().getDrivingPermitDeputyPage();
                    String peopleImageUrl = Api.baseFileUrl + baseResponse.getData().getCarPhoto();

                    GlideUtils.with(ReplaceCarActivity.this)
                            .displayImage(peopleImageUrl, ivPeopleCar);
                    GlideUtils.with(ReplaceCarActivity.this)
                            .displayImage(mainPageImageUrl, ivZCard);
                    GlideUtils.with(ReplaceCarActivity.this)
                            .displayImage(deputyPageImageUrl, ivFCard);

                }

            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // Every error except code 401 is shown as a long toast; code 401 produces nothing
                // on this screen.
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
            }
        });


    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        // The OCR token is requested first; the native camera helper is set up only inside its
        // success callback, in initLicense.
        initAccessTokenWithAkSk();
        documentsModel = new DocumentsModel<>();
        // Starts the record request right after creating the model; its callback fills the view
        // fields looked up below.
        getReplaceCarStatus();

        // Binds the views and sends every tap on the photo cards, date rows and Next button
        // through the single onClick switch.
        slZCard = findViewById(R.id.sl_z_card);
        slFCard = findViewById(R.id.sl_f_card);
        slPeopleCar = findViewById(R.id.sl_people_car);
        ivZCard = findViewById(R.id.iv_z_card);
        ivFCard = findViewById(R.id.iv_f_card);
        ivPeopleCar = findViewById(R.id.iv_people_car);
        etTravelNumber = findViewById(R.id.et_travel_number);
        etTravelName = findViewById(R.id.et_travel_name);
        etTravelPai = findViewById(R.id.et_travel_pai);
        etTravelType = findViewById(R.id.et_travel_type);
        llTravelDate1 = findViewById(R.id.ll_travel_date1);
        tvTravelDate1 = findViewById(R.id.tv_travel_date1);
        etTravelUse = findViewById(R.id.et_travel_use);
        etTravelNum1 = findViewById(R.id.et_travel_num1);
        etTravelNum2 = findViewById(R.id.et_travel_num2);
        llTravelDate2 = findViewById(R.id.ll_travel_date2);
        tvTravelDate2 = findViewById(R.id.tv_travel_date2);
        btnNext = findViewById(R.id.btn_next);
        slZCard.setOnClickListener(this);
        slFCard.setOnClickListener(this);
        slPeopleCar.setOnClickListener(this);
        llTravelDate1.setOnClickListener(this);
        llTravelDate2.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    //    初始化OCR
    private void initAccessTokenWithAkSk() {
        // Uses the application context for both the singleton and the token call. Success goes on
        // to initLicense; failure only prints the stack trace and shows the SDK message, with no
        // retry.
        OCR.getInstance(ContextUtils.getCurApplication().getApplicationContext()).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                initLicense();
            }

            @Override
            public void onError(OCRError ocrError) {
                ocrError.printStackTrace();
                Toaster.showLong("OCR获取token失败" + ocrError.getMessage());
            }
        }, ContextUtils.getCurApplication().getApplicationContext());
    }

    private void initLicense() {
        // Passes the licence held by the OCR singleton to the native camera helper. The lambda
        // only builds and shows an error toast.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(), (errorCode, msg) -> {
            //errorCode等于10 加载so失败
            String msgStr = String.valueOf(errorCode);
            switch (errorCode) {
                case 10:
                    msgStr = "加载so失败，请确保apk中存在ui部分的so";
                    break;
                case 11:
                    msgStr = "授权本地质量控制token获取失败";
                    break;
                case 12:
                    msgStr = "本地质量控制";
                    break;
                default:
                    break;
            }
            Toaster.showLong("本地质量控制初始化错误，错误原因： " + msgStr);
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that ButtonUtils counts as fast repeats for the same view id are dropped before any
        // popup or navigation.
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }
        switch (v.getId()) {
            //证件正面
            case R.id.sl_z_card:
                // Each photo card builds a fresh full-screen popup with its own title and type 3;
                // isDestroyOnDismiss means nothing is reused between taps.
                CustomFullScreenPopup popupZ = new CustomFullScreenPopup(this);
                popupZ.setImage(R.mipmap.travelcard_z_big);
                popupZ.setTitle("本人行驶证首页");
                popupZ.setType(3);
                popupView = new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true) //对于只用一次的弹窗，推荐设置true
                        .asCustom(popupZ).show();
                break;
            //证件反面
            case R.id.sl_f_card:
                CustomFullScreenPopup popupF = new CustomFullScreenPopup(this);
                popupF.setImage(R.mipmap.travelcard_z_big);
                popupF.setTitle("本人行驶证副页");
                popupF.setType(3);
                popupView2 = new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true) //对于只用一次的弹窗，推荐设置true
                        .asCustom(popupF).show();
                break;
            //人车合照
            case R.id.sl_people_car:
                CustomFullScreenPopup popupT = new CustomFullScreenPopup(this);
                popupT.setImage(R.mipmap.travelcard_z_big);
                popupT.setTitle("人车合照页");
                popupT.setType(3);
                popupView2 = new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true) //对于只用一次的弹窗，推荐设置true
                        .asCustom(popupT).show();
                break;

            //注册日期
            case R.id.ll_travel_date1:
                // The argument tells onYearMonthDay which text view gets the picked date: 1 for
                // registration, 2 for issue.
                onYearMonthDay(1);
                break;
            //发证日期
            case R.id.ll_travel_date2:
                onYearMonthDay(2);
                break;


            case R.id.btn_next:
                // Reads all nine values as shown, including dates that may have come from OCR or
                // from the loaded record.
                String etNumber = etTravelNumber.getText().toString();
                String etType = etTravelType.getText().toString();
                String etName = etTravelName.getText().toString();
                String etPai = etTravelPai.getText().toString();
                String etUse = etTravelUse.getText().toString();
                String etNum1 = etTravelNum1.getText().toString();
                String etNum2 = etTravelNum2.getText().toString();
                String etDate1 = tvTravelDate1.getText().toString();
                String etDate2 = tvTravelDate2.getText().toString();
                // Photos are checked before text, so a missing photo shows the photo message even
                // when fields are also empty.
                if (mainPageUploaded && deputyPageUploaded && peopleCarUploaded) {

                    // TextUtils.isEmpty only rejects null or zero length, so a field holding only
                    // spaces passes this check.
                    if (!TextUtils.isEmpty(etNumber) && !TextUtils.isEmpty(etType) && !TextUtils.isEmpty(etName) && !TextUtils.isEmpty(etPai) && !TextUtils.isEmpty(etUse)
                            && !TextUtils.isEmpty(etNum1) && !TextUtils.isEmpty(etNum2) && !TextUtils.isEmpty(etDate1) && !TextUtils.isEmpty(etDate2)) {
                        // Only the plate gets a format check, done by Utils.isValid; a failure
                        // toasts and returns without building the bean.
                        if (!Utils.isValid(etNumber)) {
                            Toaster.showLong("请输入正确的车牌号！");
                            return;
                        }
                        // putExtra with this object compiles only if ReplaceCarInfoBean is
                        // Serializable or Parcelable, so it must stay that way for the next
                        // activity to read it under "ReplaceCar".
                        ReplaceCarInfoBean replaceCarInfoBean = new ReplaceCarInfoBean();
                        replaceCarInfoBean.setCarPhoto(peo_fimgurl);
                        replaceCarInfoBean.setDrivingLicenseIssuanceTime(etDate2);
                        replaceCarInfoBean.setDrivingLicenseRegistrationTime(etDate1);
                        replaceCarInfoBean.setDrivingPermitPhoto(t_zimgurl);
                        replaceCarInfoBean.setDrivingPermitDeputyPage(t_fimgurl);
                        replaceCarInfoBean.setLicensePlate(etNumber);
                        replaceCarInfoBean.setVehicleType(etType);
                        replaceCarInfoBean.setOwnerName(etName);
                        replaceCarInfoBean.setVehicleBrand(etPai);
                        replaceCarInfoBean.setUseNature(etUse);
                        replaceCarInfoBean.setVehicleIdentificationNumber(etNum1);
                        replaceCarInfoBean.setEngineNumber(etNum2);
                        Intent intent = new Intent(this, ReplaceCarQualificationActivity.class);
                        intent.putExtra("ReplaceCar", replaceCarInfoBean);
                        // This activity is not finished, so pressing back returns to the filled
                        // form.
                        startActivity(intent);
                    } else {
                        Toaster.showLong("请补充录入行驶证照片信息");
                    }
                } else {
                    Toaster.showLong("请录入完整的行驶证照片");

                }
                break;

        }
    }

    /**
     * 日期选择弹窗
     *
     * @param type 1 填入注册日期，2 填入发证日期
     */
    private void onYearMonthDay(int type) {
        // Year-month-day mode with a custom unit formatter. The range runs from the fixed lower
        // bound in the code up to today, so future dates cannot be chosen, and the wheel opens on
        // today.
        DatePicker picker = new DatePicker(this);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY);
        wheelLayout.setDateFormatter(new MyUnitDateFormatter());
        wheelLayout.setRange(DateEntity.target(1920, 1, 1), DateEntity.today());
        wheelLayout.setDefaultValue(DateEntity.today());
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // Pads month and day to two digits, so month 3 becomes "03" and day 12 stays "12".
                // The string is the four-digit year followed by these, eight digits in all, before
                // DateUtils.formatDate formats it.
                String monthString = month < 10 ? "0" + String.valueOf(month) : String.valueOf(month);
                String dayString = day < 10 ? "0" + String.valueOf(day) : String.valueOf(day);
                String s = String.valueOf(year) + monthString + dayString;

                // Any type other than 1 or 2 discards the pick without touching either field.
                if (type == 1) {
                    tvTravelDate1.setText(DateUtils.formatDate(s));
                } else if (type == 2) {
                    tvTravelDate2.setText(DateUtils.formatDate(s));
                }
            }
        });
        // The navigation flag is set on the dialog window before show. With
        // setResetWhenLinkage(false), changing the year or month keeps the lower wheels where they
        // are instead of jumping back to their first item.
        picker.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    //image压缩处理
    public void imageZips(String imgPath, int requestCode) {
        /**
         * 压缩图片
         */
        Luban.with(this)
                .load(imgPath)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    // Luban skips images within the ignoreBy threshold of 100 KB. This filter also
                    // skips empty paths and GIF files, so those paths are not compressed.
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

                        // Both main-page request codes, gallery and camera, run recognition on the
                        // compressed file before any upload. Both back-page codes, and every other
                        // code, upload at once without OCR.
                        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_FRONT) {//当前操作为行驶证正页
                            waitDialog = new WaitDialog(ReplaceCarActivity.this, R.style.MyDialogStyle);
                            waitDialog.setMessage("识别中...");
                            waitDialog.show();
                            // The result string is treated as a failure if it contains the
                            // substring "error" anywhere; on failure the dialog closes and the
                            // main-page flag is cleared.
                            RecognizeService.recVehicleLicense(ReplaceCarActivity.this, String.valueOf(file), new RecognizeService.ServiceListener() {
                                @Override
                                public void onResult(String result) {
                                    if (result.contains("error")) {
                                        waitDialog.dismiss();
                                        mainPageUploaded = false;// 行驶证正页上传失败
                                        Toaster.showLong("识别失败，请重试！");
                                    } else {
                                        // selectType is set only after recognition succeeds, just
                                        // before readContent may start the upload that
                                        // upPhotoResult will match against it.
                                        selectType = 1;
                                        readContent(result, String.valueOf(file));
                                    }
                                }
                            });
                        } else if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_BACK) {//当前操作为行驶证反页
                            // The back page is uploaded under folderName "certify" with no
                            // recognition and no wait dialog.
                            selectType = 2;
                            MultipartBody.Part multipartBodyParts = RequestBodyUtil.filesTopartBodyParts(file, "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("folderName", "certify");
                            getPresenter().upPhoto(token, multipartBodyParts, map, true, false);

                        } else if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_LICENSE) {//当前操作为行驶证正页
                            // Same steps as the gallery main-page branch above, applied to the
                            // camera capture file.
                            waitDialog = new WaitDialog(ReplaceCarActivity.this, R.style.MyDialogStyle);
                            waitDialog.setMessage("识别中...");
                            waitDialog.show();
                            RecognizeService.recVehicleLicense(ReplaceCarActivity.this, String.valueOf(file), new RecognizeService.ServiceListener() {
                                @Override
                                public void onResult(String result) {
                                    if (result.contains("error")) {
                                        waitDialog.dismiss();
                                        mainPageUploaded = false;// 行驶证正页上传失败
                                        Toaster.showLong("识别失败，请重试！");
                                    } else {
                                        selectType = 1;
                                        readContent(result, String.valueOf(file));
                                    }
                                }
                            });

                        } else if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_LICENSES) {//当前操作为行驶证反页
                            // Same direct upload as the gallery back-page branch, marked as the
                            // back page through selectType 2.
                            selectType = 2;
                            MultipartBody.Part multipartBodyParts = RequestBodyUtil.filesTopartBodyParts(file, "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("folderName", "certify");
                            getPresenter().upPhoto(token, multipartBodyParts, map, true, false);
                        } else {//人车合照通用
                            // Reached by both person-and-car codes and by any request code not
                            // matched above, so any unmatched code is treated as the
                            // person-and-car photo.
                            selectType = 3;
                            MultipartBody.Part multipartBodyParts = RequestBodyUtil.filesTopartBodyParts(file, "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("folderName", "certify");
                            getPresenter().upPhoto(token, multipartBodyParts, map, true, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure only shows a toast; no flag or stored path
                        // changes, so the previous photo state stays.
                        Toaster.showLong("图片压缩失败，请重新选择");
                    }
                }).

                launch();
    }

    /**
     * Logs the raw OCR response, then parses it as a JSON object and takes its words_result
     * member.
     */
    private void readContent(String result, String path) {
        LogUtils.e(result);
        JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
        JsonObject words_result = jsonObject.getAsJsonObject("words_result");
        // A missing words_result, or a missing or empty plate number, is treated as a failed
        // recognition. Only the plate number is checked here. The other eight fields are read
        // later, each left empty when missing.
        if (words_result != null) {
            String hp_no = RecognizeService.words(words_result, "号牌号码");
            if (TextUtils.isEmpty(hp_no)) {
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                mainPageUploaded = false;
                Toaster.showLong("识别失败，请重试！");
            } else {
                // Stores the recognised fields before uploading, because the form is filled only
                // once upPhotoResult confirms the main page with selectType 1.
                objectResult = words_result;
                MultipartBody.Part multipartBodyParts = RequestBodyUtil.filesTopartBodyParts(new File(path), "file");
                String token = MMKV.defaultMMKV().decodeString("token");
                HashMap<String, String> map = new HashMap<>();
                map.put("folderName", "certify");
                // Uploads the compressed file that was recognised. The wait dialog stays open
                // until upPhotoResult closes it.
                getPresenter().upPhoto(token, multipartBodyParts, map, false, false);
            }
        } else {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            mainPageUploaded = false;
            Toaster.showLong("识别失败，请重试！");
        }
    }

    //相机回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reapplies the white status bar after returning from the camera or gallery screen.
        ImmersionBarUtil.setWhiteBar(this);

        // Gallery codes turn the returned content URI into a file path; the camera codes below
        // read the fixed file from FileUtil.getSaveFile instead.
        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_FRONT && resultCode == Activity.RESULT_OK) {//当前操作为行驶证正页
            //压缩照片
            imageZips(getRealPathFromURI(data.getData()), AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_FRONT);
        }

        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_BACK && resultCode == Activity.RESULT_OK) {//当前操作为行驶证反页
            //压缩照片
            imageZips(getRealPathFromURI(data.getData()), AllRequestCode.REQUEST_CODE_VEHICLE_IMAGE_BACK);
        }

        //人车合照
        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_PEOPLE_AND_CAR && resultCode == Activity.RESULT_OK) {
            imageZips(getRealPathFromURI(data.getData()), AllRequestCode.REQUEST_CODE_VEHICLE_PEOPLE_AND_CAR);
        }

        // The camera main and back codes also require a non-null data intent, even though only the
        // saved file is read.
        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_LICENSE && resultCode == Activity.RESULT_OK && data != null) {//当前操作为行驶证正页
            //压缩照片
            imageZips(FileUtil.getSaveFile().getAbsolutePath(), AllRequestCode.REQUEST_CODE_VEHICLE_LICENSE);

        }

        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_LICENSES && resultCode == Activity.RESULT_OK && data != null) {//当前操作为行驶证反页
            //压缩照片
            imageZips(FileUtil.getSaveFile().getAbsolutePath(), AllRequestCode.REQUEST_CODE_VEHICLE_LICENSES);
        }

        //拍照后的人车合照
        if (requestCode == AllRequestCode.REQUEST_CODE_VEHICLE_PEOPLE_AND_CAR_C && resultCode == Activity.RESULT_OK) {
            // The person-and-car camera code reads the same saved file, with no check on data.
            imageZips(FileUtil.getSaveFile().getAbsolutePath(), AllRequestCode.REQUEST_CODE_VEHICLE_PEOPLE_AND_CAR_C);
        }
    }

    /**
     * With no cursor, row or path value, the URI's own path is used. Otherwise the DATA column of
     * the first row is returned.
     */
    private String getRealPathFromURI(Uri contentUri) {
        // A null projection returns every column; the DATA column is then looked up by name.
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            // getColumnIndex gives -1 when DATA is absent, and moveToFirst is false for an empty
            // cursor; both lead to null and so to the URI path. The cursor is closed before
            // returning either way.
            String rst = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : null;
            cursor.close();
            return rst != null ? rst : contentUri.getPath();
        }
    }

    @Override
    public void getReceiveRewardResult(BaseResponse baseResponse) {

    }

    /**
     * Picker callback for the person-and-car photo: it uploads the first item's available path
     * directly, with no Luban compression, after setting selectType to 3.
     */
    private final OnResultCallbackListener<LocalMedia> callback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            //操作类型为人车合照
            selectType = 3;
            MultipartBody.Part multipartBodyParts = RequestBodyUtil.filesTopartBodyParts(new File(result.get(0).getAvailablePath()), "file");
            String token = MMKV.defaultMMKV().decodeString("token");
            HashMap<String, String> map = new HashMap<>();
            map.put("folderName", "certify");
            getPresenter().upPhoto(token, multipartBodyParts, map, true, false);

        }

        @Override
        public void onCancel() {

        }
    };


    //图片上传回调
    @Override
    public void upPhotoResult(BaseResponse baseBean) {
        // A null response is treated as a failed upload. It closes any open dialog and clears only
        // the flag for the current selectType, with no toast.
        if (baseBean == null) {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            if (selectType == 1) {
                // 行驶证正页上传失败
                mainPageUploaded = false;
            } else if (selectType == 2) {
                // 行驶证副页上传失败
                deputyPageUploaded = false;
            } else if (selectType == 3) {
                // 人车合照上传失败
                peopleCarUploaded = false;
            }
        } else {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            if (baseBean.isOk()) {
                // The display URL is the base file URL plus the returned data, while the stored
                // path is the raw data as a string.
                String imageUrl = Api.baseFileUrl + baseBean.getData();
                if (selectType == 1) {
                    //行驶证正页
                    mainPageUploaded = true;
                    t_zimgurl = String.valueOf(baseBean.getData());
                    GlideUtils.with(this)
                            .displayImage(imageUrl, ivZCard);
                    //取出识别结果并填入表单
                    String hp_no = RecognizeService.words(objectResult, "号牌号码");
                    String hp_type = RecognizeService.words(objectResult, "车辆类型");
                    String owner = RecognizeService.words(objectResult, "所有人");
                    String product_no = RecognizeService.words(objectResult, "品牌型号");
                    String useCharacter = RecognizeService.words(objectResult, "使用性质");
                    String vin01 = RecognizeService.words(objectResult, "车辆识别代号");
                    String engine_no01 = RecognizeService.words(objectResult, "发动机号码");
                    String register_date = RecognizeService.words(objectResult, "注册日期");
                    String issue_date = RecognizeService.words(objectResult, "发证日期");


                    etTravelNumber.setText(hp_no);
                    etTravelType.setText(hp_type);
                    etTravelName.setText(owner);
                    etTravelPai.setText(product_no);
                    etTravelUse.setText(useCharacter);//使用性质
                    etTravelNum1.setText(vin01);
                    etTravelNum2.setText(engine_no01);
                    tvTravelDate1.setText(DateUtils.formatDate(register_date));
                    tvTravelDate2.setText(DateUtils.formatDate(issue_date));
                } else if (selectType == 2) {
                    //行驶证反页
                    deputyPageUploaded = true;
                    t_fimgurl = String.valueOf(baseBean.getData());
                    GlideUtils.with(this)
                            .displayImage(imageUrl, ivFCard);
                } else if (selectType == 3) {
                    //人车合照
                    peopleCarUploaded = true;
                    peo_fimgurl = String.valueOf(baseBean.getData());
                    GlideUtils.with(this)
                            .displayImage(imageUrl, ivPeopleCar);
                }
            } else {
                // 响应body中的结果不成功
                if (selectType == 1) {
                    // 行驶证正页上传失败
                    mainPageUploaded = false;
                } else if (selectType == 2) {
                    // 行驶证副页上传失败
                    deputyPageUploaded = false;
                } else if (selectType == 3) {
                    // 人车合照上传失败
                    peopleCarUploaded = false;
                }

                // A not-ok response clears the matching flag and shows the server's message to the
                // driver.
                Toaster.showLong(baseBean.getMsg());
            }
        }
    }

    @Override
    public void upPhotoListResult(BaseResponse baseBean) {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Gives the presenter this activity's lifecycle transformer so its requests are tied to
        // this screen.
        return bindToLifecycle();
    }

    @Override
    protected void onDestroy() {
        LogUtils.e("onDestroy");
        // 释放内存资源
        OCR.getInstance(ContextUtils.getCurApplication().getApplicationContext()).release();
        CameraNativeHelper.release();
        super.onDestroy();
    }


}
