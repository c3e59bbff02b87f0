/*
 * Lets a driver fill in, view or resubmit the carrier liability insurance form, request type 3,
 * with one photo, a licence plate, an insurer and a start and end date. init binds the views,
 * reads the TYPE extra and loads any existing record. The loaded state either locks the form while
 * it is under review or builds rejection details for the audit screen. The photo goes from the
 * full-screen popup's picker callback to Luban compression, then to the presenter's upload, and
 * comes back through upPhotoResult. The fields data, imgurl2, hasInsurancePhoto, selectType, types
 * and auditFalseBean are shared between loading, uploading and submitting.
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
import com.galvania.yc.driver.ui.bean.documents.DriverInsuranceBean;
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
 * Screen for entering or updating the carrier liability insurance record, which is request type 3.
 * Existing data is loaded when the screen opens, the photo is uploaded through the presenter, and
 * the form is submitted through DocumentsModel.
 */
public class UpdateLiabilityInsuranceActivity extends BaseActivity<AuthContract.View, AuthContract.Presenter> implements View.OnClickListener, AuthContract.View {


    /**
     * The title text also serves as a state marker: the audit link handler in onClick compares it
     * with the rejected-title string to choose which extra to send.
     */
    private TextView tv_title5;
    private ShadowLayout slCard2, btnNext;
    private ImageView ivCard2;
    private EditText etRNum, etRCompany;
    private LinearLayout llRSelectStart, llRSelectEnd, llAuditLiaIns;
    private TextView tvRSelectStart, tvRSelectEnd;
    private DocumentsModel documentsModel;
    private BasePopupView popupView2;
    /**
     * Only the value 2 is ever assigned, and upPhotoResult changes photo state only when it equals
     * 2.
     */
    private int selectType;
    /**
     * Set true when a loaded record exists or an upload succeeds, and false when an upload fails;
     * submission is refused while it is false.
     */
    private boolean hasInsurancePhoto = false;
    /**
     * imgurl2 holds the server-relative photo path, without Api.baseFileUrl, and is sent as
     * insurancePhoto. types is the TYPE intent extra and is sent as certifyType on both the load
     * and the submit.
     */
    private String imgurl2,types;
    /**
     * Stays null when the server returns no record; submit then sends an empty id.
     */
    private DriverInsuranceBean data;
    /**
     * Built only when the loaded state is 2; in every other case it stays null and is still passed
     * to AuditActivity.
     */
    private AuditFalseBean auditFalseBean;

    @Override
    public AuthContract.Presenter createPresenter() {
        // The presenter reports the photo upload back to this view through upPhotoResult.
        return new AuthPresenter(this);
    }

