/*
 * Collects a driver's identity card data and hands it on to the driving-licence step. init reads
 * the prior certification state from the Intent and either locks a prefilled form or leaves it
 * editable. Each card image, picked and compressed or taken with the camera, goes through Baidu
 * OCR in recIDCard and is then uploaded through the presenter. upPhotoResult then fills the fields
 * and sets the per-side ready flag. recIDCard sets selectType and cardResult before each upload,
 * and upPhotoResult reads them to know which side the response belongs to. The Next button checks
 * both flags, all eight fields and the ID number before starting JoinDriverCardActivity.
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
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.baidu.ocr.ui.camera.CameraView;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode;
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
import com.galvania.yc.driver.presenter.AuthPresenter;
import com.galvania.yc.driver.ui.bean.DriverCertifyBean;
import com.galvania.yc.driver.ui.bean.audit.AuditFalseBean;
import com.galvania.yc.driver.utils.AllRequestCode;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ContextUtils;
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
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.MultipartBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 身份证录入
 */
public class JoinIdCardActivity extends BaseActivity<AuthContract.View, AuthContract.Presenter> implements View.OnClickListener, AuthContract.View {

    private ImageView ivFCard, ivZCard;
    private EditText etIdcardName, etIdcardGender, etIdcardEthnic, etIdcardIdNumber, etIdcardAddress, etIdcardBirthday;
    private LinearLayout ll_id_card_select_start, ll_id_card_select_end;
    private TextView tvIdCardSelectStart, tvIdCardSelectEnd;
    /**
     * True only once this side has a server copy, either from an upload that returned ok or from
     * prefilled certification data; the Next button refuses to continue while either flag is
     * false.
     */
    private boolean frontPhotoReady = false;
    private boolean backPhotoReady = false;
    /**
     * Latest OCR result, stored just before the upload starts so upPhotoResult can copy its fields
     * into the form after the server accepts the image.
     */
    private IDCardResult cardResult;
    /**
     * A new dialog is created for each recognition; the OCR error path, a failed OCR check and
     * every upload result dismiss it only if it is still showing.
     */
    private WaitDialog waitDialog;
    private MMKV kv;
    private int carState;
    private String areaCode;
    private String companyId;
    /**
     * Set right before the upload call and read in upPhotoResult; it is a single field, so only
     * the most recently started upload decides which side a response is applied to.
     */
    private int selectType; //1 代表是正面  2 代表是反面
    /**
     * contentPhoto
     * reason
     */
    private AuditFalseBean auditFalseBean;
    /**
     * Null on a first-time entry; when present it drives the prefill in init and is forwarded
     * unchanged to the next screen.
     */
    private DriverCertifyBean driverCertifyBean;
    private LinearLayout llJoinIdCard;
    private TextView tvTitle1;
    private int insuranceState;
    private String isRentCar;
    private String cityName;//城市名称
    private String companyName;//公司名称
    /**
     * Server-relative paths exactly as returned in the upload response, without the
     * Api.baseFileUrl prefix that is added only for display; they are forwarded as identityPhoto
     * and identityBackPage.
     */
    private String zimgurl;
    private String fimgurl;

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
        return R.layout.activity_join_id_card;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        kv = MMKV.defaultMMKV();
        // Starts the asynchronous OCR token request early so recognition and the native camera
        // helper can be ready by the time the user supplies an image.
        initAccessTokenWithAkSk();

        // Both states default to -1 when the caller sends no extra, and that value is passed on
        // unchanged to the next activity.
        carState = getIntent().getIntExtra("carState", -1);
        insuranceState = getIntent().getIntExtra("insuranceState", -1);
        driverCertifyBean = (DriverCertifyBean) getIntent().getSerializableExtra("driverCertifyBean");
        isRentCar = getIntent().getStringExtra("isRentCar");
        areaCode = getIntent().getStringExtra("areaCode");
        companyId = getIntent().getStringExtra("companyId");
        cityName = getIntent().getStringExtra("cityName");
        companyName = getIntent().getStringExtra("companyName");

        // The variable slFCard holds the sl_z_card view and slBCard holds sl_f_card, so these are
        // the front-side and emblem-side tap targets respectively.
        ShadowLayout slFCard = findViewById(R.id.sl_z_card);
        ivZCard = findViewById(R.id.iv_z_card);
        ShadowLayout slBCard = findViewById(R.id.sl_f_card);
        ivFCard = findViewById(R.id.iv_f_card);
        ShadowLayout btnNext = findViewById(R.id.btn_next);

