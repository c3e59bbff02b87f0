/*
 * Lets a driver view, re-photograph and resubmit both pages of a driving licence together with its
 * number, class and three dates. On init it starts OCR setup and fetches the stored record for the
 * certify type in the "TYPE" intent extra; that record fills the form and, in states 0 and 1,
 * locks it. A returned photo is compressed in imageZips: the main page is recognized and checked
 * in readContent before upload, while the deputy page is uploaded directly. upPhotoResult uses
 * selectType to decide which page an upload belongs to, and for the main page it fills the form
 * from objectResult. Submitting requires both ready flags and all five text fields.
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
import com.baidu.ocr.ui.camera.CameraNativeHelper;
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
import com.galvania.yc.driver.model.DocumentsModel;
import com.galvania.yc.driver.presenter.AuthPresenter;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.activity.AuditActivity;
import com.galvania.yc.driver.ui.bean.audit.AuditFalseBean;
import com.galvania.yc.driver.ui.bean.documents.DriverLicenseBean;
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
 * 修改驾驶证照片
 */
public class UpdateDriverCardActivity extends BaseActivity<AuthContract.View, AuthContract.Presenter> implements View.OnClickListener, AuthContract.View {

    private ShadowLayout btnNext;
    private ImageView ivZCard, ivFCard;
    private EditText etDriverNumber, etDriverType;
    private LinearLayout llDateStart, llDateEnd, llDriverFirst;
    private TextView tvDriverStart, tvDriverEnd, tvDriverFirst,tvTitle2;
    private LinearLayout llAuditRule;
    private ShadowLayout slZCard, slFCard;
    /**
     * Hold the sample popups for the main and deputy pages; each is rebuilt on every tap and
     * destroyed on dismiss.
     */
    private BasePopupView popupView, popupView2;
    /**
     * The record loaded by getDriverInfo; it stays null when the server returns no data, and
     * submission then sends an empty id.
     */
    private DriverLicenseBean data;
    /**
     * Both flags are set true when a stored record loads or an upload for that page succeeds, and
     * false when recognition or upload fails; btn_next submits only when both are true.
     */
    private boolean mainPageReady=false;//主页照片就绪
    private boolean deputyPageReady=false;//副页照片就绪
    private DocumentsModel documentsModel;
    /**
     * Certify type taken from the "TYPE" intent extra; it is sent with both the fetch and the
     * submit, and the value "1" forces an empty id on submit.
     */
    private String type;
    /**
     * Built only when the loaded record is rejected (state 2); in every other case it stays null
     * and is passed to AuditActivity as null.
     */
    private AuditFalseBean auditFalseBean;
    /**
     * Server-relative paths as returned by the server; images are displayed with Api.baseFileUrl
     * prepended, but these bare paths are what gets submitted.
     */
    private String mainPageUrl;
    private String deputyPageUrl;
    /**
     * Shown while a main-page photo is being recognized and uploaded; dismissed on a recognition
     * failure or when upPhotoResult runs.
     */
    private WaitDialog waitDialog;
    /**
     * The "words_result" object of the last recognition that passed readContent's checks, kept so
     * upPhotoResult can fill the form once the upload returns.
     */
    private JsonObject objectResult;
    /**
     * 1 marks an upload of the main page and 2 of the deputy page; it is set just before upPhoto,
     * and upPhotoResult credits its result to whichever page was set last.
     */
    private int selectType;


    @Override
    public int getLayoutId() {
        return R.layout.activity_update_driver_card;
    }

    /**
     * Presenter upload results come back to this activity through upPhotoResult.
     */
    @Override
    public AuthContract.Presenter createPresenter() {
        return new AuthPresenter(this);
    }

    @Override
    public AuthContract.View createView() {
        return this;
    }

    /**
     * 获取驾驶证认证信息
     */

