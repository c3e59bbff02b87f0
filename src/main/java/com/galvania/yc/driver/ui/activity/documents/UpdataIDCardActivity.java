/*
 * Lets a driver enter or update identity-card details. It loads any existing record for the
 * certify type passed in the intent, fills the form, and locks or unlocks it according to the
 * review state, then submits the edited fields. Card photos arrive in onActivityResult, either as
 * gallery picks that Luban compresses first or as camera captures. Each one is recognized by the
 * OCR SDK, and a successful recognition uploads the image through the presenter; upPhotoResult
 * then stores the returned path and copies the OCR fields into the form. selectType and cardResult
 * carry the side in flight from recIDCard to upPhotoResult, and frontPhotoReady and backPhotoReady
 * gate submission.
 */
package com.galvania.yc.driver.ui.activity.documents;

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
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.lxj.xpopup.XPopup;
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
import com.galvania.yc.driver.ui.bean.documents.DriverIdentityBean;
import com.galvania.yc.driver.utils.AllRequestCode;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ContextUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.FileUtil;
import com.galvania.yc.driver.utils.GlideUtils;
import com.galvania.yc.driver.utils.IDCardValidate;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.LogUtils;
import com.galvania.yc.driver.utils.MyUnitDateFormatter;
import com.galvania.yc.driver.utils.RequestBodyUtil;
import com.galvania.yc.driver.utils.SpeechUtil.DateUtils;
import com.galvania.yc.driver.view.CustomFullScreenPopup;
import com.galvania.yc.driver.view.WaitDialog;
import com.tencent.mmkv.MMKV;

import io.reactivex.ObservableTransformer;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.MultipartBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 更新身份证
 */
public class UpdataIDCardActivity extends BaseActivity<AuthContract.View , AuthContract.Presenter> implements View.OnClickListener , AuthContract.View {

    private ShadowLayout slZCard;
    private ImageView ivZCard;
    private ShadowLayout slFCard;
    private ImageView ivFCard;
    private ShadowLayout btnNext;
    private EditText etIdcardName;
    private EditText etIdcardGender;
    private EditText etIdcardBirthday;
    private EditText etIdcardEthnic;
    private EditText etIdcardAddress;
    private EditText etIdcardIdNumber;
    private LinearLayout llIdCardSelectStart;
    private LinearLayout llIdCardSelectEnd;
    private TextView tvIdCardSelectEnd;
    private TextView tvIdCardSelectStart;
    private MMKV kv;
    private WaitDialog waitDialog;
    /**
     * Raw server path of a newly uploaded front image, taken from the upload response. While it is
     * null or empty, submission sends the loaded record's front photo path instead.
     */
    private String zimgurl;
    /**
     * Back-side counterpart of zimgurl, with the same fallback to the loaded record's back photo
     * path.
     */
    private String fimgurl;
    /**
     * Latest successful OCR result. recIDCard sets it before uploading, and upPhotoResult reads it
     * to fill the form once the upload answers.
     */
    private IDCardResult cardResult;
    /**
     * Side of the most recent upload started: 1 means front, 2 means back. upPhotoResult uses it
     * to decide which image view, path field and ready flag to update.
     */
    private int selectType;
    private DocumentsModel documentsModel;
    private TextView tvTitle1;

    /**
     * True when a front image exists, either from a loaded record or from a successful upload; the
     * submit button requires both flags to be true.
     */
    private boolean frontPhotoReady = false;
    private boolean backPhotoReady = false;

    private LinearLayout llAuditIdCard;

    /**
     * Certify type read from the "TYPE" intent extra and sent on both load and submit. When it is
     * "1", submission sends an empty id.
     */
    private String type;
    /**
     * Identity record loaded from the server; it is null when the server returned no record.
     */
    private DriverIdentityBean data;
    /**
     * Built only when the loaded record is in the rejected state (2) and handed to AuditActivity.
     * For every other state it stays null.
     */
    private AuditFalseBean auditFalseBean;

    /**
     * upPhoto requests in recIDCard go through this presenter, and upPhotoResult is the View
     * callback that handles the upload answers.
     */
    @Override
    public AuthContract.Presenter createPresenter() {
        return new AuthPresenter(this);
    }

