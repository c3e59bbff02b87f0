/*
 * Loads any saved compulsory insurance record for the certify type passed in the intent, fills the
 * form from it, and locks the form while a review is pending or prepares rejection details.
 * Tapping the card opens a full-screen picker popup. The chosen image is compressed with Luban and
 * uploaded through the presenter's upPhoto, and upPhotoResult stores the returned path in imgurl1
 * and sets photoUploaded. Date rows open a wheel picker that writes into the start or end text
 * view. Submitting needs photoUploaded plus four non-empty fields, then sends imgurl1 and the form
 * in one edit request and closes the screen on success.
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
 * Screen for entering or updating compulsory insurance details: one photo, plate number, insurer,
 * and start and end dates. It loads any existing record when it opens and submits the whole form
 * in one request.
 */
public class UpdateCompulsoryInsuranceActivity extends BaseActivity<AuthContract.View, AuthContract.Presenter>
        implements View.OnClickListener, AuthContract.View {
    private TextView tvTitle5;
    private ShadowLayout slCard1;
    private ImageView ivCard1;
    private EditText etJNum;
    private EditText etJCompany;
    private LinearLayout llJSelectStart;
    private TextView tvJSelectStart;
    private LinearLayout llJSelectEnd;
    private TextView tvJSelectEnd;
    private ShadowLayout btnNext;
    /**
     * Set true when a loaded record or a successful upload supplies imgurl1, and cleared when an
     * upload fails; the submit branch checks it before anything else.
     */
    private boolean photoUploaded = false;
    private boolean secondPhotoUploaded = false;
    private boolean thirdPhotoUploaded = false;
    /**
     * Set to 1 just before each upload, and upPhotoResult only changes the card's state when it is
     * 1.
     */
    private int selectType;
    private DocumentsModel documentsModel;
    /**
     * Stays null until the load returns, and also when the server returns no record; submit reads
     * its id only when it is non-null.
     */
    private DriverInsuranceBean data;
    /**
     * Built only when the loaded state is 2, so in every other case AuditActivity receives null
     * for this extra.
     */
    private AuditFalseBean auditFalseBean;
    private LinearLayout llAuditCompulsoryIns;
    /**
     * Read from the "TYPE" intent extra and sent as certifyType on both load and submit; the value
     * "1" also empties id and updateFieldList on submit.
     */
    private String types;
    /**
     * Server-relative photo path sent as insurancePhoto; it is prefixed with Api.baseFileUrl only
     * when displayed.
     */
    private String imgurl1;
    /**
     * Holds the photo popup, which is built to be destroyed on dismiss.
     */
    private BasePopupView popupView;

    @Override
    public AuthContract.View createView() {
        return this;
    }

    @Override
    public AuthContract.Presenter createPresenter() {
        return new AuthPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_compulsory_insurance;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        documentsModel = new DocumentsModel();
        tvTitle5 = (TextView) findViewById(R.id.tv_title5);
        slCard1 = (ShadowLayout) findViewById(R.id.sl_card1);
        ivCard1 = (ImageView) findViewById(R.id.iv_card1);
        etJNum = (EditText) findViewById(R.id.et_j_num);
        etJCompany = (EditText) findViewById(R.id.et_j_company);
        llJSelectStart = (LinearLayout) findViewById(R.id.ll_j_select_start);
        tvJSelectStart = (TextView) findViewById(R.id.tv_j_select_start);
        llJSelectEnd = (LinearLayout) findViewById(R.id.ll_j_select_end);
        tvJSelectEnd = (TextView) findViewById(R.id.tv_j_select_end);
        btnNext = (ShadowLayout) findViewById(R.id.btn_next);
        llAuditCompulsoryIns = (LinearLayout) findViewById(R.id.ll_audit_compulsory_ins);
        llAuditCompulsoryIns.setOnClickListener(this);
        llJSelectStart.setOnClickListener(this);
        llJSelectEnd.setOnClickListener(this);
        slCard1.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // Read before the load call because the load sends it as certifyType.
        types = getIntent().getStringExtra("TYPE");
        getCompulsoryInsuranceInfo(types);
    }

    /**
     * Requests the saved record with type 2 and the given certify type, then fills the views and
     * sets title, lock state and rejection details from the record's state.
     */
    private void getCompulsoryInsuranceInfo(String types){
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(2));
        map.put("certifyType", types);
        documentsModel.getAppDriverInsuranceUpdateVO(this, token, map, false, false, bindToLifecycle(),
                new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        BaseResponse<DriverInsuranceBean> baseResponse = (BaseResponse<DriverInsuranceBean>) o;
                        if (baseResponse.isOk()) {
                            data = baseResponse.getData();
                            // A null payload means no record exists yet, so the form stays empty
                            // and editable.
                            if (data == null) {
                                tvTitle5.setText("交强险信息录入");
                                return;
                            }
                            imgurl1 = data.getInsurancePhoto();
                            // An existing record already has a stored photo path, so submit can go
                            // ahead without a new upload and reuses this path.
                            photoUploaded = true;
                            String url = Api.baseFileUrl + data.getInsurancePhoto();
                            GlideUtils.with(UpdateCompulsoryInsuranceActivity.this).displayImage(url, ivCard1);
                            etJNum.setText(data.getLicensePlate());
                            etJCompany.setText(data.getInsuranceCompany());
                            tvJSelectStart.setText(data.getInsuranceOn());
                            tvJSelectEnd.setText(data.getInsuranceOff());
                            // With no state, the fields are filled but left editable.
                            if (data.getState() == null) {
                                tvTitle5.setText("交强险信息录入");
                                return;
                            }
                            // State 0 means under review: the card, both text fields, both date
                            // rows and the submit button all stop responding.
                            if (data.getState() == 0) {
                                tvTitle5.setText("交强险信息录入(审核中)");
                                slCard1.setClickable(false);
                                etJNum.setEnabled(false);
                                etJCompany.setEnabled(false);
                                llJSelectStart.setClickable(false);
                                llJSelectEnd.setClickable(false);
                                btnNext.setClickable(false);
                            } else if (data.getState() == 2) {
                                tvTitle5.setText("交强险信息录入(驳回)");
                                auditFalseBean = new AuditFalseBean();
                                auditFalseBean.setReason(data.getReason() == null ? "无" : data.getReason());
                                auditFalseBean.setContentPhoto(data.getContentPhoto() == null ? "" : data.getContentPhoto());
                            }
                        } else {
                            // On a failed response only a toast is shown, and the form keeps
                            // whatever it held.
                            Toaster.showLong(baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        // 401 errors get no toast here.
                        if (responeThrowable.code != 401) {
                            Toaster.showLong(responeThrowable.message);
                        }
                    }
                });
    }

    /**
     * Opens a year-month-day wheel; type 1 writes the start date and type 2 the end date, and any
     * other value changes nothing. The range runs from 1920-01-01 to 31 December ten years after
     * the current year.
     */
    private void onYearMonthDay(final int type) {
        Calendar calendar = Calendar.getInstance();
        DatePicker picker = new DatePicker(this);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        // 0: year, month and day
        wheelLayout.setDateMode(0);
        wheelLayout.setDateFormatter(new MyUnitDateFormatter());
        wheelLayout.setRange(DateEntity.target(1920, 1, 1), DateEntity.target(calendar.get(Calendar.YEAR) + 10, 12, 31));
        wheelLayout.setDefaultValue(DateEntity.today());
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // Pads month and day to two digits so s1 is always yyyyMMdd; for example month 3
                // and day 7 give "03" and "07", so s1 ends in "0307" before DateUtils.formatDate
                // reformats it.
                String m = month < 10 ? "0" + String.valueOf(month) : String.valueOf(month);
                String d = day < 10 ? "0" + String.valueOf(day) : String.valueOf(day);
                String s1 = String.valueOf(year) + m + d;
                if (type == 1) {
                    tvJSelectStart.setText(DateUtils.formatDate(s1));
                } else if (type == 2) {
                    tvJSelectEnd.setText(DateUtils.formatDate(s1));
                }
            }
        });
        picker.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    /**
     * Given to the photo popup; only the first picked item is used, and its available path goes to
     * compression. Cancelling does nothing.
     */
    private final OnResultCallbackListener<LocalMedia> callback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            imageZips(result.get(0).getAvailablePath());
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Luban skips compressing files under 100 KB and, through the filter, empty paths and GIFs.
     * The file it hands to onSuccess is what gets uploaded.
     */
    public void imageZips(String paths) {
        Luban.with(this)
                .load(paths)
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
                        // Marks the upload as the insurance card so upPhotoResult routes the
                        // returned path to imgurl1 and ivCard1.
                        selectType = 1;
                        MultipartBody.Part body = RequestBodyUtil.filesTopartBodyParts(file, "file");
                        String token = MMKV.defaultMMKV().decodeString("token");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("folderName", "certify");
                        // The result comes back asynchronously in upPhotoResult rather than here.
                        getPresenter().upPhoto(token, body, map, true, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No upload is made, so photoUploaded and imgurl1 keep their previous
                        // values.
                        Toaster.showLong("图片压缩失败，请重新选择");
                    }
                }).launch();

    }

    @Override
    public void onClick(View view) {
        /**
         * 解决点击重复点击问题
         */
        if (ButtonUtils.getInstance().isFastDoubleClick(this, view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_next:
                String etJNums = etJNum.getText().toString();
                String etJCompanys = etJCompany.getText().toString();
                String tvJSelectStarts = tvJSelectStart.getText().toString();
                String tvJSelectEnds = tvJSelectEnd.getText().toString();
                // The photo is checked first, and then the four text values, with a different
                // toast for each failure; the date texts count as empty until a date has been
                // loaded or picked.
                if (photoUploaded) {
                    if (!TextUtils.isEmpty(etJNums) && !TextUtils.isEmpty(etJCompanys) && !TextUtils.isEmpty(tvJSelectStarts) && !TextUtils.isEmpty(tvJSelectEnds)) {
                        String token = MMKV.defaultMMKV().decodeString("token");
                        HashMap<String, String> map = new HashMap<>();
                        // For type "1" the id is sent empty. Otherwise it comes from the record
                        // loaded in init, or is sent empty when no record was loaded.
                        map.put("id", types.equals("1") || data == null ? "" : String.valueOf(data.getId()));
                        map.put("certifyType", types);
                        map.put("insurancePhoto", imgurl1);
                        //保险照片
                        map.put("licensePlate", etJNums);
                        //车牌号
                        map.put("insuranceCompany", etJCompanys);
                        //保险公司
                        map.put("insuranceOn", tvJSelectStarts);
                        //开始日期
                        map.put("insuranceOff", tvJSelectEnds);
                        //结束时间
                        map.put("type", String.valueOf(2));
                        // For types other than "1" this names the two date fields as the fields
                        // being updated; for "1" it is sent empty.
                        map.put("updateFieldList", types.equals("1") ? "" : "insuranceOn,insuranceOff");

                        documentsModel.editAppDriverInsuranceUpdateDTO(this, token, map, false, false, bindToLifecycle(),
                                new ObserverResponseListener() {
                                    @Override
                                    public void onNext(Object o) {
                                        BaseResponse baseResponse = (BaseResponse) o;
                                        if (baseResponse.isOk()) {
                                            Toaster.showLong("提交成功");
                                            // On success the screen closes, so the user returns to
                                            // the previous screen rather than seeing the saved
                                            // form.
                                            finish();
                                        } else {
                                            Toaster.showLong(baseResponse.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                                        // As with the load, 401 errors get no toast.
                                        if (responeThrowable.code != 401) {
                                            Toaster.showLong(responeThrowable.message);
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
            case R.id.sl_card1:
                // Type 5 with the sample image and title sets up the popup for this card; picked
                // media comes back through callback.
                CustomFullScreenPopup popup = new CustomFullScreenPopup(this);
                popup.setImage(R.mipmap.insurance_big);
                popup.setTitle("交强险");
                popup.setCallback(callback);
                popup.setType(5);
                popupView = new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true)
                        .asCustom(popup)
                        .show();
                break;
            case R.id.ll_j_select_start:
                onYearMonthDay(1);
                break;
            case R.id.ll_j_select_end:
                onYearMonthDay(2);
                break;
            case R.id.ll_audit_compulsory_ins:
                // The title holds this text only after a state-2 load, so insuranceState is "1"
                // just for rejected records and "0" otherwise.
                if (tvTitle5.getText().toString().equals("交强险信息录入(驳回)")) {
                    Intent intent = new Intent(UpdateCompulsoryInsuranceActivity.this, AuditActivity.class);
                    intent.putExtra("insuranceState","1");
                    intent.putExtra("auditFalseBean", auditFalseBean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(UpdateCompulsoryInsuranceActivity.this, AuditActivity.class);
                    intent.putExtra("insuranceState","0");
                    intent.putExtra("auditFalseBean", auditFalseBean);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void upPhotoResult(BaseResponse response) {
        // A null response counts as a failed upload and blocks submit until a new upload succeeds.
        if (response == null) {
            if (selectType == 1) {
                photoUploaded = false;
            }
        } else if (response.isOk()) {
            // The payload is the stored path: the raw value goes into imgurl1 for submit, and the
            // base-prefixed URL is used only for display.
            String url = Api.baseFileUrl + response.getData();
            if (selectType == 1) {
                photoUploaded = true;
                imgurl1 = String.valueOf(response.getData());
                GlideUtils.with(this).displayImage(url, ivCard1);
            }
        } else {
            if (selectType == 1) {
                // Clearing the flag here blocks submit even if a photo came from a loaded record,
                // until another upload succeeds.
                photoUploaded = false;
            }
            Toaster.showLong(response.getMsg());
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Gives the presenter this activity's lifecycle binding so its request streams follow the
        // screen's lifecycle.
        return bindToLifecycle();
    }

    /**
     * This screen sends only upPhoto through the presenter, so this callback and the ones below it
     * do nothing.
     */
    @Override
    public void upPhotoListResult(BaseResponse response) {

    }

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
    public void submitResult(BaseResponse<Object> response) {

    }
}
