/*
 * Lets a driver view, fill in and resubmit the ride-hailing operating certificate details: photo,
 * certificate number, issuing body, seat count, car colour, and issue and expiry dates. init wires
 * the views and fetches any existing record, which fills the form and, by its state, locks the
 * form or prepares rejection details. A photo is picked through a full-screen popup, compressed
 * with Luban, then uploaded through the presenter; upPhotoResult stores the returned path and sets
 * hasCarCardPhoto. Submit is allowed only once that flag is set and every text field is non-empty.
 * It then posts the form and closes the screen on success.
 */
package com.galvania.yc.driver.ui.activity.documents;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
import com.galvania.yc.driver.ui.bean.documents.DOnlineHailingBean;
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

public class UpdateCarQualificationActivity extends BaseActivity<AuthContract.View, AuthContract.Presenter> implements View.OnClickListener, AuthContract.View {

    private ShadowLayout slCarCard;
    private ImageView ivCarCard;
    private EditText etCarZNum;
    private EditText etCarJg;
    private EditText etCarWei;
    private EditText etCarColor;
    private LinearLayout llCarSelectStart;
    private TextView tvCarSelectStart;
    private LinearLayout llCarSelectEnd;
    private TextView tvCarSelectEnd;
    private ShadowLayout btnNext;

    private boolean hasCarCardPhoto = false; //标识上传网约车运营证

    private BasePopupView popupView;
    /**
     * Created in init, so the fetch and the submit calls must run after init has set it.
     */
    private DocumentsModel documentsModel;
    /**
     * Certificate type read from the "TYPE" intent extra. It is sent as certifyType on fetch and
     * submit, and the value "1" changes how id and updateFieldList are built.
     */
    private String types;
    /**
     * Record returned by the fetch, or null when the server has none. Its id is reused on submit.
     */
    private DOnlineHailingBean data;
    private int selectType;  //  1 网约车运营证
    /**
     * Path returned by the upload or by the fetched record, without the Api.baseFileUrl prefix.
     * The prefix is added only for display, and the bare path is what gets submitted.
     */
    private String car_imgurl;
    private TextView tvTitle4;
    private LinearLayout llAuditCarQue;
    /**
     * Built only when the fetched state is 2, and stays null otherwise. It is passed unchanged to
     * AuditActivity.
     */
    private AuditFalseBean auditFalseBean;

    @Override
    public AuthContract.Presenter createPresenter() {
        return new AuthPresenter(this);
    }

    @Override
    public AuthContract.View createView() {
        return this;
    }

