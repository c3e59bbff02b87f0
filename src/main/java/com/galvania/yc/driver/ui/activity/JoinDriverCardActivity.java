/*
 * Runs the driver's-licence step of driver onboarding. The front page is taken by camera or picked
 * from the gallery, read by RecognizeService, uploaded, and its recognized fields then fill the
 * form. The back page is only uploaded, with no recognition. Identity, city and company data come
 * in as Intent extras from the earlier step and go back to the server with the licence fields
 * through the presenter's submitDriverCertify. The shared selectType field tells upPhotoResult
 * which side an upload belongs to, and frontPhotoOk/backPhotoOk gate the next button. A stored
 * record in state 0 or 1 locks the form and the next button skips submission.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
import com.galvania.yc.driver.presenter.AuthPresenter;
import com.galvania.yc.driver.ui.bean.DriverCertifyBean;
import com.galvania.yc.driver.ui.bean.audit.AuditFalseBean;
import com.galvania.yc.driver.utils.AllRequestCode;
import com.galvania.yc.driver.utils.ButtonUtils;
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

public class JoinDriverCardActivity extends BaseActivity<AuthContract.View, AuthContract.Presenter> implements View.OnClickListener, AuthContract.View {
    /**
     * Root layout of the screen; tapping it opens AuditActivity, but only while the title shows
     * the rejected state.
     */
    private LinearLayout llJoinDriverCard;
    private ImageView ivZCard, ivFCard;
    /**
     * Side of the licence being uploaded: 1 is the front and 2 is the back. It is set before each
     * upload and read in upPhotoResult, so the value written last decides where the next upload
     * result goes.
     */
    private int selectType;
    /**
     * Identity card photo paths received from the earlier step; they are sent back unchanged as
     * identityPhoto and identityBackPage.
     */
    private String zimgurl, fimgurl;
    /**
     * Server-relative paths of the licence front and back, taken from a stored record or from
     * upPhotoResult, and submitted as drivingLicensePhoto and drivingLicenseDeputyPage.
     */
    private String d_zimgurl, d_fimgurl;
    /**
     * Earlier licence submission passed in by the caller, or null when none exists; its
     * drivingState selects locked, editable or blank mode.
     */
    private DriverCertifyBean driverCertifyBean;
    private EditText etDriverNumber, etDriverType;
    private TextView tvDriverStart, tvDriverEnd, tvDriverFirst, tvTitle2;
    /**
     * Progress dialog shown while a front photo is recognized and uploaded; failure paths and
     * upPhotoResult dismiss it.
     */
    private WaitDialog waitDialog;
    /**
     * True only after a successful upload of that side, or when a stored record is loaded;
     * recognition or upload failure resets it. btn_next needs both flags true.
     */
    private boolean frontPhotoOk = false;
    private boolean backPhotoOk = false;
    //已有信息
    private String cityName;
    private String companyId;
    private String companyName;
    private String areaCode;
    private String name;
    private String sex;
    private String birthday;
    private String nation;
    private String address;
    private String isRentCar;
    private String idNumber;
    private String identityOn;
    private String identityOff;
    /**
     * The words_result object kept from readContent until the front upload succeeds, so the form
     * is filled only once the photo is stored.
     */
    private JsonObject objectResult;
    /**
     * Rejection details handed to AuditActivity; it is built only when the stored state is neither
     * 0 nor 1.
     */
    private AuditFalseBean auditFalseBean;
    /**
     * Each tap on a photo area builds a new popup; isDestroyOnDismiss releases it after use.
     */
    private BasePopupView popupView;
    private BasePopupView popupView2;
    /**
     * Both are -1 when the extra is missing; they are forwarded unchanged to
     * JoinTravelCardActivity.
     */
    private int carState;
    private int insuranceState;


    @Override
    public AuthContract.Presenter createPresenter() {
        // The presenter reports back to this activity through the AuthContract.View callbacks,
        // mainly upPhotoResult and submitResult.
        return new AuthPresenter(this);
    }


    @Override
    public AuthContract.View createView() {
        return this;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_join_driver_card;
    }


    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        carState = getIntent().getIntExtra("carState", -1);
        isRentCar = getIntent().getStringExtra("isRentCar");
        insuranceState = getIntent().getIntExtra("insuranceState", -1);
        // Null when the caller sent no record; that case leads to the blank editable form at the
        // end of this method.
        driverCertifyBean = (DriverCertifyBean) getIntent().getSerializableExtra("driverCertifyBean");
        cityName = getIntent().getStringExtra("cityName");
        companyName = getIntent().getStringExtra("companyName");
        areaCode = getIntent().getStringExtra("cityCode");
        companyId = getIntent().getStringExtra("companyId");
        zimgurl = getIntent().getStringExtra("identityPhoto");
        fimgurl = getIntent().getStringExtra("identityBackPage");
        name = getIntent().getStringExtra("realName");
        sex = getIntent().getStringExtra("gender");
        birthday = getIntent().getStringExtra("driverBirthdayTime");
        nation = getIntent().getStringExtra("driverNation");
        idNumber = getIntent().getStringExtra("identifyCard");
        address = getIntent().getStringExtra("driverContactAddress");
        identityOn = getIntent().getStringExtra("identityOn");
        identityOff = getIntent().getStringExtra("identityOff");
        etDriverNumber = findViewById(R.id.et_driver_number);
        etDriverType = findViewById(R.id.et_driver_type);
        LinearLayout llDateStart = findViewById(R.id.ll_date_start);
        tvDriverStart = findViewById(R.id.tv_driver_start);
        LinearLayout llDateEnd = findViewById(R.id.ll_date_end);
        tvDriverEnd = findViewById(R.id.tv_driver_end);
        LinearLayout llDriverFirst = findViewById(R.id.ll_driver_first);
        tvDriverFirst = findViewById(R.id.tv_driver_first);
        ShadowLayout slZCard = findViewById(R.id.sl_z_card);
        ivZCard = findViewById(R.id.iv_z_card);
        ShadowLayout slFCard = findViewById(R.id.sl_f_card);
        ivFCard = findViewById(R.id.iv_f_card);
        ShadowLayout slNext = findViewById(R.id.btn_next);
        tvTitle2 = findViewById(R.id.tv_title2);
        llJoinDriverCard = findViewById(R.id.ll_join_driver_card);
        llJoinDriverCard.setOnClickListener(this);
        slZCard.setOnClickListener(this);
        slFCard.setOnClickListener(this);
        slNext.setOnClickListener(this);
        llDateStart.setOnClickListener(this);
        llDateEnd.setOnClickListener(this);
        llDriverFirst.setOnClickListener(this);
        //driverCertifyBean不为null，说明填写过驾驶证
        if (driverCertifyBean != null) {
            String str = "驾驶证录入";
            // State 0 gives the under-review title and state 1 the certified title. Both disable
            // the two text fields and make every photo and date area unclickable, so the stored
            // data can only be viewed.
            if (driverCertifyBean.getDrivingState() == 0 || driverCertifyBean.getDrivingState() == 1) {
                if (driverCertifyBean.getDrivingState() == 0) {
                    str = "驾驶证录入(审核中)";
                } else {
                    str = "驾驶证录入(已认证)";
                }
                tvTitle2.setText(str);
                etDriverNumber.setEnabled(false);
                etDriverType.setEnabled(false);
                slZCard.setClickable(false);
                slFCard.setClickable(false);
                llDriverFirst.setClickable(false);
                llDateStart.setClickable(false);
                llDateEnd.setClickable(false);
            } else {
                // Any other state makes the form editable; only state 2 changes the title to the
                // rejected text, and other states keep the plain title.
                if (driverCertifyBean.getDrivingState() == 2) {
                    str = "驾驶证录入(未通过)";
                }
                tvTitle2.setText(str);
                etDriverNumber.setEnabled(true);
                etDriverType.setEnabled(true);
                slZCard.setClickable(true);
                slFCard.setClickable(true);
                llDriverFirst.setClickable(true);
                llDateStart.setClickable(true);
                llDateEnd.setClickable(true);
                auditFalseBean = new AuditFalseBean();
                // A missing reason becomes "无" and a missing photo becomes "", so the bean passed
                // to AuditActivity never holds null for these two.
                auditFalseBean.setReason(driverCertifyBean.getDriverAuditorContent() == null ? "无" : driverCertifyBean.getDriverAuditorContent());
                auditFalseBean.setContentPhoto(driverCertifyBean.getDriverContentPhoto() == null ? "" : driverCertifyBean.getDriverContentPhoto());
                // State 3 returns before any stored data is loaded. The form then starts empty
                // with both photo flags false, the same as a new entry.
                if (driverCertifyBean.getDrivingState() == 3) {
                    return;
                }
            }
            // Stored photo paths are reused and both flags set true, so the next button passes
            // without new uploads unless the user replaces a photo.
            d_zimgurl = driverCertifyBean.getDrivingLicensePhoto();
            d_fimgurl = driverCertifyBean.getDrivingLicenseDeputyPage();
            frontPhotoOk = true;
            backPhotoOk = true;
            // Only the display URLs get the Api.baseFileUrl prefix; d_zimgurl and d_fimgurl keep
            // the relative paths the server expects on submit.
            String url = Api.baseFileUrl + driverCertifyBean.getDrivingLicensePhoto();
            String urlf = Api.baseFileUrl + driverCertifyBean.getDrivingLicenseDeputyPage();
            GlideUtils.with(JoinDriverCardActivity.this)
                    .displayImage(url,
                            ivZCard);
            GlideUtils.with(JoinDriverCardActivity.this)
                    .displayImage(urlf,
                            ivFCard);
            etDriverNumber.setText(driverCertifyBean.getDrivingLicenseCard());
            etDriverType.setText(driverCertifyBean.getApprovedDrivingModel());
            tvDriverStart.setText(driverCertifyBean.getDriverLicenseOn());
            tvDriverEnd.setText(driverCertifyBean.getDriverLicenseOff());
            tvDriverFirst.setText(driverCertifyBean.getRecieveDate());
        } else {
            // No earlier record: the plain title and a fully editable, empty form.
            String str = "驾驶证录入";
            tvTitle2.setText(str);
            etDriverNumber.setEnabled(true);
            etDriverType.setEnabled(true);
            slZCard.setClickable(true);
            slFCard.setClickable(true);
            llDriverFirst.setClickable(true);
            llDateStart.setClickable(true);
            llDateEnd.setClickable(true);
        }
    }


    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id in quick succession are dropped, which keeps the next
        // button from submitting twice.
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }
        Intent upIntent;
        switch (v.getId()) {
            case R.id.ll_join_driver_card:
                // The check goes by the title text, so the audit screen opens only when init set
                // the rejected title (state 2). Here insuranceState is sent as the String "1", not
                // taken from the field.
                if (tvTitle2.getText().toString().equals("驾驶证录入(未通过)")) {
                    upIntent = new Intent(JoinDriverCardActivity.this, AuditActivity.class);
                    upIntent.putExtra("insuranceState", "1");
                    upIntent.putExtra("auditFalseBean", auditFalseBean);
                    startActivity(upIntent);
                }
                break;
            case R.id.ll_date_start://选择日期-开始
                // The picker type decides the target view: 1 is the validity start, 2 the validity
                // end and 3 the first-issue date.
                onYearMonthDay(1);
                break;
            case R.id.ll_date_end://选择日期-结束
                onYearMonthDay(2);
                break;
            case R.id.ll_driver_first://初次领证日期
                onYearMonthDay(3);
                break;
            case R.id.sl_z_card://流程二，添加驾驶证-正面上传
                CustomFullScreenPopup customFullScreenPopup = new CustomFullScreenPopup(this);
                customFullScreenPopup.setImage(R.mipmap.drivercard_z_big);
                customFullScreenPopup.setTitle("本人驾驶证首页");
                customFullScreenPopup.setType(2);
                // The popup is shown with the front-page sample image and type 2; the reference is
                // kept in popupView.
                popupView = new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asCustom(customFullScreenPopup)
                        .show();
                break;
            case R.id.sl_f_card://流程二，添加驾驶证-反面上传
                CustomFullScreenPopup customFullScreenPopup1 = new CustomFullScreenPopup(this);
                customFullScreenPopup1.setImage(R.mipmap.drivercard_f_big);
                customFullScreenPopup1.setTitle("本人驾驶证副页");
                customFullScreenPopup1.setType(2);
                popupView2 = new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asCustom(customFullScreenPopup1)
                        .show();
                break;
            case R.id.btn_next:
                //验证信息填写完整程度
                String etDriverNumberStr = etDriverNumber.getText().toString();
                // The photo check runs first, so a missing photo gives the photo message even when
                // text fields are also empty. Then all five values must be non-empty; each date
                // text is whatever a picker or recognition last wrote.
                String etDriverTypeStr = etDriverType.getText().toString();
                String tvDriverFirstStr = tvDriverFirst.getText().toString();
                String tvDriverStartStr = tvDriverStart.getText().toString();
                String tvDriverEndStr = tvDriverEnd.getText().toString();
                if (frontPhotoOk && backPhotoOk) {
                    if (TextUtils.isEmpty(etDriverNumberStr) || TextUtils.isEmpty(etDriverTypeStr) || TextUtils.isEmpty(tvDriverFirstStr)
                            || TextUtils.isEmpty(tvDriverStartStr) || TextUtils.isEmpty(tvDriverEndStr)) {
                        Toaster.showLong("请补充录入驾驶证照片信息");
                        return;
                    }
                } else {
                    Toaster.showLong("请录入完整的驾驶证照片");
                    return;
                }
                //已存在且处于审核中/已认证时直接进入下一步，否则提交上传
                if (driverCertifyBean != null) {
                    // Records under review or certified are not resubmitted. The user moves on
                    // with the same location, company and state extras that submitResult sends
                    // after a successful submit.
                    if (driverCertifyBean.getDrivingState() == 0 || driverCertifyBean.getDrivingState() == 1) {
                        upIntent = new Intent(JoinDriverCardActivity.this, JoinTravelCardActivity.class);
                        upIntent.putExtra("cityCode", areaCode);
                        upIntent.putExtra("cityName", cityName);
                        upIntent.putExtra("companyName", companyName);
                        upIntent.putExtra("companyId", companyId);
                        upIntent.putExtra("carState", carState);
                        upIntent.putExtra("insuranceState", insuranceState);
                        startActivity(upIntent);
                    } else {
                        // Token, userId and userName come from the default MMKV store. userId is
                        // sent as driverId and userName as mobilephone.
                        String token = MMKV.defaultMMKV().decodeString("token");
                        String userId = MMKV.defaultMMKV().decodeString("userId");
                        String userName = MMKV.defaultMMKV().decodeString("userName");
                        // The gender text is mapped to the code the server takes: "男" becomes "0"
                        // and any other value becomes "1".
                        if (sex.equals("男") || sex.equals("0")) {
                            sex = "0";
                        } else {
                            sex = "1";
                        }
                        // Both submit branches build the same key set. Extras missing from the
                        // Intent go in as null values.
                        HashMap<String, String> param = new HashMap<>();
                        //提交参数
                        param.put("approvedDrivingModel", etDriverTypeStr);
                        param.put("cityCode", areaCode);
                        param.put("companyId", companyId);
                        param.put("cityName", cityName);
                        param.put("isRentCar", isRentCar);
                        param.put("companyName", companyName);
                        param.put("driverBirthdayTime", birthday);
                        param.put("driverContactAddress", address);
                        param.put("driverId", userId);
                        param.put("driverLicenseOff", tvDriverEndStr);
                        param.put("driverLicenseOn", tvDriverStartStr);
                        param.put("driverNation", nation);
                        param.put("drivingLicenseCard", etDriverNumberStr);
                        param.put("drivingLicenseDeputyPage", d_fimgurl);
                        param.put("drivingLicensePhoto", d_zimgurl);
                        param.put("gender", sex);
                        param.put("identifyCard", idNumber);
                        param.put("identityBackPage", fimgurl);
                        param.put("identityPhoto", zimgurl);
                        param.put("identityOn", identityOn);
                        param.put("identityOff", identityOff);
                        param.put("mobilephone", userName);
                        param.put("realName", name);
                        param.put("recieveDate", tvDriverFirstStr);
                        // The reply comes back through submitResult, which opens the next screen
                        // on success.
                        getPresenter().submitDriverCertify(token, param, true, false);
                    }
                } else {
                    // No earlier record: the same submission as the editable branch above, with
                    // the same keys.
                    String token = MMKV.defaultMMKV().decodeString("token");
                    String userId = MMKV.defaultMMKV().decodeString("userId");
                    String userName = MMKV.defaultMMKV().decodeString("userName");
                    // Both "男" and "0" become "0", and any other text becomes "1". Because sex is
                    // overwritten, a second tap sees "0" or "1" and keeps it: "1" is not "男" or
                    // "0", so it stays "1".
                    if (sex.equals("男") || sex.equals("0")) {
                        sex = "0";
                    } else {
                        sex = "1";
                    }
                    // The key set is identical to the other branch, so any change to the submitted
                    // fields has to be made in both.
                    HashMap<String, String> param = new HashMap<>();
                    //提交参数
                    param.put("approvedDrivingModel", etDriverTypeStr);
                    param.put("cityCode", areaCode);
                    param.put("cityName", cityName);
                    param.put("isRentCar", isRentCar);
                    param.put("companyName", companyName);
                    param.put("companyId", companyId);
                    param.put("driverBirthdayTime", birthday);
                    param.put("driverContactAddress", address);
                    param.put("driverId", userId);
                    param.put("driverLicenseOff", tvDriverEndStr);
                    param.put("driverLicenseOn", tvDriverStartStr);
                    param.put("driverNation", nation);
                    param.put("drivingLicenseCard", etDriverNumberStr);
                    param.put("drivingLicenseDeputyPage", d_fimgurl);
                    param.put("drivingLicensePhoto", d_zimgurl);
                    param.put("gender", sex);
                    param.put("identifyCard", idNumber);
                    param.put("identityBackPage", fimgurl);
                    param.put("identityPhoto", zimgurl);
                    param.put("identityOn", identityOn);
                    param.put("identityOff", identityOff);
                    param.put("mobilephone", userName);
                    param.put("realName", name);
                    param.put("recieveDate", tvDriverFirstStr);
                    getPresenter().submitDriverCertify(token, param, true, false);
                }
                break;
        }
    }


    private void onYearMonthDay(int type) {
        // A new picker is built on each call, and the type is captured by the listener to choose
        // which TextView receives the date.
        DatePicker picker = new DatePicker(this);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY);
        wheelLayout.setDateFormatter(new MyUnitDateFormatter());
        // Dates can be picked from 1920-01-01 up to today; the validity end (type 2) up to ten
        // years ahead.
        wheelLayout.setRange(DateEntity.target(1920, 1, 1), type == 2
                ? DateEntity.target(Calendar.getInstance().get(Calendar.YEAR) + 10, 12, 31) : DateEntity.today());
        // The wheel opens on today for all three types, including the validity end, whose range
        // reaches further.
        wheelLayout.setDefaultValue(DateEntity.today());
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                String strMonth = "";
                String strDay = "";
                // Month and day are zero-padded into yyyyMMdd before formatting. For example,
                // 2023, 5, 7 gives "2023" + "05" + "07" = "20230507", which is then passed to
                // DateUtils.formatDate.
                if (month < 10) {
                    strMonth = "0" + month;
                } else {
                    // Appending to the empty string turns a two-digit value into text, e.g. 12
                    // becomes "12".
                    strMonth += month;
                }
                if (day < 10) {
                    strDay = "0" + day;
                } else {
                    strDay += day;
                }
                String time = year + strMonth + strDay;
                if (type == 1) {
                    tvDriverStart.setText(DateUtils.formatDate(time));
                } else if (type == 2) {
                    tvDriverEnd.setText(DateUtils.formatDate(time));
                } else if (type == 3) {
                    tvDriverFirst.setText(DateUtils.formatDate(time));
                }
            }
        });
        // The translucent navigation flag is added to the picker's own window before it is shown.
        Window window = picker.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The white status bar style is applied again after returning from the picker or camera
        // screen.
        ImmersionBarUtil.setWhiteBar(this);
        /*
            相册驾照正面
         */
        if (requestCode == AllRequestCode.REQUEST_CODE_DRIVING_IMAGE_FRONT && resultCode == RESULT_OK) {
            String realPathFromURI = getRealPathFromURI(data.getData());
            //图片压缩
            imageZips(realPathFromURI, AllRequestCode.REQUEST_CODE_DRIVING_IMAGE_FRONT);
        }
        /*
              相册驾照反面
         */
        if (requestCode == AllRequestCode.REQUEST_CODE_DRIVING_IMAGE_BACK && resultCode == RESULT_OK) {
            String realPathFromURI = getRealPathFromURI(data.getData());
            // A gallery back page is uploaded as picked, with no compression or recognition.
            // selectType is set to 2 first so upPhotoResult fills the back image.
            selectType = 2;
            MultipartBody.Part part = RequestBodyUtil.filesTopartBodyParts(new File(realPathFromURI), "file");
            String token = MMKV.defaultMMKV().decodeString("token");
            HashMap<String, String> param = new HashMap<>();
            param.put("folderName", "certify");
            getPresenter().upPhoto(token, part, param, true, false);
        }
        /*
              拍照驾照正面
         */
        if (requestCode == AllRequestCode.REQUEST_CODE_DRIVING_LICENSE && resultCode == RESULT_OK && data != null) {
            // The camera image is read from FileUtil.getSaveFile(), not from the Intent. Both
            // camera branches use this same path, so each capture replaces the file of the one
            // before.
            final String filePath = FileUtil.getSaveFile().getAbsolutePath();
            waitDialog = new WaitDialog(this, R.style.MyDialogStyle);
            waitDialog.setMessage("识别中...");
            waitDialog.show();
            RecognizeService.recDrivingLicense(this, filePath,
                    result -> {
                        // A result containing "error" anywhere counts as a failed recognition.
                        // Otherwise selectType is set to 1 before readContent uploads the photo.
                        if (result.contains("error")) {
                            waitDialog.dismiss();
                            frontPhotoOk = false;
                            Toaster.showLong("识别失败，请重试！");
                        } else {
                            LogUtils.e(result);
                            selectType = 1;
                            readContent(result,filePath);
                        }
                    });
        }
        /*
              拍照驾照反面
         */
        if (requestCode == AllRequestCode.REQUEST_CODE_DRIVING_LICENSES && resultCode == RESULT_OK && data != null) {
            final String filePath = FileUtil.getSaveFile().getAbsolutePath();
            // The back page from the camera skips recognition and is uploaded directly from the
            // saved file.
            selectType = 2;
            MultipartBody.Part part = RequestBodyUtil.filesTopartBodyParts(new File(filePath), "file");
            String token = MMKV.defaultMMKV().decodeString("token");
            HashMap<String, String> param = new HashMap<>();
            param.put("folderName", "certify");
            getPresenter().upPhoto(token, part, param, true, false);
        }
    }

    /*
      图片压缩
      */
    public void imageZips(String path, final int code) {
        // Luban compresses the image on its own worker and reports through the listener.
        // ignoreBy(100) leaves files under 100 KB as they are, and the filter skips empty paths
        // and GIF files.
        Luban.with(this)
                .load(path)                                   // 传人要压缩的图片
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Only the front gallery code starts recognition after compression; for
                        // any other code the compressed file is not used.
                        if (code == AllRequestCode.REQUEST_CODE_DRIVING_IMAGE_FRONT) {
                            waitDialog = new WaitDialog(JoinDriverCardActivity.this, R.style.MyDialogStyle);
                            waitDialog.setMessage("识别中...");
                            waitDialog.show();
                            // Recognition runs on the compressed file, and the same path is passed
                            // to readContent, so that file is what gets uploaded.
                            RecognizeService.recDrivingLicense(JoinDriverCardActivity.this, String.valueOf(file),
                                    result -> {
                                        if (result.contains("error")) {
                                            waitDialog.dismiss();
                                            frontPhotoOk = false;
                                            Toaster.showLong("识别失败，请重试！");
                                        } else {
                                            LogUtils.e(result);
                                            selectType = 1;
                                            readContent(result,String.valueOf(file));
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Toaster.showLong("图片压缩失败，请重新选择");
                    }
                }).launch();    //启动压缩
    }

    /**
     * Maps a gallery URI to a file path through the DATA column of the first row. If the resolver
     * returns no cursor, row or DATA column, the URI's own path is used.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null,
                null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : contentUri.getPath();
            cursor.close();
            return path;
        }
    }

    private void readContent(String content,String path) {
        // The recognition JSON must hold a words_result object and a non-empty "证号" (licence
        // number). If either is missing, the dialog is closed, frontPhotoOk is cleared and nothing
        // is uploaded.
        JsonObject asJsonObject = new Gson().fromJson(content, JsonObject.class);
        JsonObject objectResponse = asJsonObject.getAsJsonObject("words_result");
        if (objectResponse == null) {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            frontPhotoOk = false;
            Toaster.showLong("识别失败，请重试！");
            return;
        }
        String drivingNumber = RecognizeService.words(objectResponse, "证号");
        if (TextUtils.isEmpty(drivingNumber)) {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            frontPhotoOk = false;
            Toaster.showLong("识别失败，请重试！");
            return;
        }
        // The recognized fields are stored for upPhotoResult instead of being written now, so a
        // failed upload leaves the form unchanged. The wait dialog stays open until that result
        // arrives.
        objectResult = objectResponse;
        MultipartBody.Part part = RequestBodyUtil.filesTopartBodyParts(new File(path), "file");
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> param = new HashMap<>();
        param.put("folderName", "certify");
        // The third and fourth arguments differ from the other upload calls in this class (false
        // here, true there); the server returns the stored path in getData().
        getPresenter().upPhoto(token, part, param, false, false);
    }

    @Override
    public void upPhotoResult(BaseResponse baseResponse) {
        // A null response closes the dialog and clears the flag of the side named by selectType,
        // with no message.
        if (baseResponse == null) {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            if (selectType == 1) {
                frontPhotoOk = false;
            } else if (selectType == 2) {
                backPhotoOk = false;
            }
        } else {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            // On success the relative path is stored for submission and the prefixed URL is
            // displayed. A selectType of 0, the value before any upload, updates neither side.
            if (baseResponse.isOk()) {
                String url = Api.baseFileUrl + baseResponse.getData();
                if (selectType == 1) {
                    frontPhotoOk = true;
                    d_zimgurl = String.valueOf(baseResponse.getData());
                    GlideUtils.with(JoinDriverCardActivity.this)
                            .displayImage(url,
                                    ivZCard);
                    // Fields come from objectResult saved by readContent. "有效期限" gives the
                    // validity start and "至" the validity end. They overwrite whatever the user
                    // had typed or picked for these five views.
                    String approvedDrivingModel = RecognizeService.words(objectResult, "准驾车型");
                    String receiveTime = RecognizeService.words(objectResult, "初次领证日期");
                    String startTime = RecognizeService.words(objectResult, "有效期限");
                    String endTime = RecognizeService.words(objectResult, "至");
                    String driverId = RecognizeService.words(objectResult, "证号");
                    etDriverNumber.setText(driverId);
                    etDriverType.setText(approvedDrivingModel);
                    tvDriverStart.setText(DateUtils.formatDate(startTime));
                    tvDriverEnd.setText(DateUtils.formatDate(endTime));
                    tvDriverFirst.setText(DateUtils.formatDate(receiveTime));
                } else if (selectType == 2) {
                    // A back upload only sets the flag, the path and the image; no text fields
                    // depend on it.
                    backPhotoOk = true;
                    d_fimgurl = String.valueOf(baseResponse.getData());
                    GlideUtils.with(JoinDriverCardActivity.this)
                            .displayImage(url,
                                    ivFCard);
                }
            } else {
                // A server-side failure clears the flag for that side and shows the server
                // message.
                if (selectType == 1) {
                    frontPhotoOk = false;
                } else if (selectType == 2) {
                    backPhotoOk = false;
                }
                Toaster.showLong(baseResponse.getMsg());
            }
        }
    }

    @Override
    public void submitResult(BaseResponse<Object> baseResponse) {
        // A null response is ignored without any message, and the user stays on this screen.
        if (baseResponse != null) {
            if (baseResponse.isOk()) {
                // Carries the same extras as the direct path in onClick for records under review
                // or certified.
                Intent intent = new Intent(this, JoinTravelCardActivity.class);
                intent.putExtra("cityCode", areaCode);
                intent.putExtra("companyId", companyId);
                intent.putExtra("carState", carState);
                intent.putExtra("cityName", cityName);
                intent.putExtra("companyName", companyName);
                intent.putExtra("insuranceState", insuranceState);
                startActivity(intent);
            } else {
                Toaster.showLong(baseResponse.getMsg());
            }
        }
    }

    @Override
    public void upPhotoListResult(BaseResponse baseResponse) {

    }

    @Override
    public void carCertifyResult(BaseResponse<Object> baseResponse) {

    }


    @Override
    public void getReceiveRewardResult(BaseResponse baseResponse) {

    }

    @Override
    public void carInsureInsertResult(BaseResponse<Object> baseResponse) {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Hands the presenter the transformer from the base activity's bindToLifecycle, which ties
        // its streams to this activity's lifecycle.
        return this.bindToLifecycle();
    }


}