    /**
     * Fetches the saved record for type "3" and the current certifyType, then fills the form and
     * sets the title from the record's state.
     */
    private void getLiabilityInsurance() {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> mapA1 = new HashMap<>();
        mapA1.put("type", String.valueOf(3));
        mapA1.put("certifyType", types);
        documentsModel.getAppDriverInsuranceUpdateVO(this, token, mapA1, false, false, bindToLifecycle()
                , new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        BaseResponse response = (BaseResponse) o;
                        if (response.isOk()) {
                            data = (DriverInsuranceBean) response.getData();
                            // With no record, the inputs stay empty and editable and only the
                            // plain title is shown.
                            if (data == null) {
                                tv_title5.setText("责任险信息录入");
                            } else {
                                imgurl2 = data.getInsurancePhoto();
                                // Marks a photo as present so the driver can resubmit without
                                // uploading a new one.
                                hasInsurancePhoto = true;
                                // The base URL is added only for display, while imgurl2 keeps the
                                // relative path that is submitted.
                                String imgurl1 = Api.baseFileUrl + data.getInsurancePhoto();
                                GlideUtils.with(UpdateLiabilityInsuranceActivity.this).displayImage(imgurl1, ivCard2);
                                etRNum.setText(data.getLicensePlate());
                                etRCompany.setText(data.getInsuranceCompany());
                                tvRSelectStart.setText(data.getInsuranceOn());
                                tvRSelectEnd.setText(data.getInsuranceOff());
                                // A record with no state gets the plain title, and any state other
                                // than 0 or 2 leaves the title as laid out; in both cases the form
                                // stays editable.
                                if (data.getState() == null) {
                                    tv_title5.setText("责任险信息录入");
                                } else if (data.getState() == 0) {
                                    tv_title5.setText("责任险信息录入(审核中)");
                                    slCard2.setClickable(false);
                                    etRNum.setEnabled(false);
                                    etRCompany.setEnabled(false);
                                    llRSelectStart.setClickable(false);
                                    llRSelectEnd.setClickable(false);
                                    btnNext.setClickable(false);
                                } else if (data.getState() == 2) {
                                    tv_title5.setText("责任险信息录入(驳回)");
                                    auditFalseBean = new AuditFalseBean();
                                    // Null values are replaced with "无" and an empty string, so
                                    // the audit screen receives non-null reason and photo fields.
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
                        // A 401 error shows no toast; every other error shows its message.
                        if (responeThrowable.code != 401) {
                            Toaster.showLong(responeThrowable.message);
                        }
                    }
                });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_liability_insurance;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        documentsModel = new DocumentsModel();
        tv_title5 = findViewById(R.id.tv_title5);
        slCard2 = findViewById(R.id.sl_card2);
        ivCard2 = findViewById(R.id.iv_card2);
        etRNum = findViewById(R.id.et_r_num);
        etRCompany = findViewById(R.id.et_r_company);
        llRSelectStart = findViewById(R.id.ll_r_select_start);
        tvRSelectStart = findViewById(R.id.tv_r_select_start);
        llRSelectEnd = findViewById(R.id.ll_r_select_end);
        tvRSelectEnd = findViewById(R.id.tv_r_select_end);
        btnNext = findViewById(R.id.btn_next);
        llAuditLiaIns = findViewById(R.id.ll_audit_lia_ins);
        llAuditLiaIns.setOnClickListener(this);
        slCard2.setOnClickListener(this);
        llRSelectStart.setOnClickListener(this);
        llRSelectEnd.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // Must be read before getLiabilityInsurance, because that request sends types as
        // certifyType.
        types = getIntent().getStringExtra("TYPE");
        getLiabilityInsurance();
    }

    /**
     * Opens a year-month-day picker; type 3 writes to the start date and type 4 to the end date,
     * and any other value discards the pick.
     */
    private void onYearMonthDay(int type) {
        // 获取当前时间
        Calendar calendar = Calendar.getInstance();
        DatePicker picker = new DatePicker(this);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY);
        wheelLayout.setDateFormatter(new MyUnitDateFormatter());
        // The selectable range runs from 1920-01-01 to December 31 ten years after the current
        // year, so expiry dates up to a decade ahead can be chosen.
        wheelLayout.setRange(DateEntity.target(1920, 1, 1),
                DateEntity.target(calendar.get(Calendar.YEAR) + 10, 12, 31));
        wheelLayout.setDefaultValue(DateEntity.today());
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // Month and day are zero-padded so the string is always eight digits: month 3 and
                // day 7 become "03" and "07", appended to the year before DateUtils.formatDate is
                // applied.
                String m;
                if (month < 10) {
                    m = "0" + month;
                } else {
                    m = String.valueOf(month);
                }
                String d;
                if (day < 10) {
                    d = "0" + day;
                } else {
                    d = String.valueOf(day);
                }
                String dateStr = String.valueOf(year) + m + d;
                if (type == 3) {
                    tvRSelectStart.setText(DateUtils.formatDate(dateStr));
                } else if (type == 4) {
                    tvRSelectEnd.setText(DateUtils.formatDate(dateStr));
                }
            }
        });
        // Adds the translucent navigation-bar flag to the picker's dialog window.
        picker.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    /**
     * Receives the picker's selection from the popup and compresses the first item's available
     * path; cancelling leaves the current photo and flag unchanged.
     */
    private final OnResultCallbackListener<LocalMedia> callback2 = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            String photoUri = result.get(0).getAvailablePath();
            imageZips(photoUri);
        }

        @Override
        public void onCancel() {
        }
    };

    public void imageZips(String photoUri) {
        // Files under 100 KB are not compressed (ignoreBy takes kilobytes), and the predicate
        // returns false for empty paths and GIF files so Luban skips compressing them.
        Luban.with(this)
                .load(photoUri)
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
                        // selectType must be set before the upload, because upPhotoResult only
                        // acts when it is 2. A compression error only shows a message, so the
                        // previous photo state stays as it was.
                        selectType = 2;
                        // The image goes up as multipart field "file" with the form field
                        // folderName set to "certify"; the result arrives in upPhotoResult.
                        MultipartBody.Part part = RequestBodyUtil.filesTopartBodyParts(file, "file");
                        String token = MMKV.defaultMMKV().decodeString("token");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("folderName", "certify");
                        getPresenter().upPhoto(token, part, map, true, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toaster.showLong("图片压缩失败，请重新选择");
                    }
                }).launch();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within the utility's interval are ignored, which stops
        // duplicate popups, pickers and submissions.
        if (ButtonUtils.getInstance().isFastDoubleClick(UpdateLiabilityInsuranceActivity.this, v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.sl_card2:
                // The popup shows a sample image and title, and type 5 selects its mode; callback2
                // receives the photo that is chosen.
                CustomFullScreenPopup customFullScreenPopup2 = new CustomFullScreenPopup(this);
                customFullScreenPopup2.setImage(R.mipmap.insurance1_big);
                customFullScreenPopup2.setTitle("承运人责任险");
                customFullScreenPopup2.setCallback(callback2);
                customFullScreenPopup2.setType(5);
                // isDestroyOnDismiss(true) means every tap builds a fresh popup, and popupView2
                // only keeps a reference to the most recent one.
                popupView2 = new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true)
                        .asCustom(customFullScreenPopup2)
                        .show();
                break;

            case R.id.ll_r_select_start:
                onYearMonthDay(3);
                break;

            case R.id.ll_r_select_end:
                onYearMonthDay(4);
                break;

            case R.id.btn_next:
                String et_r_num = etRNum.getText().toString();
                String et_r_company = etRCompany.getText().toString();
                String tv_r_select_start = tvRSelectStart.getText().toString();
                String tv_r_select_end = tvRSelectEnd.getText().toString();
                // The photo check runs before the field check, and both return early without
                // sending anything.
                if (!hasInsurancePhoto) {
                    Toaster.showLong("请录入完整的保险照片");
                    return;
                }
                if (TextUtils.isEmpty(et_r_num) || TextUtils.isEmpty(et_r_company)
                        || TextUtils.isEmpty(tv_r_select_start) || TextUtils.isEmpty(tv_r_select_end)) {
                    Toaster.showLong("请补充录入保险照片信息");
                    return;
                } else {
                    String token = MMKV.defaultMMKV().decodeString("token");
                    HashMap<String, String> mapA1 = new HashMap<>();
                    // TYPE "1" sends an empty id and an empty updateFieldList. Any other TYPE
                    // sends the loaded record's id, or an empty id when none was loaded, and lists
                    // only insuranceOn and insuranceOff as updated fields.
                    mapA1.put("id",types.equals("1") || data == null ? "" : String.valueOf(data.getId()));
                    mapA1.put("certifyType", types);
                    // This is the relative path from the loaded record or from the latest
                    // successful upload.
                    mapA1.put("insurancePhoto", imgurl2);
                    mapA1.put("licensePlate", et_r_num);
                    mapA1.put("insuranceCompany", et_r_company);
                    mapA1.put("insuranceOn", tv_r_select_start);
                    mapA1.put("insuranceOff", tv_r_select_end);
                    // The type matches the value used by the load request, so the submission goes
                    // to the same liability-insurance record type.
                    mapA1.put("type", String.valueOf(3));
                    mapA1.put("updateFieldList",types.equals("1") ? "" : "insuranceOn,insuranceOff");
                    documentsModel.editAppDriverInsuranceUpdateDTO(this, token, mapA1, false, false, bindToLifecycle()
                            , new ObserverResponseListener() {
                                @Override
                                public void onNext(Object o) {
                                    BaseResponse response = (BaseResponse) o;
                                    if (response.isOk()) {
                                        Toaster.showLong("提交成功");
                                        // Closing the screen on success returns the driver to the
                                        // previous screen.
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
                }
                break;
            case R.id.ll_audit_lia_ins: {
                // Only the rejected title sends insuranceState "1"; the plain and under-review
                // titles both send "0" together with a possibly null auditFalseBean.
                if (tv_title5.getText().toString().equals("责任险信息录入(驳回)")){
                    Intent intent = new Intent(UpdateLiabilityInsuranceActivity.this, AuditActivity.class);
                    intent.putExtra("insuranceState","1");
                    intent.putExtra("auditFalseBean",auditFalseBean);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(UpdateLiabilityInsuranceActivity.this, AuditActivity.class);
                    intent.putExtra("insuranceState","0");
                    intent.putExtra("auditFalseBean",auditFalseBean);
                    startActivity(intent);
                }
            }
            break;
        }

    }

    @Override
    public void upPhotoResult(BaseResponse response) {
        // A null response clears the photo flag for selectType 2 and shows no message.
        if (response == null) {
            if (selectType == 2) {
                hasInsurancePhoto = false;
            }
            return;
        }
        if (response.isOk()) {
            // The server returns a relative path: it is shown with the base URL added and stored
            // without it.
            String imgurl = Api.baseFileUrl + response.getData();
            if (selectType == 2) {
                hasInsurancePhoto = true;
                imgurl2 = String.valueOf(response.getData());
                GlideUtils.with(this).displayImage(imgurl, ivCard2);
            }
        } else {
            // On failure the flag is cleared even if a loaded record had a photo, so submission
            // stays blocked until an upload succeeds.
            if (selectType == 2) {
                hasInsurancePhoto = false;
            }
            Toaster.showLong(response.getMsg());
        }
    }

    /**
     * This screen uploads a single photo, so the list-upload and other contract callbacks have no
     * work and are left empty.
     */
    @Override
    public void upPhotoListResult(BaseResponse response) {

    }

    @Override
    public void getReceiveRewardResult(BaseResponse response) {

    }

    @Override
    public void carCertifyResult(BaseResponse<Object> baseResponse) {

    }

    @Override
    public AuthContract.View createView() {
        return this;
    }

    @Override
    public void submitResult(BaseResponse<Object> baseResponse) {

    }

    @Override
    public void carInsureInsertResult(BaseResponse<Object> baseResponse) {

    }

    /**
     * Returns the activity's lifecycle binding, so the presenter's request streams are tied to
     * this activity's lifecycle.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }
}
