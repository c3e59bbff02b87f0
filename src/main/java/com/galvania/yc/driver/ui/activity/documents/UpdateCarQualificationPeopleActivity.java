/*
 * Loads the certificate record for the certify type passed in the intent, fills the form with its
 * photo, number, issuing body and three dates, and locks the form while the record's state is 0.
 * Tapping the photo card opens a full-screen chooser; the picked image is compressed with Luban
 * and uploaded through the presenter, and upPhotoResult stores the returned path and sets
 * photoReady. The three date rows share one wheel picker, which writes to the row chosen by a
 * numeric code. Submit needs photoReady and all five text fields non-empty, then posts the form
 * and finishes the screen on success.
 */
package com.galvania.yc.driver.ui.activity.documents;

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
import com.galvania.yc.driver.ui.activity.AuditActivity;
import com.galvania.yc.driver.ui.bean.audit.AuditFalseBean;
import com.galvania.yc.driver.ui.bean.documents.DriverOnlineBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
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
 *   desc   : 网约车资格录入
 */
public class UpdateCarQualificationPeopleActivity extends BaseActivity<AuthContract.View, AuthContract.Presenter> implements View.OnClickListener, AuthContract.View {
    /**
     * Set to 2 only when a compressed image is about to be uploaded; upPhotoResult changes the
     * photo state only while it is 2, and it stays 0 until the first upload.
     */
    private int selectType;
    private ShadowLayout slPeopleCard;
    private ImageView ivPeopleCard;
    private EditText etPeopleZNum;
    private EditText etPeopleJg;
    private LinearLayout llPeopleSelectFirst;
    private TextView tvPeopleSelectFirst;
    private LinearLayout llPeopleSelectStart;
    private TextView tvPeopleSelectStart;
    private LinearLayout llPeopleSelectEnd;
    private TextView tvPeopleSelectEnd;
    private ShadowLayout btnNext;

    private DocumentsModel documentsModel;
    private TextView tvTitle4;

    private LinearLayout llAuditCarPeo;
    /**
     * Built only when the loaded record has state 2, so it is null when passed to AuditActivity in
     * every other case.
     */
    private AuditFalseBean auditFalseBean;
    private BasePopupView popupView2;
    /**
     * Certify type taken from the "TYPE" extra; it is sent when loading and when submitting, and
     * submit compares it with "1" to choose the id and updateFieldList values.
     */
    private String types;

    /**
     * Record returned by the load request; null until that response arrives or when the server
     * returns no data. Submit reads its id from here.
     */
    private DriverOnlineBean data;

    /**
     * Holds the photo path exactly as the server returns it, without Api.baseFileUrl; the base is
     * prepended only to build the URL for display, and submit sends this raw path.
     */
    private String people_imgurl;
    private boolean isSubmitting = false;

    private boolean photoReady = false; // 标记网约车资格证照片是否已准备（包括数据填充）

    @Override
    public AuthContract.Presenter createPresenter() {
        return new AuthPresenter(this);
    }

    @Override
    public AuthContract.View createView() {
        return this;
    }