    /**
     * Fetches the existing identity record for the given certify type, using the token stored in
     * MMKV. If the call succeeds without data, only the title is set and the form stays empty and
     * editable. If a record exists, its photos are shown and its text fields are copied into the
     * form.
     */
    private void getIdEntity(String type){
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("certifyType",type);
        documentsModel.getAppDriverIdentityUpdateVO(UpdataIDCardActivity.this, token, stringStringHashMap, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse<DriverIdentityBean> identityBeanBaseResponse = (BaseResponse<DriverIdentityBean>) o;
                if (identityBeanBaseResponse.isOk()) {
                    data = identityBeanBaseResponse.getData();
                    if (data == null){
                        tvTitle1.setText("身份证录入");
                    } else {
                        String zImageUrl = Api.baseFileUrl + identityBeanBaseResponse.getData().getIdentityPhoto();
                        String fImageUrl = Api.baseFileUrl + identityBeanBaseResponse.getData().getIdentityBackPage();

                        // A loaded record counts as having both photos, so the user can resubmit
                        // without shooting again. Submit then falls back to the record's stored
                        // photo paths.
                        frontPhotoReady = true;
                        backPhotoReady = true;

                        GlideUtils.with(UpdataIDCardActivity.this).displayImage(zImageUrl, ivZCard);
                        GlideUtils.with(UpdataIDCardActivity.this).displayImage(fImageUrl, ivFCard);
                        //赋值
                        etIdcardName.setText(identityBeanBaseResponse.getData().getRealName());
                        // Gender code 0 is shown as 男 and any other value as 女; submit maps the
                        // text back the same way.
                        etIdcardGender.setText(identityBeanBaseResponse.getData().getGender() == 0 ? "男" : "女");
                        etIdcardBirthday.setText(identityBeanBaseResponse.getData().getDriverBirthdayTime());
                        etIdcardEthnic.setText(identityBeanBaseResponse.getData().getDriverNation());
                        etIdcardAddress.setText(identityBeanBaseResponse.getData().getDriverContactAddress());
                        etIdcardIdNumber.setText(identityBeanBaseResponse.getData().getIdentifyCard());
                        //state 0 已提交 1 已通过 2 已驳回
                        if(data.getState() == null){
                            tvTitle1.setText("身份证录入");
                        } else if(data.getState() == 0){
                            tvTitle1.setText("身份证录入(审核中)");

                            tvIdCardSelectStart.setText(data.getIdentityOn());
                            tvIdCardSelectEnd.setText(data.getIdentityOff());

                            etIdcardName.setEnabled(false);
                            etIdcardGender.setEnabled(false);
                            etIdcardBirthday.setEnabled(false);
                            etIdcardEthnic.setEnabled(false);
                            etIdcardAddress.setEnabled(false);
                            etIdcardIdNumber.setEnabled(false);

                            // This callback runs after init has registered the click listeners.
                            // setOnClickListener makes a view clickable again, so clearing
                            // clickable here only holds because it comes later.
                            llIdCardSelectStart.setClickable(false);
                            llIdCardSelectEnd.setClickable(false);
                            slZCard.setClickable(false);
                            slFCard.setClickable(false);
                            btnNext.setClickable(false);
                        } else if(data.getState() == 1){
                            tvTitle1.setText("身份证录入(通过)");

                            tvIdCardSelectStart.setText(data.getIdentityOn());
                            tvIdCardSelectEnd.setText(data.getIdentityOff());

                            tvIdCardSelectStart.setText(data.getIdentityOn());
                            tvIdCardSelectEnd.setText(data.getIdentityOff());

                            etIdcardName.setEnabled(false);
                            etIdcardGender.setEnabled(false);
                            etIdcardBirthday.setEnabled(false);
                            etIdcardEthnic.setEnabled(false);
                            etIdcardAddress.setEnabled(false);
                            etIdcardIdNumber.setEnabled(false);

                            llIdCardSelectStart.setClickable(false);
                            llIdCardSelectEnd.setClickable(false);
                            slZCard.setClickable(false);
                            slFCard.setClickable(false);
                            btnNext.setClickable(false);
                        } else if(data.getState() == 2){
                            tvTitle1.setText("身份证录入(驳回)");

                            tvIdCardSelectStart.setText(data.getIdentityOn());
                            tvIdCardSelectEnd.setText(data.getIdentityOff());

                            auditFalseBean = new AuditFalseBean();
                            // A missing rejection reason becomes "无" and a missing content photo
                            // becomes an empty string, so AuditActivity receives non-null text.
                            auditFalseBean.setReason(data.getReason() == null ? "无" : data.getReason());
                            auditFalseBean.setContentPhoto(data.getContentPhoto() == null ? "" : data.getContentPhoto());

                        }
                    }
                } else {
                    Toaster.showLong(identityBeanBaseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                // Errors with code 401 are not toasted; every other error code shows its message.
                if (throwable.code != 401) {
                    Toaster.showLong(throwable.message);
                }
            }
        });
    }