    private void getDriverInfo(String type) {
        // The login token is read from the default MMKV store under "token", the same key used by
        // every request in this activity.
        String token = MMKV.defaultMMKV().decodeString("token");

        HashMap<String, String> map = new HashMap<>();
        map.put("certifyType", type);
        // The response arrives asynchronously, after init has attached all click listeners, so the
        // setClickable(false) calls below are not undone by setOnClickListener.
        documentsModel.getAppDriverLicenseUpdateVO(this, token, map, false, false, bindToLifecycle(), new ObserverResponseListener() {

            @Override
            public void onNext(Object o) {
                BaseResponse baseResponse = (BaseResponse) o;
                if (baseResponse.isOk()) {
                    // With no stored record the form stays empty and both ready flags stay false,
                    // so both photos must be taken before submitting.
                    if (baseResponse.getData() == null){
                        tvTitle2.setText("驾驶证录入");
                    }else {
                        data = (DriverLicenseBean) baseResponse.getData();

                        mainPageUrl = data.getDrivingLicensePhoto();
                        deputyPageUrl = data.getDrivingLicenseDeputyPage();
                        // A loaded record counts as having both photos, so resubmitting without
                        // new photos sends the stored paths unchanged.
                        mainPageReady = true;
                        deputyPageReady = true;
                        String urlZ = Api.baseFileUrl + data.getDrivingLicensePhoto();
                        String urlF = Api.baseFileUrl + data.getDrivingLicenseDeputyPage();
                        GlideUtils.with(UpdateDriverCardActivity.this).displayImage(urlZ, ivZCard);
                        GlideUtils.with(UpdateDriverCardActivity.this).displayImage(urlF, ivFCard);

                        etDriverNumber.setText(data.getDrivingLicenseCard());
                        etDriverType.setText(data.getApprovedDrivingModel());
                        tvDriverStart.setText(data.getDriverLicenseOn());
                        tvDriverEnd.setText(data.getDriverLicenseOff());
                        tvDriverFirst.setText(data.getRecieveDate());

                        // The state picks the title and whether the form is editable: null or an
                        // unknown value gives the plain title, 0 and 1 lock every input and the
                        // submit button, and 2 keeps the form editable and records the rejection
                        // details.
                        if (data.getState() == null) {
                            tvTitle2.setText("驾驶证录入");
                        } else if (data.getState() == 0) {
                            tvTitle2.setText("驾驶证录入(审核中)");
                            etDriverNumber.setEnabled(false);
                            etDriverType.setEnabled(false);
                            slZCard.setClickable(false);
                            slFCard.setClickable(false);
                            llDriverFirst.setClickable(false);
                            llDateStart.setClickable(false);
                            llDateEnd.setClickable(false);
                            // Only the submit button and inputs are locked; ll_audit_rule stays
                            // clickable, so the rules page can still be opened.
                            btnNext.setClickable(false);
                        } else if (data.getState() == 1) {
                            tvTitle2.setText("驾驶证录入(通过)");
                            etDriverNumber.setEnabled(false);
                            etDriverType.setEnabled(false);
                            slZCard.setClickable(false);
                            slFCard.setClickable(false);
                            llDriverFirst.setClickable(false);
                            llDateStart.setClickable(false);
                            llDateEnd.setClickable(false);
                            btnNext.setClickable(false);
                        } else if (data.getState() == 2) {//审核不通过
                            tvTitle2.setText("驾驶证录入(驳回)");
                            auditFalseBean = new AuditFalseBean();
                            // Missing rejection details default to "无" for the reason and an empty
                            // string for the photo, so AuditActivity always receives non-null
                            // values in this case.
                            auditFalseBean.setReason(data.getReason() == null ? "无" : data.getReason());
                            auditFalseBean.setContentPhoto(data.getContentPhoto() == null ? "" : data.getContentPhoto());
                        } else {
                            tvTitle2.setText("驾驶证录入");
                        }
                    }

                } else {
                    // On a non-OK response only the server message is shown; fields, flags and the
                    // title stay as they were.
                    Toaster.showLong(baseResponse.getMsg());
                    return;
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // Every error except code 401 is shown as a toast.
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        documentsModel = new DocumentsModel();
        // OCR setup runs asynchronously: the token request starts here, and initLicense runs later
        // from its success callback.
        initAccessTokenWithAkSk();
        etDriverNumber = findViewById(R.id.et_driver_number);
        etDriverType = findViewById(R.id.et_driver_type);
        llDateStart = findViewById(R.id.ll_date_start);
        tvDriverStart = findViewById(R.id.tv_driver_start);
        llDateEnd = findViewById(R.id.ll_date_end);
        tvDriverEnd = findViewById(R.id.tv_driver_end);
        llDriverFirst = findViewById(R.id.ll_driver_first);
        tvDriverFirst = findViewById(R.id.tv_driver_first);
        slZCard = findViewById(R.id.sl_z_card);
        ivZCard = findViewById(R.id.iv_z_card);
        slFCard = findViewById(R.id.sl_f_card);
        ivFCard = findViewById(R.id.iv_f_card);
        btnNext = findViewById(R.id.btn_next);
        tvTitle2 = findViewById(R.id.tv_title2);
        // Listeners are attached before getDriverInfo is called, so a locked record's
        // setClickable(false) is applied after them.
        slZCard.setOnClickListener(this);
        slFCard.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        llDateStart.setOnClickListener(this);
        llDateEnd.setOnClickListener(this);
        llDriverFirst.setOnClickListener(this);
        llAuditRule = findViewById(R.id.ll_audit_rule);
        llAuditRule.setOnClickListener(this);
        // The certify type is read once here and used straight away for the fetch and later for
        // the submit.
        type = getIntent().getStringExtra("TYPE");
        getDriverInfo(type);
    }


    /**
     * 以license文件方式初始化
     */
    private void initAccessTokenWithAkSk() {
        // The application context is used for both the OCR instance and the token request; on
        // success the native quality-control module is set up, and on failure only a toast is
        // shown.
        OCR.getInstance(ContextUtils.getCurApplication().getApplicationContext()).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // 调用成功，初始化本地质量控制
                initLicense();
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败
                error.printStackTrace();
                Toaster.showLong("OCR获取token失败" + error.getMessage());
            }
        }, ContextUtils.getCurApplication().getApplicationContext());
    }


    private void initLicense() {
        // The license comes from the same OCR instance that fetched the token; codes 10, 11 and 12
        // get fixed messages, and any other code is shown as its number.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                (errorCode, e) -> {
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
        // A repeated tap on the same view within the guard's interval is dropped before any field
        // is read.
        if(ButtonUtils.getInstance().isFastDoubleClick(UpdateDriverCardActivity.this,v.getId())) {
            return;
        }
        // All five field values are read up front, but only the btn_next branch uses them.
        String driverType = etDriverType.getText().toString();
        String number = etDriverNumber.getText().toString();
        String first = tvDriverFirst.getText().toString();
        String start = tvDriverStart.getText().toString();
        String end = tvDriverEnd.getText().toString();
        switch (v.getId()) {
            // Each date row opens the same picker; the argument (1 start, 2 end, 3 first issue)
            // chooses which TextView receives the date.
            case R.id.ll_date_start:
                onYearMonthDay(1);
                break;
            case R.id.ll_date_end:
                onYearMonthDay(2);
                break;
            case R.id.ll_audit_rule:
                // The rejected case is detected from the title text set by getDriverInfo: it
                // passes "1" and the rejection details, otherwise "0" and a null bean.
                if (tvTitle2.getText().toString().equals("驾驶证录入(驳回)")) {
                    Intent intent = new Intent(UpdateDriverCardActivity.this, AuditActivity.class);
                    intent.putExtra("insuranceState", "1");
                    intent.putExtra("auditFalseBean", auditFalseBean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(UpdateDriverCardActivity.this, AuditActivity.class);
                    intent.putExtra("insuranceState", "0");
                    intent.putExtra("auditFalseBean", auditFalseBean);
                    startActivity(intent);
                }

                break;
            case R.id.ll_driver_first:
                onYearMonthDay(3);
                break;
            case R.id.sl_z_card:
                // Shows a full-screen sample of the licence front page; the deputy-page case below
                // does the same with its own image and title.
                CustomFullScreenPopup popup=new CustomFullScreenPopup(this);
                popup.setImage(R.mipmap.drivercard_z_big);
                popup.setTitle("驾驶证首页");
                popup.setType(2);
                popupView=new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true)
                        .asCustom(popup)
                        .show();
                break;
            case R.id.sl_f_card:
                CustomFullScreenPopup popup2=new CustomFullScreenPopup(this);
                popup2.setImage(R.mipmap.drivercard_f_big);
                popup2.setTitle("驾驶证副页");
                popup2.setType(2);
                popupView2=new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true)
                        .asCustom(popup2)
                        .show();
                break;
            case R.id.btn_next:
                // Photos are checked before text fields, so a missing photo gives its own message
                // even when text fields are also empty.
                if(mainPageReady&&deputyPageReady) {
                    if(!TextUtils.isEmpty(number)&&!TextUtils.isEmpty(driverType)&&!TextUtils.isEmpty(first)&&!TextUtils.isEmpty(start)&&!TextUtils.isEmpty(end)) {
                        String token = MMKV.defaultMMKV().decodeString("token");
                        String userId = MMKV.defaultMMKV().decodeString("userId");

                        HashMap<String, String> map = new HashMap<>();
                        map.put("certifyType",type );
                        // For certifyType "1", or when no record was loaded, the id is sent empty;
                        // any other type takes the id from the loaded record.
                        map.put("id", type.equals("1") || data == null ? "" : String.valueOf(data.getId()));
                        map.put("driverId", userId);
                        map.put("drivingLicenseCard", number);
                        map.put("driverLicenseOn", start);
                        map.put("driverLicenseOff", end);
                        map.put("approvedDrivingModel", driverType);
                        map.put("drivingLicensePhoto", mainPageUrl);
                        map.put("drivingLicenseDeputyPage", deputyPageUrl);
                        map.put("recieveDate", first);

                        // Lists the fields the server should update; certifyType and id are sent
                        // but are not in this list.
                        map.put("updateFieldList","driverId,drivingLicenseCard,driverLicenseOn,driverLicenseOff,approvedDrivingModel,drivingLicensePhoto,drivingLicenseDeputyPage,recieveDate");

                        documentsModel.editAppDriverLicenseUpdate(this, token, map, false, false, bindToLifecycle(), new ObserverResponseListener() {

                            @Override
                            public void onNext(Object o) {
                                BaseResponse baseResponse = (BaseResponse) o;
                                if (baseResponse.isOk()) {
                                    Toaster.showLong("提交成功！");
                                    // On success the activity closes; on a non-OK response it
                                    // stays open with the server message.
                                    finish();
                                } else {
                                    Toaster.showLong(baseResponse.getMsg());
                                }
                            }

                            @Override
                            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                                if (responeThrowable.code != 401) {
                                    Toaster.showLong(responeThrowable.message);
                                }
                            }
                        });
                    }else{
                        Toaster.showLong("请补充录入驾驶证照片信息");
                    }
                }else{
                    Toaster.showLong("请录入完整的驾驶证照片");
                }

                break;
        }
    }

    /**
     * @param type 1：证件有效期开始时间；2：证件有效期结束时间；3：初次领证日期
     */
    private void onYearMonthDay(final int type) {
        // The range runs from 1920-01-01 to December 31 of the year ten years after the current
        // one, and the wheel starts at today.
        Calendar calendar = Calendar.getInstance();
        DatePicker picker = new DatePicker(this);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setDateMode(0);
        wheelLayout.setDateFormatter(new MyUnitDateFormatter());
        wheelLayout.setRange(DateEntity.target(1920, 1, 1),
                DateEntity.target(calendar.get(Calendar.YEAR) + 10, 12, 31));
        wheelLayout.setDefaultValue(DateEntity.today());

        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year1, int month1, int day1) {
                // Month and day are zero-padded to two digits, so month 3 and day 7 become "03"
                // and "07", giving the four-digit year followed by "0307".
                String month = month1 < 10 ? "0" + String.valueOf(month1) : String.valueOf(month1);
                String day = day1 < 10 ? "0" + String.valueOf(day1) : String.valueOf(day1);
                String date = String.valueOf(year1) + month + day;

                // The formatted date goes to the TextView chosen by the type argument; any other
                // value discards it.
                if (type == 1) {
                    tvDriverStart.setText(DateUtils.formatDate(date));
                } else if (type == 2) {
                    tvDriverEnd.setText(DateUtils.formatDate(date));
                } else if (type == 3) {
                    tvDriverFirst.setText(DateUtils.formatDate(date));
                }
            }
        });

        // Makes the picker's navigation bar translucent before it is shown.
        picker.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //返回后重新设置状态栏样式
        ImmersionBarUtil.setWhiteBar(this);
        if (requestCode == AllRequestCode.REQUEST_CODE_DRIVING_IMAGE_FRONT && resultCode == RESULT_OK) {
            // Unlike the license codes below, these branches read intent.getData() without first
            // checking the intent for null.
            Uri selectedImage = intent.getData();
            String filePath = getRealPathFromURI(selectedImage);

            imageZips(filePath, AllRequestCode.REQUEST_CODE_DRIVING_IMAGE_FRONT);

        }

        if (requestCode == AllRequestCode.REQUEST_CODE_DRIVING_IMAGE_BACK && resultCode == RESULT_OK) {
            Uri selectedImage = intent.getData();
            String filePath = getRealPathFromURI(selectedImage);
            imageZips(filePath, AllRequestCode.REQUEST_CODE_DRIVING_IMAGE_BACK);

        }

        if (requestCode == AllRequestCode.REQUEST_CODE_DRIVING_LICENSE && resultCode == RESULT_OK) {
            // A null intent ends handling here without changing either ready flag.
            if (intent == null) {
                return;
            }
            imageZips(FileUtil.getSaveFile().getAbsolutePath(), AllRequestCode.REQUEST_CODE_DRIVING_LICENSE);
        }
        if (requestCode == AllRequestCode.REQUEST_CODE_DRIVING_LICENSES && resultCode == RESULT_OK) {
            if (intent == null) {
                return;
            }
            imageZips(FileUtil.getSaveFile().getAbsolutePath(), AllRequestCode.REQUEST_CODE_DRIVING_LICENSES);
        }
    }

    /**
     * Luban leaves files under 100 KB uncompressed, and the filter skips compression for empty
     * paths and ".gif" files; onSuccess then branches on the request code, with the two main-page
     * codes doing the same work and the two deputy-page codes doing the same work.
     */
    public void imageZips(String filePath, final int code) {
        Luban.with(this)
                .load(filePath)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {    //设置不压缩条件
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
                        if (code == AllRequestCode.REQUEST_CODE_DRIVING_IMAGE_FRONT) {
                            // A new wait dialog is created for each recognition and stays up until
                            // readContent fails or upPhotoResult dismisses it.
                            waitDialog = new WaitDialog(UpdateDriverCardActivity.this, R.style.MyDialogStyle);
                            waitDialog.setMessage("识别中...");
                            waitDialog.show();
                            RecognizeService.recDrivingLicense(UpdateDriverCardActivity.this, String.valueOf(file), result -> {
                                // Any result string containing "error" counts as a failed
                                // recognition: the dialog closes, the main page is marked not
                                // ready, and nothing is uploaded.
                                if (result.contains("error")) {
                                    waitDialog.dismiss();
                                    mainPageReady = false;
                                    Toaster.showLong("识别失败，请重试！");
                                    return;
                                }
                                LogUtils.e(result);
                                // selectType is set before readContent starts the upload, so
                                // upPhotoResult credits the result to the main page.
                                selectType = 1;
                                readContent(result, String.valueOf(file));
                            });

                        } else if (code == AllRequestCode.REQUEST_CODE_DRIVING_IMAGE_BACK) {
                            // The deputy page skips recognition and no wait dialog is shown; it is
                            // uploaded straight away into the "certify" folder.
                            selectType=2;
                            MultipartBody.Part filesTopart = RequestBodyUtil.filesTopartBodyParts(file, "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("folderName", "certify");
                            getPresenter().upPhoto(token, filesTopart, params, true, false);

                        } else if (code == AllRequestCode.REQUEST_CODE_DRIVING_LICENSE) {
                            waitDialog = new WaitDialog(UpdateDriverCardActivity.this, R.style.MyDialogStyle);
                            waitDialog.setMessage("识别中...");
                            waitDialog.show();
                            RecognizeService.recDrivingLicense(UpdateDriverCardActivity.this, String.valueOf(file), result -> {
                                if (result.contains("error")) {
                                    waitDialog.dismiss();
                                    mainPageReady = false;
                                    Toaster.showLong("识别失败，请重试！");
                                    return;
                                }
                                LogUtils.e(result);
                                selectType = 1;
                                readContent(result, String.valueOf(file));
                            });

                        } else if (code == AllRequestCode.REQUEST_CODE_DRIVING_LICENSES) {
                            selectType=2;
                            MultipartBody.Part filesTopart = RequestBodyUtil.filesTopartBodyParts(file, "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("folderName", "certify");
                            getPresenter().upPhoto(token, filesTopart, params, true, false);
                        }

                    }

                    // A compression failure shows a message and leaves both ready flags unchanged.
                    @Override
                    public void onError(Throwable e) {
                        Toaster.showLong("图片压缩失败，请重新选择");
                    }
                }).launch();
    }

    /**
     * Without a cursor, a first row or a DATA column, the URI's own path is used; otherwise the
     * DATA column of the first row is used.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result = "";
        // A null projection returns every column, so the DATA column can be looked up by name
        // below.
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            // getColumnIndex gives -1 for a missing column, which the idx >= 0 test catches before
            // reading.
            result = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : contentUri.getPath();
            cursor.close();
        }

        return result;
    }


    /**
     * 解析
     */
    private void readContent(String s, String path) {
        // The OCR reply is parsed as JSON; a reply without a "words_result" object is treated as a
        // failed recognition.
        JsonObject objectJson = new Gson().fromJson(s, JsonObject.class);
        JsonObject result = objectJson.getAsJsonObject("words_result");
        if (result == null) {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            mainPageReady = false;
            Toaster.showLong("识别失败，请重试！");
            return;
        }
        // A missing or empty number is caught here.
        String number = RecognizeService.words(result, "证号");

        if (TextUtils.isEmpty(number)) {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            mainPageReady = false;
            Toaster.showLong("识别失败，请重试！");
            return;
        }
        // The parsed words are kept before the upload so upPhotoResult can fill the form only
        // after the photo has been stored on the server.
        this.objectResult=result;
        // The compressed file is uploaded into the "certify" folder; its result arrives in
        // upPhotoResult with selectType already set to 1.
        MultipartBody.Part filesTopart = RequestBodyUtil.filesTopartBodyParts(new File(path), "file");
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> params = new HashMap<>();
        params.put("folderName", "certify");
        getPresenter().upPhoto(token, filesTopart, params, false, false);

    }

    @Override
    public void upPhotoResult(BaseResponse baseResponse) {
        // A null response counts as a failed upload for the page in selectType, with no message
        // shown; the dialog is closed in every case.
        if (baseResponse == null) {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            if(selectType==1){
                mainPageReady = false;
            }else if(selectType==2){
                deputyPageReady = false;
            }
        } else {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            if (baseResponse.isOk()) {
                // The display URL prefixes Api.baseFileUrl, but only the bare returned path is
                // stored for submission, matching how getDriverInfo builds its URLs.
                String resPonseUrl = Api.baseFileUrl + baseResponse.getData();
                if (selectType == 1) {
                    mainPageReady = true;
                    mainPageUrl = String.valueOf(baseResponse.getData());
                    GlideUtils.with(UpdateDriverCardActivity.this).displayImage(resPonseUrl, ivZCard);

                    // A key missing from the stored OCR result leaves its field empty.
                    String type = RecognizeService.words(objectResult, "准驾车型");
                    String first = RecognizeService.words(objectResult, "初次领证日期");
                    String valid = RecognizeService.words(objectResult, "有效期限");
                    // The validity start is read under "有效期限" and the end under "至"; both are
                    // formatted the same way as dates chosen in the picker.
                    String validEnd = RecognizeService.words(objectResult, "至");

                    String drivingNumber = RecognizeService.words(objectResult, "证号");
                    // These values overwrite whatever the user had typed or picked, since the form
                    // is refilled from objectResult after each successful main-page upload.
                    etDriverNumber.setText(drivingNumber);
                    etDriverType.setText(type);
                    tvDriverStart.setText(DateUtils.formatDate(valid));
                    tvDriverEnd.setText(DateUtils.formatDate(validEnd));
                    tvDriverFirst.setText(DateUtils.formatDate(first));
                } else if (selectType == 2) {
                    deputyPageReady = true;
                    deputyPageUrl = String.valueOf(baseResponse.getData());
                    GlideUtils.with(UpdateDriverCardActivity.this).displayImage(resPonseUrl, ivFCard);
                }
            } else {
                // A non-OK upload marks only the page named by selectType as not ready and shows
                // the server message.
                if(selectType==1){
                    mainPageReady = false;
                }else if(selectType==2){
                    deputyPageReady = false;
                }
                Toaster.showLong(baseResponse.getMsg());
            }
        }

    }

    /**
     * This callback and the others left empty below are part of AuthContract.View, but this screen
     * makes no request that reaches them.
     */
    @Override
    public void getReceiveRewardResult(BaseResponse baseResponse) {

    }

    @Override
    public void upPhotoListResult(BaseResponse baseResponse) {

    }

    @Override
    public void submitResult(BaseResponse<Object> objectBaseResponse) {

    }

    @Override
    public void carCertifyResult(BaseResponse<Object> objectBaseResponse) {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Presenter requests use the same lifecycle binding as this activity's own model requests.
        return bindToLifecycle();
    }

    @Override
    public void carInsureInsertResult(BaseResponse<Object> objectBaseResponse) {

    }


    @Override
    protected void onDestroy() {
        LogUtils.e("onDestroy");
        // Releases the OCR instance and the native quality-control module set up by
        // initAccessTokenWithAkSk and initLicense, before the base class is destroyed.
        OCR.getInstance(ContextUtils.getCurApplication().getApplicationContext()).release();
        // 释放本地质量控制模型
        CameraNativeHelper.release();
        super.onDestroy();
    }

}