    /**
     * Reads the token from MMKV and posts the certify type. On an ok response with data, it fills
     * every field and sets the title from the state: null gives the plain title, 0 marks it under
     * review and locks the form, 2 marks it rejected and builds auditFalseBean, and any other
     * state leaves the title unchanged.
     */
    private void getCarQualificationPeople(String type) {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("certifyType", type);
        documentsModel.getAppDriverOnlineHailingCertificateUpdateVO(this, token, stringHashMap, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse<DriverOnlineBean> response = (BaseResponse<DriverOnlineBean>) o;
                if (response.isOk()) {
                    data = response.getData();
                    if (data == null) {
                        tvTitle4.setText("网约车资格录入");
                    } else {
                        // Keeping the server path and setting photoReady here lets an unchanged
                        // record be resubmitted without uploading the photo again.
                        people_imgurl = data.getDriverOnlineHailingCertificatePhoto();
                        photoReady = true; // 接口返回照片URL，标记照片已准备好
                        String url = Api.baseFileUrl + data.getDriverOnlineHailingCertificatePhoto();
                        GlideUtils.with(UpdateCarQualificationPeopleActivity.this).displayImage(url, ivPeopleCard);
                        etPeopleZNum.setText(data.getDriverOnlineHailingCertificateNumber());
                        etPeopleJg.setText(data.getDriverOnlineHailingCertificateMechanism());
                        tvPeopleSelectStart.setText(data.getDriverOnlineHailingCertificateOn());
                        tvPeopleSelectEnd.setText(data.getDriverOnlineHailingCertificateOff());
                        tvPeopleSelectFirst.setText(String.valueOf(data.getOnlineHailingCertificateFirstOn()));
                        Integer state = data.getState();
                        if (state == null) {
                            tvTitle4.setText("网约车资格录入");
                        } else if (state == 0) {
                            tvTitle4.setText("网约车资格录入(审核中)");
                            // The lock holds only because init registers the click listeners
                            // before this callback runs; setOnClickListener makes a view clickable
                            // again, so registering a listener after this point would undo it.
                            slPeopleCard.setClickable(false);
                            etPeopleZNum.setEnabled(false);
                            etPeopleJg.setEnabled(false);
                            llPeopleSelectFirst.setClickable(false);
                            llPeopleSelectStart.setClickable(false);
                            llPeopleSelectEnd.setClickable(false);
                            btnNext.setClickable(false);
                        } else if(state == 2){
                            tvTitle4.setText("网约车资格录入(驳回)");
                            auditFalseBean=new AuditFalseBean();
                            // The fallbacks give AuditActivity a non-null reason ("无") and photo
                            // ("") even when the server omits them.
                            auditFalseBean.setReason(data.getReason()==null?"无":data.getReason());
                            auditFalseBean.setContentPhoto(data.getContentPhoto()==null?"":data.getContentPhoto());
                        }
                    }
                } else {
                    Toaster.showLong(response.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // A 401 error shows no toast here; every other error shows its message.
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_car_qualification_people;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        // The model has to exist before getCarQualificationPeople at the end of init, because that
        // method uses it straight away.
        documentsModel = new DocumentsModel();
        tvTitle4 = findViewById(R.id.tv_title4);
        slPeopleCard = findViewById(R.id.sl_people_card);
        ivPeopleCard = findViewById(R.id.iv_people_card);
        etPeopleZNum = findViewById(R.id.et_people_z_num);
        etPeopleJg = findViewById(R.id.et_people_jg);
        llPeopleSelectFirst = findViewById(R.id.ll_people_select_first);
        tvPeopleSelectFirst = findViewById(R.id.tv_people_select_first);
        llPeopleSelectStart = findViewById(R.id.ll_people_select_start);
        tvPeopleSelectStart = findViewById(R.id.tv_people_select_start);
        llPeopleSelectEnd = findViewById(R.id.ll_people_select_end);
        tvPeopleSelectEnd = findViewById(R.id.tv_people_select_end);
        btnNext = findViewById(R.id.btn_next);
        llAuditCarPeo = findViewById(R.id.ll_audit_car_peo);
        llAuditCarPeo.setOnClickListener(this);
        slPeopleCard.setOnClickListener(this);
        llPeopleSelectFirst.setOnClickListener(this);
        llPeopleSelectStart.setOnClickListener(this);
        llPeopleSelectEnd.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // The same type string is reused on submit, so it is read once here.
        types = getIntent().getStringExtra("TYPE");
        getCarQualificationPeople(types);
    }

    /**
     * Opens a year-month-day wheel that starts on today and ranges from 1 Jan 1920 to 31 Dec of
     * the current year plus ten. The code picks the target row: 3 is the first-issue date, 4 the
     * validity start and 5 the validity end; any other code shows the picker but changes no row.
     */
    private void onYearMonthDay(int type) {
        Calendar calendar = Calendar.getInstance();
        DatePicker picker = new DatePicker(this);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY);
        wheelLayout.setDateFormatter(new MyUnitDateFormatter());
        wheelLayout.setRange(DateEntity.target(1920, 1, 1), DateEntity.target(calendar.get(Calendar.YEAR) + 10, 12, 31));
        wheelLayout.setDefaultValue(DateEntity.today());
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                String reMonth = month + "";
                String reDay = day + "";
                // Month and day are zero-padded to two digits so the joined string always has
                // eight characters.
                if (month < 10) {
                    reMonth = "0" + reMonth;
                }
                if (day < 10) {
                    reDay = "0" + reDay;
                }
                // For example, picking 7 March 2024 builds "2024" + "03" + "07" = "20240307",
                // which DateUtils.formatDate then converts for display.
                String asMonth = year + reMonth + reDay;
                if (type == 3) {
                    tvPeopleSelectFirst.setText(DateUtils.formatDate(asMonth));
                } else if (type == 4) {
                    tvPeopleSelectStart.setText(DateUtils.formatDate(asMonth));
                } else if (type == 5) {
                    tvPeopleSelectEnd.setText(DateUtils.formatDate(asMonth));
                }
            }
        });
        picker.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    /**
     * Only the first chosen item is used, so the result must hold at least one entry. Cancelling
     * does nothing, and photoReady keeps its earlier value.
     */
    private final OnResultCallbackListener<LocalMedia> callback2 = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            imageZips(result.get(0).getAvailablePath());
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Compresses the chosen image with Luban, then uploads it to the "certify" folder. Files under
     * 100 KB, GIFs and empty paths fail the size or predicate check and are not compressed.
     * On a compression error a message is shown, no upload happens and photoReady is left as it
     * was.
     */
    public void imageZips(String path) {
        Luban.with(this).load(path).ignoreBy(100).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // Set before the upload so that upPhotoResult treats the answer as this photo's
                // upload.
                selectType = 2;
                MultipartBody.Part fileParts = RequestBodyUtil.filesTopartBodyParts(file, "file");
                String token = MMKV.defaultMMKV().decodeString("token");
                HashMap<String, String> stringHashMap = new HashMap<>();
                // The server stores the file under the "certify" folder.
                stringHashMap.put("folderName", "certify");
                getPresenter().upPhoto(token, fileParts, stringHashMap, true, false);
            }