    /**
     * Hands the activity's lifecycle binding to the presenter, so its requests are tied to this
     * screen's lifecycle.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_update_car_qualification;
    }

    /**
     * Loads the saved certificate with the stored token. On success it fills every field, marks
     * the photo as present and then applies the state. A null state or an empty record leaves the
     * form editable.
     */
    private void getDOnlineHailingCertificate(String f_certifyType) {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> param = new HashMap<>();
        param.put("certifyType", f_certifyType);
        documentsModel.getAppDOnlineHailingCertificateUpdateVO(this, token, param, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse baseResponse = (BaseResponse) o;
                if (baseResponse.isOk()) {
                    // An empty body means no record yet. hasCarCardPhoto then stays false, so the
                    // user must upload a photo before submitting.
                    data = (DOnlineHailingBean) baseResponse.getData();
                    if (data == null) {
                        tvTitle4.setText("网约车资格录入");
                    } else {//网约车运营证
                        car_imgurl = data.getOnlineHailingCertificatePhoto();
                        // The server already holds a photo, so resubmitting without choosing a new
                        // one is allowed.
                        hasCarCardPhoto = true;
                        String imgUrl = Api.baseFileUrl + data.getOnlineHailingCertificatePhoto();
                        GlideUtils.with(UpdateCarQualificationActivity.this).displayImage(imgUrl, ivCarCard);

                        tvCarSelectStart.setText(data.getOnlineHailingCertificateOn());
                        tvCarSelectEnd.setText(data.getOnlineHailingCertificateOff());
                        etCarZNum.setText(String.valueOf(data.getOnlineHailingCertificationNumber()));
                        etCarJg.setText(data.getOnlineHailingCertificateMechanism());
                        etCarWei.setText(data.getSeatsNum() + "");
                        etCarColor.setText(data.getCarColor());

                        // State null keeps the form editable, 0 locks it and 2 keeps it editable
                        // but records the rejection reason. Any other value changes only the
                        // fields filled above.
                        if (data.getState() == null) {
                            tvTitle4.setText("网约车资格录入");
                        } else if (data.getState() == 0) {
                            tvTitle4.setText("网约车资格录入(审核中)");
                            // Clickability is switched off after init's setOnClickListener calls,
                            // which had made these views clickable. This blocks the photo, date
                            // and submit actions while the record is in review.
                            slCarCard.setClickable(false);
                            llCarSelectStart.setClickable(false);
                            llCarSelectEnd.setClickable(false);
                            btnNext.setClickable(false);
                            etCarZNum.setEnabled(false);
                            etCarJg.setEnabled(false);
                            etCarWei.setEnabled(false);
                            etCarColor.setEnabled(false);
                        } else if (data.getState() == 2) {
                            tvTitle4.setText("网约车资格录入(驳回)");
                            auditFalseBean = new AuditFalseBean();
                            // A missing reason shows as the placeholder text and a missing photo
                            // as an empty string, so AuditActivity never receives null for these
                            // two fields.
                            auditFalseBean.setReason(data.getReason() == null ? "无" : data.getReason());
                            auditFalseBean.setContentPhoto(data.getContentPhoto() == null ? "" : data.getContentPhoto());
                        }
                    }

                } else {
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                // A 401 is not toasted here. Every other error message is shown to the user.
                if (throwable.code != 401) {
                    Toaster.showLong(throwable.message);
                }
            }
        });
    }


    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        documentsModel = new DocumentsModel();
        tvTitle4 = findViewById(R.id.tv_title4);
        slCarCard = findViewById(R.id.sl_car_card);
        ivCarCard = findViewById(R.id.iv_car_card);
        etCarZNum = findViewById(R.id.et_car_z_num);
        etCarJg = findViewById(R.id.et_car_jg);
        etCarWei = findViewById(R.id.et_car_wei);
        etCarColor = findViewById(R.id.et_car_color);
        llCarSelectStart = findViewById(R.id.ll_car_select_start);
        tvCarSelectStart = findViewById(R.id.tv_car_select_start);
        llCarSelectEnd = findViewById(R.id.ll_car_select_end);
        tvCarSelectEnd = findViewById(R.id.tv_car_select_end);
        btnNext = findViewById(R.id.btn_next);

        slCarCard.setOnClickListener(this);
        llCarSelectStart.setOnClickListener(this);
        llCarSelectEnd.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        llAuditCarQue = findViewById(R.id.ll_audit_car_que);
        llAuditCarQue.setOnClickListener(this);
        types = getIntent().getStringExtra("TYPE");
        //网约车资质认证信息获取
        getDOnlineHailingCertificate(types);
    }

    /**
     * Opens a year-month-day wheel picker. type 1 writes the result to the issue-date text and
     * type 2 to the expiry-date text; any other value writes nothing.
     */
    private void onYearMonthDay(int type) {
        Calendar now = Calendar.getInstance();
        DatePicker picker = new DatePicker(this);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        // 年月日模式
        wheelLayout.setDateMode(0);
        wheelLayout.setDateFormatter(new MyUnitDateFormatter());
        // Selectable range runs from 1 January 1920 to 31 December ten years after the current
        // year. In 2025 that ends on 31 December 2035, which allows expiry dates in the future.
        wheelLayout.setRange(DateEntity.target(1920, 1, 1), DateEntity.target(now.get(Calendar.YEAR) + 10, 12, 31));
        // Opens on today's date rather than on the date already shown in the field.
        wheelLayout.setDefaultValue(DateEntity.today());

        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                String smonth;
                // Month and day are zero-padded to two digits, so year 2024, month 3, day 7
                // becomes "20240307" before DateUtils.formatDate gets it.
                if (month < 10) {
                    smonth = "0" + String.valueOf(month);
                } else {
                    smonth = String.valueOf(month);
                }
                String sday;
                if (day < 10) {
                    sday = "0" + String.valueOf(day);
                } else {
                    sday = String.valueOf(day);
                }
                String selectDate = String.valueOf(year) + smonth + sday;
                if (type == 1) {
                    tvCarSelectStart.setText(DateUtils.formatDate(selectDate));
                } else if (type == 2) {
                    tvCarSelectEnd.setText(DateUtils.formatDate(selectDate));
                }
            }
        });
        Window window = picker.getWindow();
        //noinspection ConstantConditions
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Keeps the wheels from resetting when a linked wheel changes.
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    @Override
    public void onClick(View v) {
        if (ButtonUtils.getInstance().isFastDoubleClick(UpdateCarQualificationActivity.this, v.getId())) {
            return;
        }

        switch (v.getId()) {
            case R.id.sl_car_card: //网约车运营证
                // Full-screen guide popup with a sample image and title. Its type 4 and the shared
                // callback route the chosen image back into imageZips.
                CustomFullScreenPopup carPopup = new CustomFullScreenPopup(this);
                carPopup.setImage(R.mipmap.carcard_big);
                carPopup.setTitle("本人网约车运营证");
                carPopup.setCallback(callback);
                carPopup.setType(4);
                // isDestroyOnDismiss frees the popup when it closes, so each tap builds a fresh
                // one.
                popupView = new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true)
                        .asCustom(carPopup)
                        .show();
                break;
            case R.id.ll_car_select_start:
                onYearMonthDay(1);
                break;
            case R.id.ll_car_select_end:
                onYearMonthDay(2);
                break;
            case R.id.btn_next:
                String carNum = etCarZNum.getText().toString();   //网约车运营证号
                String companyName = etCarJg.getText().toString();   //发证机构
                String carWei = etCarWei.getText().toString();//核定载客
                String carColor = etCarColor.getText().toString();
                String startTime = tvCarSelectStart.getText().toString();//发证日期
                String endTime = tvCarSelectEnd.getText().toString();   //有效期

                // Checks the photo flag before the text fields, so a missing photo gets its own
                // message even when the fields are also empty.
                if (hasCarCardPhoto) {
                    if (TextUtils.isEmpty(carNum) || TextUtils.isEmpty(companyName) || TextUtils.isEmpty(carWei)
                            || TextUtils.isEmpty(carColor) || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                        Toaster.showLong("请补充录入网约车照片信息");
                    } else {
                        // Fields go to the server exactly as typed, with no trimming or format
                        // checks. Only emptiness is validated.
                        String token = MMKV.defaultMMKV().decodeString("token");
                        HashMap<String, String> param = new HashMap<>();
                        param.put("certifyType", types);
                        // For type "1" the id is sent empty. Any other type reads data's id when
                        // the fetch returned a record, and sends it empty otherwise.
                        param.put("id", types.equals("1") || data == null ? "" : String.valueOf(data.getId()));
                        // Always sent as an empty string. This screen never collects a first issue
                        // date.
                        param.put("onlineHailingCertificateFirstOn", "");
                        param.put("onlineHailingCertificateMechanism", companyName); //发证机构
                        param.put("onlineHailingCertificateOn", startTime);  //发证日期
                        param.put("onlineHailingCertificateOff", endTime);  //有效期
                        // Sends the stored relative path. It came from either the fetched record
                        // or the last successful upload.
                        param.put("onlineHailingCertificatePhoto", car_imgurl);
                        param.put("onlineHailingCertificationNumber", carNum);
                        param.put("carColor", carColor);
                        param.put("seatsNum", carWei);
                        // Types other than "1" name the two date fields as the ones being updated.
                        // Type "1" sends an empty list.
                        param.put("updateFieldList", !types.equals("1") ? "onlineHailingCertificateOn,onlineHailingCertificateOff" : "");

                        documentsModel.editAppDOnlineHailingCertificateUpdate(this, token, param, false, false, bindToLifecycle(), new ObserverResponseListener() {
                            @Override
                            public void onNext(Object o) {
                                BaseResponse baseResponse = (BaseResponse) o;
                                if (baseResponse.isOk()) {
                                    Toaster.showLong("提交成功！");
                                    // Closes only after a successful response. On a server error
                                    // the toast shows and the form stays open for another try.
                                    UpdateCarQualificationActivity.this.finish();
                                } else {
                                    Toaster.showLong(baseResponse.getMsg());
                                }
                            }

                            @Override
                            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                                if (throwable.code != 401) {
                                    Toaster.showLong(throwable.message);
                                }
                            }
                        });
                    }
                } else {
                    Toaster.showLong("请录入完整的网约车照片");
                }
                break;
            case R.id.ll_audit_car_que:    //审核详情
                // Chooses the AuditActivity mode by comparing the title with the rejected-state
                // text set in the fetch callback. That title is the only place the fetched state
                // is remembered.
                if (tvTitle4.getText().toString().equals("网约车资格录入(驳回)")) {
                    Intent intent = new Intent(UpdateCarQualificationActivity.this, AuditActivity.class);
                    // insuranceState "1" means rejected, and auditFalseBean carries the reason. In
                    // every other case "0" is sent, and auditFalseBean is usually null.
                    intent.putExtra("insuranceState", "1");
                    intent.putExtra("auditFalseBean", auditFalseBean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(UpdateCarQualificationActivity.this, AuditActivity.class);
                    intent.putExtra("insuranceState", "0");
                    intent.putExtra("auditFalseBean", auditFalseBean);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picker result handler shared with the photo popup. Only the first selected item is used, and
     * cancelling does nothing.
     */
    private final OnResultCallbackListener<LocalMedia> callback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            LocalMedia media = result.get(0);
            // getAvailablePath gives the usable local path for the selection, which Luban then
            // reads.
            String availablePath = media.getAvailablePath();
            imageZips(availablePath);
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Compresses the chosen image, then uploads it to the "certify" folder through the presenter.
     * The result arrives asynchronously in upPhotoResult.
     */
    public void imageZips(String path) {
        //压缩图片
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returning false for empty paths and for .gif files tells Luban not to
                        // compress them.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Set just before the upload starts so upPhotoResult knows the response
                        // belongs to the operating-certificate photo. 1 is the only value this
                        // screen assigns.
                        selectType = 1;
                        MultipartBody.Part filebody = RequestBodyUtil.filesTopartBodyParts(file, "file");
                        String access_token = MMKV.defaultMMKV().decodeString("token");
                        HashMap<String, String> param = new HashMap<>();
                        param.put("folderName", "certify");// certify 资质
                        // Uses the presenter's upload rather than documentsModel. The response
                        // therefore comes back through the AuthContract.View callback, not through
                        // an inline listener.
                        getPresenter().upPhoto(access_token, filebody, param, true, false);
                    }

                    // On a compression error nothing is uploaded, hasCarCardPhoto keeps its
                    // previous value and a message is shown.
                    @Override
                    public void onError(Throwable e) {
                        Toaster.showLong("图片压缩失败，请重新选择");
                    }
                }).launch();
    }


    /**
     * Empty, so any result the presenter sends here is ignored.
     */
    @Override
    public void submitResult(BaseResponse<Object> baseResponse) {

    }

    @Override
    public void upPhotoResult(BaseResponse baseResponse) {
        if (baseResponse == null) {
            if (selectType == 1) {
                // A null response clears the flag even if a photo was loaded earlier, so submit is
                // blocked until a new upload succeeds.
                hasCarCardPhoto = false;
            }
        } else if (baseResponse.isOk()) {
            // baseResponse.getData() holds the relative path. It is prefixed here only to load the
            // image, while car_imgurl keeps the bare value for submit.
            String imgUrl = Api.baseFileUrl + baseResponse.getData();
            if (selectType == 1) {
                hasCarCardPhoto = true;
                car_imgurl = String.valueOf(baseResponse.getData());
                GlideUtils.with(UpdateCarQualificationActivity.this).displayImage(imgUrl, ivCarCard);
            }

        } else {
            if (selectType == 1) {
                // A failed upload also drops any previously accepted photo, not just the new one.
                hasCarCardPhoto = false;
            }
            Toaster.showLong(baseResponse.getMsg());
        }
    }

    @Override
    public void upPhotoListResult(BaseResponse baseResponse) {

    }

    @Override
    public void carInsureInsertResult(BaseResponse<Object> baseResponse) {

    }

    @Override
    public void carCertifyResult(BaseResponse<Object> baseResponse) {

    }

    @Override
    public void getReceiveRewardResult(BaseResponse baseResponse) {

    }
}