        etIdcardName = findViewById(R.id.et_idcard_name);
        etIdcardGender = findViewById(R.id.et_idcard_gender);
        etIdcardBirthday = findViewById(R.id.et_idcard_birthday);
        etIdcardEthnic = findViewById(R.id.et_idcard_ethnic);
        etIdcardAddress = findViewById(R.id.et_idcard_address);
        etIdcardIdNumber = findViewById(R.id.et_idcard_idNumber);
        ll_id_card_select_start = findViewById(R.id.ll_id_card_select_start);
        ll_id_card_select_start.setOnClickListener(this);
        tvIdCardSelectStart = findViewById(R.id.tv_id_card_select_start);
        ll_id_card_select_end = findViewById(R.id.ll_id_card_select_end);
        ll_id_card_select_end.setOnClickListener(this);
        tvIdCardSelectEnd = findViewById(R.id.tv_id_card_select_end);
        llJoinIdCard = findViewById(R.id.ll_join_id_card);
        llJoinIdCard.setOnClickListener(this);
        tvTitle1 = findViewById(R.id.tv_title1);

        slFCard.setOnClickListener(this);
        slBCard.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        if (driverCertifyBean != null) {
            // State 0 or 1 locks every input and both image tiles so certified or pending data
            // cannot be edited; every other state, including 2 and 3, leaves the form editable.
            if (driverCertifyBean.getDrivingState() == 0 || driverCertifyBean.getDrivingState() == 1) {    //0:审核中    1：已认证     2：未通过
                if (driverCertifyBean.getDrivingState() == 0) {
                    tvTitle1.setText("身份证录入(审核中)");
                } else {
                    tvTitle1.setText("身份证录入(已认证)");
                }

                etIdcardName.setEnabled(false);
                etIdcardGender.setEnabled(false);
                etIdcardBirthday.setEnabled(false);
                etIdcardEthnic.setEnabled(false);
                etIdcardAddress.setEnabled(false);
                etIdcardIdNumber.setEnabled(false);
                ll_id_card_select_start.setClickable(false);
                ll_id_card_select_end.setClickable(false);
                slFCard.setClickable(false);
                slBCard.setClickable(false);
            } else {
                if (driverCertifyBean.getDrivingState() == 2) {
                    tvTitle1.setText("身份证录入(未通过)");
                } else {
                    tvTitle1.setText("身份证录入");
                }
                etIdcardName.setEnabled(true);
                etIdcardGender.setEnabled(true);
                etIdcardBirthday.setEnabled(true);
                etIdcardEthnic.setEnabled(true);
                etIdcardAddress.setEnabled(true);
                etIdcardIdNumber.setEnabled(true);
                ll_id_card_select_start.setClickable(true);
                ll_id_card_select_end.setClickable(true);
                slFCard.setClickable(true);
                slBCard.setClickable(true);

                // Only the editable branch builds this bean, and it is what the ll_join_id_card
                // click passes to AuditActivity; a null reason becomes "无" and a null photo
                // becomes an empty string.
                auditFalseBean = new AuditFalseBean();
                auditFalseBean.setReason(driverCertifyBean.getDriverAuditorContent() == null ? "无" : driverCertifyBean.getDriverAuditorContent());
                auditFalseBean.setContentPhoto(driverCertifyBean.getDriverContentPhoto() == null ? "" : driverCertifyBean.getDriverContentPhoto());
                // State 3 returns here, so the prefill below is skipped: fields stay empty and
                // both ready flags stay false, and the user has to recognise and upload both sides
                // again.
                if (driverCertifyBean.getDrivingState() == 3) {
                    return;
                }
            }

            // Prefilled records count as already uploaded, so Next works without new photos; the
            // stored relative paths are reused as the forwarded image paths.
            frontPhotoReady = true;
            backPhotoReady = true;
            zimgurl = driverCertifyBean.getIdentityPhoto();
            fimgurl = driverCertifyBean.getIdentityBackPage();
            String identityPhoto = Api.baseFileUrl + (driverCertifyBean.getIdentityPhoto());
            String identityBackPage = Api.baseFileUrl + driverCertifyBean.getIdentityBackPage();
            GlideUtils.with(this).displayImage(identityPhoto, ivZCard);
            GlideUtils.with(this).displayImage(identityBackPage, ivFCard);
            etIdcardName.setText(driverCertifyBean.getRealName());  //姓名
            // A gender code of 0 shows 男 and any other value shows 女, and this text is later
            // forwarded as-is under the gender extra.
            etIdcardGender.setText(driverCertifyBean.getGender() == 0 ? "男" : "女");
            etIdcardBirthday.setText(driverCertifyBean.getDriverBirthdayTime());  //出生日期
            etIdcardEthnic.setText(driverCertifyBean.getDriverNation()); //民族
            etIdcardAddress.setText(driverCertifyBean.getDriverContactAddress()); //联系地址
            etIdcardIdNumber.setText(driverCertifyBean.getIdentifyCard());
            tvIdCardSelectStart.setText(driverCertifyBean.getIdentityOn());
            tvIdCardSelectEnd.setText(driverCertifyBean.getIdentityOff());
        } else {
            tvTitle1.setText("身份证录入");
            etIdcardName.setEnabled(true);
            etIdcardGender.setEnabled(true);
            etIdcardBirthday.setEnabled(true);
            etIdcardEthnic.setEnabled(true);
            etIdcardAddress.setEnabled(true);
            etIdcardIdNumber.setEnabled(true);
            ll_id_card_select_start.setClickable(true);
            ll_id_card_select_end.setClickable(true);
            slFCard.setClickable(true);
            slBCard.setClickable(true);
        }

    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within the debounce window are dropped, which keeps
        // Next from starting the next activity twice.
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.sl_z_card:
                CustomFullScreenPopup headPopup = new CustomFullScreenPopup(this);
                headPopup.setImage(R.mipmap.idcard_z_big);
                headPopup.setTitle("本人身份证正面像");
                headPopup.setType(1);
                new XPopup.Builder(this).hasNavigationBar(false).popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true)
                        .asCustom(headPopup).show();
                break;

            case R.id.sl_f_card:
                CustomFullScreenPopup headPopup2 = new CustomFullScreenPopup(this);
                headPopup2.setImage(R.mipmap.idcard_f_big);
                headPopup2.setTitle("本人身份证国徽面像");
                headPopup2.setType(1);
                new XPopup.Builder(this).hasNavigationBar(false).popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true)
                        .asCustom(headPopup2).show();
                break;
            case R.id.ll_join_id_card:
                // The title text doubles as the state check, so only the not-passed title set in
                // init for state 2 opens the audit reason screen.
                if (tvTitle1.getText().toString().equals("身份证录入(未通过)")) {
                    Intent intent = new Intent(this, AuditActivity.class);
                    intent.putExtra("insuranceState", "1");
                    intent.putExtra("auditFalseBean", auditFalseBean);
                    startActivity(intent);
                }
                break;
            case R.id.ll_id_card_select_start:
                onYearMonthDay(1);
                break;
            case R.id.ll_id_card_select_end:
                onYearMonthDay(2);
                break;
            case R.id.btn_next:

                String idcardName = etIdcardName.getText().toString();
                String idcardGender = etIdcardGender.getText().toString();
                String idcardEthnic = etIdcardEthnic.getText().toString();
                String idcardIdNumber = etIdcardIdNumber.getText().toString();
                String idcardAddress = etIdcardAddress.getText().toString();
                String idcardBirthday = etIdcardBirthday.getText().toString();
                String idcardStart = tvIdCardSelectStart.getText().toString();
                String idcardEnd = tvIdCardSelectEnd.getText().toString();

                // Checks run in a fixed order: both photos uploaded, then all eight text fields
                // non-empty, then the ID number; each failure shows its own toast and stops there.
                if (frontPhotoReady && backPhotoReady) {
                    if (!TextUtils.isEmpty(idcardName) &&
                            !TextUtils.isEmpty(idcardGender) &&
                            !TextUtils.isEmpty(idcardEthnic) &&
                            !TextUtils.isEmpty(idcardIdNumber) &&
                            !TextUtils.isEmpty(idcardAddress) &&
                            !TextUtils.isEmpty(idcardBirthday) &&
                            !TextUtils.isEmpty(idcardStart) &&
                            !TextUtils.isEmpty(idcardEnd)) {

                        String valiBirthRes = IDCardValidate.validate_effective(idcardIdNumber);
                        // The code treats a return value equal to the entered number as valid; any
                        // other return is shown to the user as the error message.
                        if (valiBirthRes.equals(idcardIdNumber)) {
                            Intent intent = new Intent(this, JoinDriverCardActivity.class);
                            intent.putExtra("driverCertifyBean", driverCertifyBean);
                            // The area code from the incoming Intent travels under the key
                            // cityCode, while every other extra keeps the name it is read under.
                            intent.putExtra("cityCode", areaCode);
                            intent.putExtra("companyId", companyId);
                            intent.putExtra("cityName", cityName);
                            intent.putExtra("isRentCar", isRentCar);
                            intent.putExtra("companyName", companyName);
                            intent.putExtra("identityPhoto", zimgurl);
                            intent.putExtra("identityBackPage", fimgurl);
                            intent.putExtra("realName", idcardName);
                            intent.putExtra("gender", idcardGender);
                            intent.putExtra("driverBirthdayTime", idcardBirthday);
                            intent.putExtra("driverNation", idcardEthnic);
                            intent.putExtra("identifyCard", idcardIdNumber);
                            intent.putExtra("driverContactAddress", idcardAddress);
                            intent.putExtra("carState", carState);
                            intent.putExtra("insuranceState", insuranceState);
                            intent.putExtra("identityOn", idcardStart);
                            intent.putExtra("identityOff", idcardEnd);
                            startActivity(intent);
                        } else {
                            // Calls the validator a second time with the same input to get the
                            // message text for the toast.
                            Toaster.showLong(IDCardValidate.validate_effective(idcardIdNumber));
                        }
                    } else {
                        Toaster.showLong("请补充录入身份证照片信息");
                    }
                } else {
                    Toaster.showLong("请录入完整的身份证照片");
                }

                break;
        }
    }

    /**
     * type selects the target label, 1 for the validity start date and 2 for the end date; any
     * other value opens the picker but writes nothing.
     */
    private void onYearMonthDay(int type) {
        Calendar calendar = Calendar.getInstance();
        DatePicker picker = new DatePicker(this);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY);
        wheelLayout.setDateFormatter(new MyUnitDateFormatter());
        // Years from 1920 up to ten years past the current year can be picked, so a long-dated
        // card expiry is still reachable; if the current year is Y, the last selectable day is
        // Y+10, month 12, day 31.
        wheelLayout.setRange(DateEntity.target(1920, 1, 1), DateEntity.target(calendar.get(Calendar.YEAR) + 10, 12, 31));
        wheelLayout.setDefaultValue(DateEntity.today());
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                String moth;
                String days;
                // Month and day are zero-padded to two digits so the string is always year plus
                // four digits; for example month 3 and day 7 give "03" and "07", making the string
                // end in "0307".
                if (month < 10) {
                    moth = "0" + month;
                } else {
                    moth = String.valueOf(month);
                }
                if (day < 10) {
                    days = "0" + day;
                } else {
                    days = String.valueOf(day);
                }
                // The compact year-month-day string goes through DateUtils.formatDate, the same
                // formatter upPhotoResult applies to OCR dates, so picked and recognised dates
                // look alike.
                String dateString = year + moth + days;
                if (type == 1) {
                    tvIdCardSelectStart.setText(DateUtils.formatDate(dateString));
                } else if (type == 2) {
                    tvIdCardSelectEnd.setText(DateUtils.formatDate(dateString));
                }
            }
        });
        picker.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    private void initAccessTokenWithAkSk() {
        // The token is requested with the application context; only success chains into
        // initLicense, so a token failure leaves the native camera helper uninitialised and shows
        // the SDK message.
        OCR.getInstance(ContextUtils.getCurApplication().getApplicationContext()).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                // 调用成功，返回AccessToken对象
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
        // The licence comes from the OCR instance, which is why this runs only from the token
        // success callback rather than directly in init.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int i, Throwable throwable) {
                        String msg;
                        switch (i) {
                            case CameraView.NATIVE_SOLOAD_FAIL:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case CameraView.NATIVE_AUTH_FAIL:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case CameraView.NATIVE_INIT_FAIL:
                                msg = "本地质量控制";
                                break;
                            // Unrecognised error codes are shown as their raw number.
                            default:
                                msg = String.valueOf(i);
                        }
                        Toaster.showLong("本地质量控制初始化错误，错误原因： " + msg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The white status bar is applied again because returning from the picker or camera may
        // have left other bar styling in place.
        ImmersionBarUtil.setWhiteBar(this);
        // Gallery picks for either side are resolved to a file path and compressed first;
        // recognition starts only from the compression callback.
        if (requestCode == AllRequestCode.REQUEST_CODE_PICK_IMAGE_FRONT && resultCode == Activity.RESULT_OK) {
            String filePath = getRealPathFromURI(data.getData());
            imageZips(filePath, "front");
        }
        if (requestCode == AllRequestCode.REQUEST_CODE_PICK_IMAGE_BACK && resultCode == Activity.RESULT_OK) {
            String filePath = getRealPathFromURI(data.getData());
            imageZips(filePath, "back");
        }
        // Camera results skip compression and read the image from FileUtil.getSaveFile(); the
        // content type reported by CameraActivity picks the card side, and an empty type shows no
        // dialog and does nothing.
        if (requestCode == AllRequestCode.REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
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
     * This falls back to the Uri's own path when no cursor, row or DATA column is returned.
     * Otherwise it reads the DATA column of the first row.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            // idx is -1 when the provider has no DATA column, and moveToFirst is false for an
            // empty result, and either case falls back to the Uri path.
            result = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : contentURI.getPath();
            cursor.close();
        }
        return result;
    }

    /**
     * 照片压缩
     */
    public void imageZips(String filePath, String card) {
        // Luban compresses the image on its own worker and reports back through the listener;
        // ignoreBy(100) leaves files under 100 KB uncompressed.
        Luban.with(this)
                .load(filePath)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIF files are excluded from compression, so a GIF is
                        // handed to the listener as-is and still goes through recognition.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The wait dialog appears only after compression succeeds. A compression
                        // error shows a message and starts no recognition.
                        waitDialog = new WaitDialog(JoinIdCardActivity.this, R.style.MyDialogStyle);
                        waitDialog.setMessage("识别中...");
                        waitDialog.show();
                        // The card string chosen in onActivityResult decides the OCR side; the
                        // compressed file's path is what gets recognised and later uploaded.
                        if (card.equals("front")) {
                            recIDCard("front", String.valueOf(file));
                        } else if (card.equals("back")) {
                            recIDCard("back", String.valueOf(file));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toaster.showLong("图片压缩失败，请重新选择");
                    }
                }).launch();
    }

    private void recIDCard(String idCardSide, String filePath) {
        // Direction detection lets rotated photos be read, quality is set to 100, and risk
        // detection is turned on for the request.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        param.setIdCardSide(idCardSide);
        param.setDetectDirection(true);
        param.setImageQuality(100);
        param.setDetectRisk(true);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    LogUtils.e(result.toString());
                    // The same local file sent to OCR is what gets uploaded, as a multipart part
                    // named file, using the token stored in MMKV under "token".
                    MultipartBody.Part file = RequestBodyUtil.filesTopartBodyParts(new File(filePath), "file");
                    String token = kv.decodeString("token");
                    HashMap<String, String> param = new HashMap<>();
                    // Every upload from this screen goes to the certify folder, for both card
                    // sides.
                    param.put("folderName", "certify");
                    if (idCardSide.equals("front")) {  //身份证人像面
                        // A front result without an ID number counts as a failed read: the dialog
                        // closes, nothing is uploaded, and the ready flag keeps its previous
                        // value.
                        if (result.getIdNumber() == null) {
                            if (waitDialog != null && waitDialog.isShowing()) {
                                waitDialog.dismiss();
                            }
                            Toaster.showLong("身份证人像面识别失败，请重试");
                        } else {
                            // cardResult and selectType must be set before upPhoto, because
                            // upPhotoResult uses them to route the response and fill the form.
                            cardResult = result;
                            selectType = 1;
                            getPresenter().upPhoto(token, file, param, false, false);
                        }

                    } else if (idCardSide.equals("back")) {  // 身份证国徽面
                        // For the emblem side the issuing authority is the field whose absence
                        // marks the read as failed.
                        if (result.getIssueAuthority() == null) {
                            if (waitDialog != null && waitDialog.isShowing()) {
                                waitDialog.dismiss();
                            }
                            Toaster.showLong("身份证国徽面识别失败，请重试");
                        } else {
                            selectType = 2;
                            cardResult = result;
                            getPresenter().upPhoto(token, file, param, false, false);
                        }
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                // An OCR error clears both ready flags, not only the side being scanned, so both
                // sides must be recognised and uploaded again before Next passes.
                frontPhotoReady = false;
                backPhotoReady = false;
                Toaster.showLong("身份证识别失败：" + error.getMessage());
            }
        });
    }

    @Override
    public void upPhotoResult(BaseResponse response) {
        // A null response clears only the current side's flag and shows no message, while the form
        // fields keep whatever they held.
        if (response == null) {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            if (selectType == 1) {
                frontPhotoReady = false;
            } else if (selectType == 2) {
                backPhotoReady = false;
            }
        } else {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            if (response.isOk()) {
                // The response data is a server-relative path: prefixed with Api.baseFileUrl for
                // display, but stored without it in zimgurl or fimgurl.
                String imgUrl = Api.baseFileUrl + response.getData();
                if (selectType == 1) {
                    frontPhotoReady = true;
                    zimgurl = String.valueOf(response.getData());
                    GlideUtils.with(this).displayImage(imgUrl, ivZCard);
                    // Each field is overwritten only when OCR returned it, so a field OCR missed
                    // keeps its earlier or typed value.
                    if (cardResult.getName() != null) {
                        String name = cardResult.getName().toString();
                        etIdcardName.setText(name);
                    }
                    if (cardResult.getGender() != null) {
                        String gender = cardResult.getGender().toString();
                        etIdcardGender.setText(gender);
                    }
                    if (cardResult.getEthnic() != null) {
                        String ethnic = cardResult.getEthnic().toString();
                        etIdcardEthnic.setText(ethnic);
                    }
                    if (cardResult.getIdNumber() != null) {
                        String idNumber = cardResult.getIdNumber().toString();
                        etIdcardIdNumber.setText(idNumber);
                    }
                    if (cardResult.getAddress() != null) {
                        String address = cardResult.getAddress().toString();
                        etIdcardAddress.setText(address);
                    }
                    if (cardResult.getBirthday() != null) {
                        String birthday = cardResult.getBirthday().toString();
                        etIdcardBirthday.setText(DateUtils.formatDate(birthday));
                    }

                } else if (selectType == 2) {
                    backPhotoReady = true;
                    fimgurl = String.valueOf(response.getData());
                    GlideUtils.with(this).displayImage(imgUrl, ivFCard);
                    // Validity dates are written only when an expiry date was read; the start date
                    // is then filled only if the sign date is also present, otherwise the start
                    // label keeps its old text.
                    if (cardResult.getExpiryDate() != null) {
                        String endTime = cardResult.getExpiryDate().toString();
                        if (cardResult.getSignDate() != null) {
                            String startTime = cardResult.getSignDate().toString();
                            tvIdCardSelectStart.setText(DateUtils.formatDate(startTime));
                        }
                        tvIdCardSelectEnd.setText(DateUtils.formatDate(endTime));
                    }
                }
            } else {
                // A rejected upload clears the flag for that side and shows the server's message;
                // the OCR values are not copied into the form.
                if (selectType == 1) {
                    frontPhotoReady = false;
                } else if (selectType == 2) {
                    backPhotoReady = false;
                }
                Toaster.showLong(response.getMsg());
            }
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Hands the presenter the base activity's lifecycle transformer, so its request streams
        // are tied to this activity's lifecycle.
        return bindToLifecycle();
    }

    /**
     * These remaining AuthContract.View callbacks are required by the interface; this screen
     * leaves them with empty bodies.
     */
    @Override
    public void upPhotoListResult(BaseResponse response) {

    }

    @Override
    public void carCertifyResult(BaseResponse<Object> response) {

    }

    @Override
    public void submitResult(BaseResponse<Object> response) {

    }

    @Override
    public void getReceiveRewardResult(BaseResponse response) {

    }

    @Override
    public void carInsureInsertResult(BaseResponse<Object> response) {

    }

    @Override
    protected void onDestroy() {
        // 释放内存资源
        OCR.getInstance(ContextUtils.getCurApplication().getApplicationContext()).release();
        CameraNativeHelper.release();
        super.onDestroy();
    }


}