            @Override
            public void onError(Throwable e) {
                Toaster.showLong("图片压缩失败，请重新选择");
            }
        }).launch();
    }

    @Override
    public void onClick(View v) {
        // A fast repeated tap on the same view id is dropped, so a single submit or picker is not
        // started twice.
        if (!ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            switch (v.getId()) {
                case R.id.ll_audit_car_peo:
                    // The branch depends on the title text set by getCarQualificationPeople: only
                    // the rejected title sends insuranceState "1". Both branches pass
                    // auditFalseBean, which is null unless the state was 2.
                    if(tvTitle4.getText().toString().equals("网约车资格录入(驳回)")){
                        Intent rejectedIntent = new Intent(this, AuditActivity.class);
                        rejectedIntent.putExtra("insuranceState","1");
                        rejectedIntent.putExtra("auditFalseBean", auditFalseBean);
                        startActivity(rejectedIntent);
                    }else{
                        Intent intent = new Intent(this, AuditActivity.class);
                        intent.putExtra("insuranceState","0");
                        intent.putExtra("auditFalseBean", auditFalseBean);
                        startActivity(intent);
                    }

                    break;
                case R.id.sl_people_card:
                    CustomFullScreenPopup customFullScreenPopup1 = new CustomFullScreenPopup(UpdateCarQualificationPeopleActivity.this);
                    customFullScreenPopup1.setImage(R.mipmap.carcard2_big);
                    customFullScreenPopup1.setTitle("本人网约车从业资格证");
                    customFullScreenPopup1.setCallback(callback2);
                    // The chooser returns its pick through callback2, which starts compression and
                    // upload in imageZips.
                    customFullScreenPopup1.setType(4);
                    // The popup is destroyed on dismiss, so each tap builds a fresh chooser and
                    // popupView2 only refers to the latest one.
                    popupView2 = new XPopup.Builder(UpdateCarQualificationPeopleActivity.this)
                            .hasNavigationBar(false)
                            .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                            .isDestroyOnDismiss(true)
                            .asCustom(customFullScreenPopup1)
                            .show();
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
                case R.id.btn_next:
                    // 检查照片是否已准备好（包括接口返回的情况）
                    if (photoReady) {
                        String zNum = etPeopleZNum.getText().toString();
                        String zJg = etPeopleJg.getText().toString();
                        String series = tvPeopleSelectFirst.getText().toString();
                        String mileage = tvPeopleSelectStart.getText().toString();
                        String mileage2 = tvPeopleSelectEnd.getText().toString();
                        // Only emptiness is checked; number format and the order of the start and
                        // end dates are not validated here.
                        if (!TextUtils.isEmpty(zNum) && !TextUtils.isEmpty(zJg) && !TextUtils.isEmpty(series) && !TextUtils.isEmpty(mileage) && !TextUtils.isEmpty(mileage2)) {
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> stringHashMap = new HashMap<>();
                            stringHashMap.put("certifyType", types);
                            // For certifyType "1" the id and updateFieldList are sent empty. For
                            // any other type, the loaded record's id is sent, or empty if none was
                            // loaded. Only the two validity dates are then listed as updated fields.
                            stringHashMap.put("id", types.equals("1") || data == null ? "" : data.getId() + "");
                            stringHashMap.put("driverOnlineHailingCertificateMechanism", zJg);
                            stringHashMap.put("driverOnlineHailingCertificateNumber", zNum);
                            stringHashMap.put("driverOnlineHailingCertificateOff", mileage2);
                            stringHashMap.put("driverOnlineHailingCertificateOn", mileage);
                            // The raw server path is sent, without the display base URL.
                            stringHashMap.put("driverOnlineHailingCertificatePhoto", people_imgurl);
                            stringHashMap.put("onlineHailingCertificateFirstOn", series);
                            stringHashMap.put("updateFieldList", types.equals("1") ? "" : "driverOnlineHailingCertificateOn,driverOnlineHailingCertificateOff");
                        
                        // On success the screen closes; on a failed response or error the form
                        // stays filled so the user can retry.
                        documentsModel.editAppDriverOnlineHailingCertificateUpdate(this, token, stringHashMap, false, false, bindToLifecycle(), new ObserverResponseListener() {
                            @Override
                            public void onNext(Object o) {
                                BaseResponse<String> response = (BaseResponse<String>) o;
                                if (response.isOk()) {
                                    Toaster.showLong("提交成功！");
                                    finish();
                                } else {
                                    Toaster.showLong(response.getMsg());
                                }
                            }

                            @Override
                            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                                if (responeThrowable.code != 401) {
                                Toaster.showLong(responeThrowable.message);
                            }
                        }
                    });
                } else {
                        // Shown when the photo is ready but any of the five text fields is empty.
                        Toaster.showLong("请补充录入网约车照片信息");
                }
            } else {
                // Shown when no photo is ready, before any field is checked.
                Toaster.showLong("请录入完整的网约车照片");
            }
                    break;
            }
        }
    }

    @Override
    public void upPhotoResult(BaseResponse response) {
        // A null response counts as a failed upload. While selectType is 2 this clears photoReady
        // even if the loaded record had a photo, so submit stays blocked until a new upload
        // succeeds. No message is shown in this case.
        if (response == null) {
            // 上传失败
            if (selectType == 2) {
                photoReady = false; // 照片上传失败，重置状态
                }
            } else {
            if (response.isOk()) {
                // The display URL joins the base file URL with the returned path; only the raw
                // path is kept for submit.
                String url = Api.baseFileUrl + response.getData();
                if (selectType == 2) {
                    photoReady = true; // 照片上传成功，标记已准备好
                    // The returned data is turned into a String with String.valueOf, so whatever
                    // the server sent becomes the path that is submitted.
                    people_imgurl = String.valueOf(response.getData());
                    GlideUtils.with(this).displayImage(url, ivPeopleCard);
                }
            } else {
                if (selectType == 2) {
                    photoReady = false; // 照片上传失败，重置状态
                }
                Toaster.showLong(response.getMsg());
            }
        }
    }

    /**
     * These callbacks are left empty; the only presenter call this class makes is upPhoto.
     */
    @Override
    public void getReceiveRewardResult(BaseResponse response) {

    }

    @Override
    public void carCertifyResult(BaseResponse<Object> response) {

    }

    @Override
    public void carInsureInsertResult(BaseResponse<Object> response) {

    }

    @Override
    public void upPhotoListResult(BaseResponse response) {

    }

    @Override
    public void submitResult(BaseResponse<Object> response) {

    }

    /**
     * Returns bindToLifecycle so that the presenter's streams are tied to this activity's
     * lifecycle.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }
}
