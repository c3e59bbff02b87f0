/*
 * Shows and edits a driver's commercial insurance record. init binds the views and loads the saved
 * record for the certify type in the "TYPE" extra; the load fills the form and locks it while the
 * record's state is 0. Tapping the card opens a full-screen popup, and the chosen image is
 * compressed with Luban and uploaded through the presenter. upPhotoResult then stores the returned
 * path and sets hasPhoto. The date rows write picked dates into two labels, and the next button
 * checks the photo and the four fields, posts them, and closes the screen on success.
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
 * The activity is also its own presenter view: AuthPresenter is built with this and createView
 * returns this, so upload results come back into upPhotoResult.
 */
public class UpdateCommercialInsuranceActivity extends BaseActivity<AuthContract.View, AuthContract.Presenter> implements View.OnClickListener, AuthContract.View {

    private TextView tv_title5;
    private ShadowLayout slCard3;
    private ImageView ivCard3;
    private EditText etSNum;
    private EditText etSCompany;
    private LinearLayout llSSelectStart;
    private TextView tvSSelectStart;
    private LinearLayout llSSelectEnd;
    private TextView tvSSelectEnd;
    private ShadowLayout btnNext;
    private BasePopupView popupView3;
    /**
     * Set to 3 just before each upload; upPhotoResult only changes hasPhoto, imgurl3 or the image
     * while it is 3.
     */
    private int selectType;
    /**
     * Gate for submission: true once a photo path is known, either from the loaded record or from
     * a successful upload, and reset to false when an upload fails.
     */
    private boolean hasPhoto = false;
    /**
     * Relative photo path sent as insurancePhoto on submit; it is shown by prefixing
     * Api.baseFileUrl.
     */
    private String imgurl3;
    /**
     * Certify type read once in init and used both for loading and for submitting; the value "1"
     * makes submit send an empty id and an empty updateFieldList.
     */
    private String types;
    private DocumentsModel documentsModel;
    /**
     * Record from the initial load; it stays null when the server returned no data, and submit
     * then sends an empty id.
     */
    private DriverInsuranceBean data;
    private LinearLayout llAuditComIns;
    /**
     * Built only when the loaded record has state 2; in every other case it is still null when
     * handed to AuditActivity.
     */
    private AuditFalseBean auditFalseBean;

    @Override
    public AuthContract.Presenter createPresenter() {
        return new AuthPresenter(this);
    }