    @Override
    public void init() {

        // Order matters here. OCR token setup starts first and runs asynchronously. The views are
        // bound and listeners set next, and documentsModel must exist before getIdEntity uses it.
        ImmersionBarUtil.setWhiteBar(this);

        initAccessTokenWithAkSk();
        kv = MMKV.defaultMMKV();

        documentsModel = new DocumentsModel();

        slZCard = findViewById(R.id.sl_z_card);
        ivZCard = findViewById(R.id.iv_z_card);
        slFCard = findViewById(R.id.sl_f_card);
        ivFCard = findViewById(R.id.iv_f_card);
        btnNext = findViewById(R.id.btn_next);

        etIdcardName = findViewById(R.id.et_idcard_name);
        etIdcardGender = findViewById(R.id.et_idcard_gender);
        etIdcardBirthday = findViewById(R.id.et_idcard_birthday);
        etIdcardEthnic = findViewById(R.id.et_idcard_ethnic);
        etIdcardAddress = findViewById(R.id.et_idcard_address);
        etIdcardIdNumber = findViewById(R.id.et_idcard_idNumber);

        llIdCardSelectStart = findViewById(R.id.ll_id_card_select_start);
        llIdCardSelectStart.setOnClickListener(this);
        llIdCardSelectEnd = findViewById(R.id.ll_id_card_select_end);
        llIdCardSelectEnd.setOnClickListener(this);
        tvIdCardSelectEnd = findViewById(R.id.tv_id_card_select_end);
        tvIdCardSelectStart = findViewById(R.id.tv_id_card_select_start);

        tvTitle1 = findViewById(R.id.tv_title1);

        llAuditIdCard = findViewById(R.id.ll_audit_id_card);
        llAuditIdCard.setOnClickListener(this);

        slZCard.setOnClickListener(this);
        slFCard.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        Intent intent = getIntent();
        // The extra read here becomes the type field, which is reused by the submit request.
        type = intent.getStringExtra("TYPE");
        getIdEntity(type);
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps on the same view id are dropped before any branch runs.
        if(ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())){
            return;
        }
        switch (v.getId()){
            case R.id.sl_z_card:
                // Tapping a card tile only opens a full-screen guide popup with a sample image and
                // title; this handler starts no capture itself.
                CustomFullScreenPopup customFullScreenPopup = new CustomFullScreenPopup(this);
                customFullScreenPopup.setImage(R.mipmap.idcard_z_big);
                customFullScreenPopup.setTitle("本人身份证正面像");
                customFullScreenPopup.setType(1);
                new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true)
                        .asCustom(customFullScreenPopup)
                        .show();
                break;
            case R.id.sl_f_card:
                CustomFullScreenPopup customFullScreenPopup2 = new CustomFullScreenPopup(this);
                customFullScreenPopup2.setImage(R.mipmap.idcard_f_big);
                customFullScreenPopup2.setTitle("本人身份证国徽面像");
                customFullScreenPopup2.setType(1);
                new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true)
                        .asCustom(customFullScreenPopup2)
                        .show();
                break;
            // Submission checks run in a fixed order: both photos, then all six text fields, then
            // the ID number, then both dates, then the date order. The first failure toasts a
            // message and stops.
            case R.id.btn_next:

                String name = etIdcardName.getText().toString();
                String gender = etIdcardGender.getText().toString();
                String ethnic = etIdcardEthnic.getText().toString();
                String idcardId = etIdcardIdNumber.getText().toString();
                String address = etIdcardAddress.getText().toString();
                String birthday = etIdcardBirthday.getText().toString();

                if (!(frontPhotoReady && backPhotoReady)) {
                    Toaster.showLong("请录入完整的身份证照片");
                    break;
                }
                if(TextUtils.isEmpty(name) || TextUtils.isEmpty(gender) || TextUtils.isEmpty(ethnic) ||
                        TextUtils.isEmpty(idcardId) || TextUtils.isEmpty(address) || TextUtils.isEmpty(birthday)){
                    Toaster.showLong("请补充录入身份证照片信息");
                    break;
                }
                // validate_effective returns the input unchanged when the number passes. Any other
                // return value is treated as an error message and shown.
                if(!IDCardValidate.validate_effective(idcardId).equals(idcardId)){
                    Toaster.showLong(IDCardValidate.validate_effective(idcardId));
                    break;
                }
                if(TextUtils.isEmpty(tvIdCardSelectStart.getText().toString()) || TextUtils.isEmpty(tvIdCardSelectEnd.getText().toString())){
                    Toaster.showLong("请补充录入身份证日期信息");
                    break;
                }
                // Both date labels must read yyyy-MM-dd. Text in any other shape makes
                // LocalDate.parse throw a DateTimeParseException.
                DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                LocalDate startDate = LocalDate.parse(tvIdCardSelectStart.getText().toString(), timeFormatter);
                LocalDate endDate = LocalDate.parse(tvIdCardSelectEnd.getText().toString(), timeFormatter);

                // 使用 compareTo() 方法比较两个日期
                if(startDate.compareTo(endDate) >= 0){
                    Toaster.showLong("补录身份开始时间不能大于或等于结束时间");
                    break;
                }
                //提交
                String token = MMKV.defaultMMKV().decodeString("token");
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("certifyType",type);
                // The record id is sent only when a record was loaded and the type is not "1";
                // otherwise id is an empty string.
                stringStringHashMap.put("id",type.equals("1") || data == null ? "" : String.valueOf(data.getId()));
                stringStringHashMap.put("identifyCard",idcardId);
                stringStringHashMap.put("realName",name);
                // Gender text 男 is sent as "0" and any other text as "1", mirroring how loading
                // displays the code.
                stringStringHashMap.put("gender",String.valueOf(gender.equals("男") ? 0 : 1));
                stringStringHashMap.put("driverBirthdayTime",birthday);
                stringStringHashMap.put("driverNation",ethnic);
                stringStringHashMap.put("driverContactAddress",address);
                // A photo uploaded in this session takes priority; otherwise the path from the
                // loaded record is reused.
                stringStringHashMap.put("identityPhoto",zimgurl == null || zimgurl.isEmpty() ? data.getIdentityPhoto() : zimgurl);
                stringStringHashMap.put("identityBackPage",fimgurl == null || fimgurl.isEmpty() ? data.getIdentityBackPage() : fimgurl);
                stringStringHashMap.put("identityOn",tvIdCardSelectStart.getText().toString());
                stringStringHashMap.put("identityOff",tvIdCardSelectEnd.getText().toString());
                stringStringHashMap.put("updateFieldList","");
                documentsModel.editAppDriverIdentityUpdate(this,token, stringStringHashMap, false, false, bindToLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        BaseResponse<Object> objectBaseResponse = (BaseResponse<Object>) o;
                        if(objectBaseResponse.isOk()){
                            Toaster.showLong("提交成功！");
                            // On success the screen closes; on a non-ok answer the server message
                            // is shown and the form stays open for correction.
                            finish();
                        } else {
                            Toaster.showLong(objectBaseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        if (throwable.code != 401) {
                            Toaster.showLong(throwable.message);
                        }
                    }
                });

                break;
            case R.id.ll_id_card_select_start:
                // Argument 1 makes the picker write the validity start label, and 2 writes the end
                // label.
                onYearMonthDay(1);
                break;
            case R.id.ll_id_card_select_end:
                onYearMonthDay(2);
                break;
            case R.id.ll_audit_id_card:
                // The screen decides between rejected and non-rejected by the title text.
                // insuranceState "1" is sent only when the title shows the rejected state, and
                // auditFalseBean is null unless the record was rejected.
                if(tvTitle1.getText().toString().equals("身份证录入(驳回)")){
                    Intent intent2 = new Intent(this, AuditActivity.class);
                    intent2.putExtra("insuranceState","1");
                    intent2.putExtra("auditFalseBean",auditFalseBean);
                    startActivity(intent2);
                } else {
                    Intent intent3 = new Intent(this, AuditActivity.class);
                    intent3.putExtra("insuranceState","0");
                    intent3.putExtra("auditFalseBean",auditFalseBean);
                    startActivity(intent3);
                }
                break;
        }
    }

    /**
     * Shows a year-month-day wheel picker that writes the chosen date into the start label (type
     * 1) or the end label (type 2). It allows dates from 1920-01-01 to December 31 of ten years
     * after the current year, and it starts on today.
     */
    private void onYearMonthDay(int type) {

        Calendar calendar = Calendar.getInstance();
        DatePicker picker = new DatePicker(UpdataIDCardActivity.this);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        // 年月日模式
        wheelLayout.setDateMode(0);
        wheelLayout.setDateFormatter(new MyUnitDateFormatter());
        wheelLayout.setRange(DateEntity.target(1920, 1, 1), DateEntity.target(calendar.get(Calendar.YEAR) + 10, 12, 31));
        wheelLayout.setDefaultValue(DateEntity.today());
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {

                // Month and day are zero-padded to two digits before concatenation. For example,
                // month 3 and day 7 become "03" and "07", so the string is the year followed by
                // 0307.
                String mon = (month < 10 ? "0" + String.valueOf(month) : String.valueOf(month));
                String d = (day < 10 ? "0" + String.valueOf(day) : String.valueOf(day));
                // The eight-digit year-month-day string is passed through DateUtils.formatDate
                // before it is shown, the same helper used for OCR dates.
                String time = String.valueOf(year) + mon + d;

                if (type == 1){
                    tvIdCardSelectStart.setText(DateUtils.formatDate(time));
                } else if (type == 2){
                    tvIdCardSelectEnd.setText(DateUtils.formatDate(time));
                }
            }

        });
        picker.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }


    /**
     * Requests the OCR access token with the application context. Only a successful token triggers
     * initLicense, so the camera quality-control helper is set up after the token exists. A
     * failure is printed and toasted.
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
        // Initializes the native camera helper with the OCR license. Error codes 10, 11 and 12 map
        // to fixed messages, and any other code is shown as its number.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(), (errorCode, e) -> {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The white status bar style is reapplied each time a launched screen returns.
        ImmersionBarUtil.setWhiteBar(this);
        // Gallery results for the front and back sides are first resolved to a file path and then
        // compressed. Recognition starts in imageZips once compression succeeds.
        if(requestCode == AllRequestCode.REQUEST_CODE_PICK_IMAGE_FRONT && resultCode == RESULT_OK){
            String realPathFromURI = getRealPathFromURI(data.getData());
            imageZips(realPathFromURI,"front");
        }
        if(requestCode == AllRequestCode.REQUEST_CODE_PICK_IMAGE_BACK && resultCode == RESULT_OK){
            String realPathFromURI = getRealPathFromURI(data.getData());
            imageZips(realPathFromURI,"back");
        }
        // Camera results name the card side in the "contentType" extra, and the image is read from
        // FileUtil.getSaveFile(). The wait dialog opens before recognition, and recIDCard's
        // callbacks or upPhotoResult dismiss it.
        if (requestCode == AllRequestCode.REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                String filePath = FileUtil.getSaveFile().getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    waitDialog = new WaitDialog(this, R.style.MyDialogStyle);
                    waitDialog.setMessage("识别中...");
                    waitDialog.show();
                    if ("IDCardFront".equals(contentType)) {
                        recIDCard("front", filePath);
                    } else if ("IDCardBack".equals(contentType)) {
                        recIDCard("back", filePath);
                    }
                }
            }
        }
    }
    /**
     * Returns a file path that Luban can load. The cursor is closed once the value has been read.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        String realPath;
        // Without a cursor, a first row or a DATA column the URI's own path is used. Otherwise the
        // MediaStore DATA column of the first row is read.
        if (cursor == null) {
            realPath = contentUri.getPath();
        } else {
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            realPath = cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : contentUri.getPath();
            cursor.close();
        }
        return realPath;
    }
    /**
     * Compresses a picked image and then runs recognition on the compressed file for the named
     * side. ignoreBy(100) leaves files under 100 KB uncompressed, and the filter skips empty paths
     * and GIF files.
     */
    public void imageZips(String str, String card){
        Luban.with(this)
                .load(str)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {}
                    @Override
                    public void onSuccess(File file) {
                        // A fresh wait dialog is created for each compressed image and replaces
                        // the waitDialog reference. The later dismiss calls close this latest
                        // instance.
                        waitDialog = new WaitDialog(UpdataIDCardActivity.this, R.style.MyDialogStyle);
                        waitDialog.setMessage("识别中...");
                        waitDialog.show();
                        if(card.equals("front")){
                            recIDCard("front",String.valueOf(file));
                        } else if (card.equals("back")){
                            recIDCard("back",String.valueOf(file));
                        }
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        // A compression failure only toasts; neither ready flag changes and no
                        // recognition starts.
                        Toaster.showLong("图片压缩失败，请重新选择");
                    }
                }).launch();
    }
    /**
     * Sends one card image to the OCR SDK with the side, direction detection, quality 100 and risk
     * detection set. A front result must carry an ID number and a back result must carry an
     * issuing authority. When that field is present, the same image file is uploaded to the
     * "certify" folder, and the outcome is handled in upPhotoResult.
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));

        // 设置身份证正反面
        param.setIdCardSide(idCardSide);

        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100
        param.setImageQuality(100);
        // 设置是否检测图像是否存在伪造信息
        param.setDetectRisk(true);

        OCR.getInstance(UpdataIDCardActivity.this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    LogUtils.e(result.toString());
                    // The image uploaded is the one given to OCR, sent as the multipart part named
                    // "file".
                    MultipartBody.Part zFile = RequestBodyUtil.filesTopartBodyParts(new File(filePath), "file");
                    String token = kv.decodeString("token");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("folderName","certify");

                    if(idCardSide.equals("front")){
                        if(result.getIdNumber() == null){
                            if (waitDialog != null && waitDialog.isShowing()){
                                waitDialog.dismiss();
                            }
                            Toaster.showLong("身份证人像面识别失败，请重试");
                        } else {
                            // cardResult and selectType are set before upPhoto is called, so
                            // upPhotoResult can tell which side the upload belongs to and which
                            // OCR fields to copy.
                            cardResult = result;
                            selectType = 1;
                            getPresenter().upPhoto(token,zFile,map,false,false);
                        }
                    } else if (idCardSide.equals("back")){
                        if(result.getIssueAuthority() == null){
                            if (waitDialog != null && waitDialog.isShowing()){
                                waitDialog.dismiss();
                            }
                            Toaster.showLong("身份证国徽面识别失败，请重试");
                        } else {
                            selectType = 2;
                            cardResult = result;
                            getPresenter().upPhoto(token,zFile,map,false,false);
                        }
                    }
                }
            }
            @Override
            public void onError(OCRError error) {
                if (waitDialog != null && waitDialog.isShowing()){
                    waitDialog.dismiss();
                }
                // An OCR error clears both ready flags, not just the side being recognized. Both
                // photos must then be provided again before the submit check passes.
                frontPhotoReady = false;
                backPhotoReady = false;
                Toaster.showLong("身份证识别失败：" + error.getMessage());
            }
        });
    }

    /**
     * These AuthContract callbacks are not used by this screen and have empty bodies.
     */
    @Override
    public void submitResult(BaseResponse<Object> objectBaseResponse) {}
    @Override
    public void carInsureInsertResult(BaseResponse<Object> objectBaseResponse) {}
    @Override
    public void carCertifyResult(BaseResponse<Object> objectBaseResponse) {}

    /**
     * Handles the upload answer for the side recorded in selectType. A null response and a non-ok
     * response both clear that side's ready flag. A non-ok response also shows the server message.
     */
    @Override
    public void upPhotoResult(BaseResponse objectBaseResponse) {
        if (null == objectBaseResponse) {
            if (waitDialog != null && waitDialog.isShowing()){
                waitDialog.dismiss();
            }
            if(selectType == 1){
                frontPhotoReady = false;
            } else if(selectType == 2){
                backPhotoReady = false;
            }
            return;
        }
        if (waitDialog != null && waitDialog.isShowing()){
            waitDialog.dismiss();
        }
        if (objectBaseResponse.isOk()){
            // imgUrl, with the base file URL prefixed, is used only for display. The raw data
            // value is what gets stored in zimgurl or fimgurl and later submitted.
            String imgUrl = Api.baseFileUrl + objectBaseResponse.getData();
            if(selectType == 1){
                frontPhotoReady = true;
                zimgurl = String.valueOf(objectBaseResponse.getData());
                GlideUtils.with(this).displayImage(imgUrl, ivZCard);
                // Each front field is overwritten only when OCR returned a value for it, so a
                // missing field keeps whatever the form already shows. The birthday passes through
                // DateUtils.formatDate first.
                if(cardResult.getName() != null){
                    String front_name = cardResult.getName().toString();
                    etIdcardName.setText(front_name);
                }
                if(cardResult.getGender() != null){
                    String front_gender = cardResult.getGender().toString();
                    etIdcardGender.setText(front_gender);
                }
                if(cardResult.getEthnic() != null){
                    String front_ethnic = cardResult.getEthnic().toString();
                    etIdcardEthnic.setText(front_ethnic);
                }
                if(cardResult.getIdNumber() != null){
                    String front_idNumber = cardResult.getIdNumber().toString();
                    etIdcardIdNumber.setText(front_idNumber);
                }
                if(cardResult.getAddress() != null){
                    String front_address = cardResult.getAddress().toString();
                    etIdcardAddress.setText(front_address);
                }
                if(cardResult.getBirthday() != null){
                    String front_birthday = cardResult.getBirthday().toString();
                    etIdcardBirthday.setText(DateUtils.formatDate(front_birthday));
                }
            } else if (selectType == 2){
                backPhotoReady = true;
                fimgurl = String.valueOf(objectBaseResponse.getData());
                GlideUtils.with(this).displayImage(imgUrl, ivFCard);
                // The start and end labels are filled only when the OCR result has an expiry date.
                // Both the sign date and the expiry date go through DateUtils.formatDate.
                if(cardResult.getExpiryDate() != null){
                    String start = cardResult.getSignDate().toString();
                    String end = cardResult.getExpiryDate().toString();

                    tvIdCardSelectStart.setText(DateUtils.formatDate(start));
                    tvIdCardSelectEnd.setText(DateUtils.formatDate(end));
                }
            }
        } else {
            if(selectType == 1){
                frontPhotoReady = false;
            } else if(selectType == 2){
                backPhotoReady = false;
            }
            Toaster.showLong(objectBaseResponse.getMsg());
        }
    }
    @Override
    public void upPhotoListResult(BaseResponse objectBaseResponse) {}
    /**
     * Exposes the activity's lifecycle binding through the contract, so work bound with it is tied
     * to this screen's lifecycle.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    /**
     * Releases the OCR instance and the camera native helper that init and initLicense set up,
     * before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        // 释放内存资源
        OCR.getInstance(ContextUtils.getCurApplication().getApplicationContext()).release();
        CameraNativeHelper.release();
        super.onDestroy();
    }
    @Override
    public void getReceiveRewardResult(BaseResponse objectBaseResponse) {}
    /**
     * The activity itself serves as the contract view that receives presenter callbacks such as
     * upPhotoResult.
     */
    @Override
    public AuthContract.View createView() {
        return this;
    }
    /**
     * Layout inflated by the base activity; the view ids bound in init come from this layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_updata_idcard;
    }
}