    /**
     * Loads the saved record with type "1" and the given certify type, using the token kept in the
     * default MMKV store; the callback fills the form fields bound in init.
     */
    private void getCommercialInsurance(String type1) {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(1));
        map.put("certifyType", type1);
        documentsModel.getAppDriverInsuranceUpdateVO(this, token, map, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                // Unchecked cast: the listener receives Object, so this depends on the model
                // delivering a BaseResponse of DriverInsuranceBean.
                BaseResponse<DriverInsuranceBean> baseResponse = (BaseResponse<DriverInsuranceBean>) o;
                if (baseResponse.isOk()) {
                    data = baseResponse.getData();
                    if (data == null) {
                        tv_title5.setText("商业险信息录入");
                    } else {
                        // The stored path is kept so that resubmitting without a new upload sends
                        // the same photo, and hasPhoto is set so the photo check passes.
                        imgurl3 = data.getInsurancePhoto();
                        hasPhoto = true;
                        String imgurl = Api.baseFileUrl + data.getInsurancePhoto();
                        GlideUtils.with(UpdateCommercialInsuranceActivity.this).displayImage(imgurl, ivCard3);
                        etSNum.setText(data.getLicensePlate());
                        etSCompany.setText(data.getInsuranceCompany());
                        tvSSelectStart.setText(data.getInsuranceOn());
                        tvSSelectEnd.setText(data.getInsuranceOff());
                        // With no state the plain title is shown and every input stays editable.
                        if (data.getState() == null) {
                            tv_title5.setText("商业险信息录入");
                        } else {
                            // State 0 disables the card, both text fields, both date rows and the
                            // next button, so nothing can be changed or submitted.
                            if (data.getState() == 0) {
                                tv_title5.setText("商业险信息录入(审核中)");
                                slCard3.setClickable(false);
                                etSNum.setEnabled(false);
                                etSCompany.setEnabled(false);
                                llSSelectStart.setClickable(false);
                                llSSelectEnd.setClickable(false);
                                btnNext.setClickable(false);

                            } else if (data.getState() == 2) {
                                // This exact title is what onClick compares against to send
                                // insuranceState "1", so the two strings must stay identical; the
                                // form stays editable here.
                                tv_title5.setText("商业险信息录入(驳回)");
                                auditFalseBean = new AuditFalseBean();
                                // Missing reason and photo are replaced with defaults so
                                // AuditActivity always receives non-null values in the rejected
                                // case.
                                auditFalseBean.setReason(data.getReason() == null ? "无" : data.getReason());
                                auditFalseBean.setContentPhoto(data.getContentPhoto() == null ? "" : data.getContentPhoto());

                            }
                        }


                    }


                } else {
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // A 401 error shows no toast; any other code shows its message.
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_commercial_insurance;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        documentsModel = new DocumentsModel();
        tv_title5 = findViewById(R.id.tv_title5);
        slCard3 = findViewById(R.id.sl_card3);
        ivCard3 = findViewById(R.id.iv_card3);
        etSNum = findViewById(R.id.et_s_num);
        etSCompany = findViewById(R.id.et_s_company);
        llSSelectStart = findViewById(R.id.ll_s_select_start);
        tvSSelectStart = findViewById(R.id.tv_s_select_start);
        llSSelectEnd = findViewById(R.id.ll_s_select_end);
        tvSSelectEnd = findViewById(R.id.tv_s_select_end);
        btnNext = findViewById(R.id.btn_next);
        llAuditComIns = findViewById(R.id.ll_audit_com_ins);

        llAuditComIns.setOnClickListener(this);
        slCard3.setOnClickListener(this);
        llSSelectStart.setOnClickListener(this);
        llSSelectEnd.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        types = getIntent().getStringExtra("TYPE");
        getCommercialInsurance(types);
    }

    /**
     * 时间选择
     */
    private void onYearMonthDay(int type) {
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
            public void onDatePicked(int year, int month, int day) {
                // Month and day are zero-padded so the string is always eight digits in
                // year-month-day order; for example month 3 and day 7 become "03" and "07" before
                // DateUtils.formatDate.
                String months = month < 10 ? "0" + month : String.valueOf(month);
                String days = day < 10 ? "0" + day : String.valueOf(day);
                String time = String.valueOf(year) + months + days;
                // Any other type leaves both labels unchanged.
                if (type == 5) {
                    tvSSelectStart.setText(DateUtils.formatDate(time));
                } else if (type == 6) {
                    tvSSelectEnd.setText(DateUtils.formatDate(time));
                }

            }
        });
        picker.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    /**
     * 压缩图片
     */
    public void imageZips(String path) {
        // Compresses the picked image and uploads the result; ignoreBy(100) tells Luban to leave
        // files under 100 KB uncompressed.
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {

                    public boolean apply(String path) {
                        // Returns false for empty paths and for .gif files, so Luban does not
                        // compress those.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        String token = MMKV.defaultMMKV().decodeString("token");
                        // Marks the pending upload so upPhotoResult knows the reply belongs to the
                        // insurance photo.
                        selectType = 3;
                        MultipartBody.Part filesTopartBodyParts = RequestBodyUtil.filesTopartBodyParts(file, "file");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("folderName", "certify");
                        // The file goes to the "certify" folder; the outcome arrives
                        // asynchronously in upPhotoResult, not here.
                        getPresenter().upPhoto(token, filesTopartBodyParts, map, true, false);
                    }

                    // A compression failure is reported to the user. Nothing is uploaded and
                    // hasPhoto is left as it was.
                    @Override
                    public void onError(Throwable e) {
                        Toaster.showLong("图片压缩失败，请重新选择");
                    }
                }).launch();

    }

    /**
     * Passed to the popup as its result callback; only the first selected item is used, and its
     * available path is compressed and uploaded. Cancelling changes nothing.
     */
    private final OnResultCallbackListener<LocalMedia> callback3 = new OnResultCallbackListener<LocalMedia>() {

        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            LocalMedia localMedia = result.get(0);
            String compressPath = localMedia.getAvailablePath();
            imageZips(compressPath);
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view id within the guard's window are dropped, which keeps
        // duplicate popups, pickers or submissions from starting.
        if (ButtonUtils.getInstance().isFastDoubleClick(this, view.getId())) {
            return;
        }
        switch (view.getId()) {
            // Opens the full-screen popup with type 5 and callback3, so a selected image flows
            // into imageZips.
            case R.id.sl_card3:
                CustomFullScreenPopup customPopup3 = new CustomFullScreenPopup(this);
                customPopup3.setImage(R.mipmap.insurance2_big);
                customPopup3.setTitle("商业险");
                customPopup3.setCallback(callback3);
                customPopup3.setType(5);
                popupView3 = new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true)
                        .asCustom(customPopup3).show();
                break;
            case R.id.ll_s_select_start:
                onYearMonthDay(5);
                break;
            case R.id.ll_s_select_end:
                onYearMonthDay(6);
                break;
            case R.id.btn_next:
                String licensePlate = etSNum.getText().toString();
                String insuranceCompany = etSCompany.getText().toString();
                String insuranceOn = tvSSelectStart.getText().toString();
                String insuranceOff = tvSSelectEnd.getText().toString();
                // The photo is checked first, then all four text values; each failure shows its
                // own toast and sends nothing.
                if (hasPhoto) {
                    if (!TextUtils.isEmpty(licensePlate) && !TextUtils.isEmpty(insuranceCompany) && !TextUtils.isEmpty(insuranceOn) && !TextUtils.isEmpty(insuranceOff)) {
                        String token = MMKV.defaultMMKV().decodeString("token");
                        HashMap<String, String> map = new HashMap<>();
                        // An empty id is sent when the type is "1" or no record was loaded. Any
                        // other type sends the id of the loaded record.
                        map.put("id", types.equals("1") || data == null ? "" : String.valueOf(data.getId()));
                        map.put("certifyType", types);
                        map.put("insurancePhoto", imgurl3);
                        map.put("licensePlate", licensePlate);
                        map.put("insuranceCompany", insuranceCompany);
                        map.put("insuranceOn", insuranceOn);
                        map.put("insuranceOff", insuranceOff);
                        map.put("type", String.valueOf(1));
                        // Type "1" sends an empty field list; any other type marks only
                        // insuranceOn and insuranceOff as updated, although every field is still
                        // sent.
                        map.put("updateFieldList", types.equals("1") ? "" : "insuranceOn,insuranceOff");
                        documentsModel.editAppDriverInsuranceUpdateDTO(this, token, map, false, false, bindToLifecycle(), new ObserverResponseListener() {
                            @Override
                            public void onNext(Object o) {
                                BaseResponse<String> baseResponse = (BaseResponse<String>) o;
                                if (baseResponse.isOk()) {

                                    Toaster.showLong("提交成功");
                                    // The screen closes only after the server accepts the
                                    // submission; a rejected response keeps the form open and
                                    // shows the server message.
                                    finish();
                                } else {
                                    Toaster.showLong(baseResponse.getMsg());
                                }
                            }

                            @Override
                            public void onError(ExceptionHandle.ResponeThrowable e) {
                                if (e.code != 401) {
                                    Toaster.showLong(e.message);
                                }
                            }
                        });
                    } else {
                        Toaster.showLong("请补充录入保险照片信息");
                    }
                } else {
                    Toaster.showLong("请录入完整的保险照片");
                }

                break;
            case R.id.ll_audit_com_ins:
                // The decision depends on the title text set during loading: the rejected title
                // sends insuranceState "1", and any other title sends "0".
                if (tv_title5.getText().toString().equals("商业险信息录入(驳回)")) {
                    Intent intent = new Intent(this, AuditActivity.class);
                    intent.putExtra("insuranceState", "1");
                    intent.putExtra("auditFalseBean", auditFalseBean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, AuditActivity.class);
                    intent.putExtra("insuranceState","0");
                    intent.putExtra("auditFalseBean", auditFalseBean);
                    startActivity(intent);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void carInsureInsertResult(BaseResponse<Object> result) {

    }

    @Override
    public void carCertifyResult(BaseResponse<Object> result) {

    }

    @Override
    public void upPhotoResult(BaseResponse result) {
        if (result == null) {
            if (selectType == 3) {
                hasPhoto = false;
            }
        } else if (result.isOk()) {
            String imgurl = Api.baseFileUrl + result.getData();
            if (selectType == 3) {
                hasPhoto = true;
                // The response data is untyped, so String.valueOf turns it into the path string
                // sent later as insurancePhoto.
                imgurl3 = String.valueOf(result.getData());
                GlideUtils.with(UpdateCommercialInsuranceActivity.this).displayImage(imgurl, ivCard3);
            }
        } else {
            if (selectType == 3) {
                hasPhoto = false;
            }
            Toaster.showLong(result.getMsg());
        }

    }

    @Override
    public void upPhotoListResult(BaseResponse result) {

    }

    @Override
    public void submitResult(BaseResponse<Object> result) {

    }

    @Override
    public AuthContract.View createView() {
        return this;
    }

    @Override
    public void getReceiveRewardResult(BaseResponse result) {

    }
}
