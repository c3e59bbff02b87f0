/*
 * Collects three insurance records for a car-change application (compulsory traffic insurance,
 * carrier liability insurance and commercial insurance), each with a plate number, insurer, start
 * and end date and a photo. It then submits them together with vehicle fields handed over from the
 * previous screen. On start, init asks the server for the current application; the reply prefills
 * the form and locks it when its state is 0. Tapping a photo slot opens a full-screen popup whose
 * picker result is compressed with Luban and uploaded through the presenter. upPhotoResult then
 * stores the returned path and marks that slot done, using selectType to know which slot the
 * upload belongs to. The next button checks the three photo flags, the twelve text fields and the
 * plate numbers before sending everything through editAppCarChangeCertify.
 */
package com.galvania.yc.driver.ui.activity.documents;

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
import com.galvania.yc.driver.model.AuthModel;
import com.galvania.yc.driver.model.DocumentsModel;
import com.galvania.yc.driver.presenter.AuthPresenter;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.bean.documents.CarInfoBean;
import com.galvania.yc.driver.ui.bean.documents.ReplaceCarInfoBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.GlideUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.MyUnitDateFormatter;
import com.galvania.yc.driver.utils.RequestBodyUtil;
import com.galvania.yc.driver.utils.SpeechUtil.DateUtils;
import com.galvania.yc.driver.utils.Utils;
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
 * Acts both as the screen and as the AuthContract view, so presenter results for photo uploads
 * come back into upPhotoResult on this same instance.
 */
public class ReplaceInsuranceinfoActivity extends BaseActivity<AuthContract.View, AuthContract.Presenter>
        implements View.OnClickListener, AuthContract.View {

    private AuthModel authModel;
    private ShadowLayout btnNext;
    /**
     * Each popup field holds the last popup shown for its slot; it is reassigned on every tap
     * because each popup is built fresh.
     */
    private BasePopupView popupView;
    private BasePopupView popupView2;
    private BasePopupView popupView3;
    private DocumentsModel documentsModel;
    /**
     * Vehicle data carried in from the previous step under the intent key "ReplaceCar"; its fields
     * are copied into the submit map, and when it is null the next button validates but sends
     * nothing.
     */
    private ReplaceCarInfoBean replaceCarInfoBean;
    private EditText etJNum;
    private EditText etJCompany;
    private EditText etRNum;
    private EditText etRCompany;
    private EditText etSNum;
    private EditText etSCompany;
    private LinearLayout llJSelectStart;
    private TextView tvJSelectStart;
    private LinearLayout llJSelectEnd;
    private TextView tvJSelectEnd;
    private LinearLayout llRSelectStart;
    private TextView tvRSelectStart;
    private LinearLayout llRSelectEnd;
    private TextView tvRSelectEnd;
    private LinearLayout llSSelectStart;
    private TextView tvSSelectStart;
    private LinearLayout llSSelectEnd;
    private TextView tvSSelectEnd;
    private ShadowLayout slCard1;
    private ImageView ivCard1;
    private ShadowLayout slCard2;
    private ImageView ivCard2;
    private ShadowLayout slCard3;
    private ImageView ivCard3;
    private TextView tv_next;
    /**
     * Each flag becomes true either from the server prefill or from a successful upload, and false
     * again when an upload for that slot fails; the next button refuses to submit unless all three
     * are true.
     */
    private boolean card1Uploaded = false;  // 标记第一张卡
    private boolean card2Uploaded = false;  // 标记第二张卡
    private boolean card3Uploaded = false;  // 标记第三张卡
    /**
     * Server-relative photo paths exactly as the server returned them; these are what the submit
     * map sends, while image display prepends Api.baseFileUrl.
     */
    private String imgurl1;
    private String imgurl2;
    private String imgurl3;
    /**
     * Slot number 1, 2 or 3 of the upload in flight; written in the compression success callback
     * just before upPhoto and read back in upPhotoResult to route the reply to the right card.
     */
    private int selectType;

    /**
     * The presenter is built with this activity as its view, which is how getPresenter().upPhoto
     * reports back through upPhotoResult.
     */
    @Override
    public AuthContract.Presenter createPresenter() {
        return new AuthPresenter(this);
    }

    /**
     * Only delegates, so the server status is loaded once from init and not refreshed when the
     * screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the login token from MMKV under "token" and requests the existing car-change record;
     * the reply both prefills every field and, for state 0, freezes the form.
     */
    private void getReplaceCarStatus() {
        String token = MMKV.defaultMMKV().decodeString("token");
        //从后台拿换车信息
        documentsModel.getAppCarChangeCertifyVO(this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object t) {
                // The listener delivers an untyped Object, so the reply is cast to the expected
                // wrapper before use.
                BaseResponse<CarInfoBean> response = (BaseResponse<CarInfoBean>) t;
                if (response.isOk() && response.getData() != null) {
                    // Only state 0 locks the inputs and the next button; any other state still
                    // prefills the form but leaves it editable so the user can resubmit.
                    if (response.getData().getState() == 0) {
                        //待审核，锁定按钮，禁止编辑
                        etJNum.setEnabled(false);
                        etJCompany.setEnabled(false);
                        etRNum.setEnabled(false);
                        etRCompany.setEnabled(false);
                        etSNum.setEnabled(false);
                        etSCompany.setEnabled(false);
                        llJSelectStart.setEnabled(false);
                        llJSelectEnd.setClickable(false);
                        llRSelectStart.setClickable(false);
                        llRSelectEnd.setClickable(false);
                        llSSelectStart.setClickable(false);
                        llSSelectEnd.setClickable(false);
                        tv_next.setText("审核中");
                        btnNext.setClickable(false);
                    }
                    //填充数据
                    etJNum.setText(response.getData().getCompulsoryLicensePlate());
                    etJCompany.setText(response.getData().getCompulsoryTrafficInsuranceCompany());
                    tvJSelectStart.setText(response.getData().getCompulsoryTrafficInsuranceOn());
                    tvJSelectEnd.setText(response.getData().getCompulsoryTrafficInsuranceOff());
                    etRNum.setText(response.getData().getLiabilityLicensePlate());
                    etRCompany.setText(response.getData().getLiabilityInsuranceCompany());
                    tvRSelectStart.setText(response.getData().getLiabilityInsuranceOn());
                    tvRSelectEnd.setText(response.getData().getLiabilityInsuranceOff());
                    etSNum.setText(response.getData().getCommericalLicensePlate());
                    etSCompany.setText(response.getData().getCommericalInsuranceCompany());
                    tvSSelectStart.setText(response.getData().getCommericalInsuranceOn());
                    tvSSelectEnd.setText(response.getData().getCommericalInsuranceOff());
                    // The raw paths are kept so a resubmission without new photos still sends the
                    // server's existing files.
                    imgurl1 = response.getData().getCompulsoryTrafficInsurancePhoto();
                    imgurl2 = response.getData().getLiabilityInsurancePhoto();
                    imgurl3 = response.getData().getCommericalInsurancePhoto();
                    //已认证标记为true
                    card1Uploaded = true;
                    card2Uploaded = true;
                    card3Uploaded = true;
                    // Display URLs are the file base URL followed by the stored path; the same
                    // joining is done in upPhotoResult for freshly uploaded images.
                    String url1 = Api.baseFileUrl + response.getData().getCompulsoryTrafficInsurancePhoto();
                    String url2 = Api.baseFileUrl + response.getData().getLiabilityInsurancePhoto();
                    String url3 = Api.baseFileUrl + response.getData().getCommericalInsurancePhoto();
                    GlideUtils.with(ReplaceInsuranceinfoActivity.this).displayImage(url1, ivCard1);
                    GlideUtils.with(ReplaceInsuranceinfoActivity.this).displayImage(url2, ivCard2);
                    GlideUtils.with(ReplaceInsuranceinfoActivity.this).displayImage(url3, ivCard3);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // Errors with code 401 show no toast; every other failure shows the message
                // carried in the exception.
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
            }
        });

    }

    /**
     * Runs the setup in order: read the intent bean, create the model, start the status request,
     * then look up the views and attach this activity as click listener to the six date rows,
     * three photo slots and the next button.
     */
    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        replaceCarInfoBean = (ReplaceCarInfoBean) getIntent().getSerializableExtra("ReplaceCar");
        documentsModel = new DocumentsModel();
        //从后台拿状态
        getReplaceCarStatus();
        TextView tvTitle5 = findViewById(R.id.tv_title5);
        slCard1 = findViewById(R.id.sl_card1);
        ivCard1 = findViewById(R.id.iv_card1);
        slCard2 = findViewById(R.id.sl_card2);
        ivCard2 = findViewById(R.id.iv_card2);
        slCard3 = findViewById(R.id.sl_card3);
        ivCard3 = findViewById(R.id.iv_card3);
        etJNum = findViewById(R.id.et_j_num);
        etJCompany = findViewById(R.id.et_j_company);
        llJSelectStart = findViewById(R.id.ll_j_select_start);
        tvJSelectStart = findViewById(R.id.tv_j_select_start);
        llJSelectEnd = findViewById(R.id.ll_j_select_end);
        tvJSelectEnd = findViewById(R.id.tv_j_select_end);
        etRNum = findViewById(R.id.et_r_num);
        etRCompany = findViewById(R.id.et_r_company);
        llRSelectStart = findViewById(R.id.ll_r_select_start);
        tvRSelectStart = findViewById(R.id.tv_r_select_start);
        llRSelectEnd = findViewById(R.id.ll_r_select_end);
        tvRSelectEnd = findViewById(R.id.tv_r_select_end);
        etSNum = findViewById(R.id.et_s_num);
        etSCompany = findViewById(R.id.et_s_company);
        llSSelectStart = findViewById(R.id.ll_s_select_start);
        tvSSelectStart = findViewById(R.id.tv_s_select_start);
        llSSelectEnd = findViewById(R.id.ll_s_select_end);
        tvSSelectEnd = findViewById(R.id.tv_s_select_end);
        btnNext = findViewById(R.id.btn_next);
        tv_next = findViewById(R.id.tv_next);
        llJSelectStart.setOnClickListener(this);
        llJSelectEnd.setOnClickListener(this);
        llRSelectStart.setOnClickListener(this);
        llRSelectEnd.setOnClickListener(this);
        llSSelectStart.setOnClickListener(this);
        llSSelectEnd.setOnClickListener(this);
        slCard1.setOnClickListener(this);
        slCard2.setOnClickListener(this);
        slCard3.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within the guard's window are dropped, which keeps a
        // second popup, picker or submit request from opening on a double tap.
        if (ButtonUtils.getInstance().isFastDoubleClick(ReplaceInsuranceinfoActivity.this, v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.sl_card1:
                // Each photo slot builds its own popup with its own sample image, title and picker
                // callback; the callback decides which slot number the picked image is uploaded
                // for.
                CustomFullScreenPopup mPopupView = new CustomFullScreenPopup(this);
                mPopupView.setImage(R.mipmap.insurance_big);
                mPopupView.setTitle("交强险");
                mPopupView.setCallback(callback);
                mPopupView.setType(5);
                // The shown popup is kept in popupView; because it is destroyed on dismiss, the
                // next tap always builds a new one.
                popupView = new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asCustom(mPopupView)
                        .show();
                break;
            case R.id.sl_card2:
                CustomFullScreenPopup mPopupView2 = new CustomFullScreenPopup(this);
                mPopupView2.setImage(R.mipmap.insurance1_big);
                mPopupView2.setTitle("承运人责任险");
                mPopupView2.setCallback(callback2);
                mPopupView2.setType(5);
                popupView2 = new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asCustom(mPopupView2)
                        .show();
                break;
            case R.id.sl_card3:
                CustomFullScreenPopup mPopupView3 = new CustomFullScreenPopup(this);
                mPopupView3.setImage(R.mipmap.insurance2_big);
                mPopupView3.setTitle("商业险");
                mPopupView3.setCallback(callback3);
                mPopupView3.setType(5);
                popupView3 = new XPopup.Builder(this)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asCustom(mPopupView3)
                        .show();
                break;
            // The six date rows map to picker codes: compulsory start and end are 1 and 2,
            // liability 3 and 4, commercial 5 and 6; onYearMonthDay uses the code to pick the
            // target text view.
            case R.id.ll_j_select_start:
                onYearMonthDay(1);
                break;
            case R.id.ll_j_select_end:
                onYearMonthDay(2);
                break;
            case R.id.ll_r_select_start:
                onYearMonthDay(3);
                break;
            case R.id.ll_r_select_end:
                onYearMonthDay(4);
                break;
            case R.id.ll_s_select_start:
                onYearMonthDay(5);
                break;
            case R.id.ll_s_select_end:
                onYearMonthDay(6);
                break;
            // Reads all twelve text values first, then validates in a fixed order; the first
            // failed check shows its own toast and stops the submission.
            case R.id.btn_next:
                String etJNumstring = etJNum.getText().toString();
                String etJCompanystring = etJCompany.getText().toString();
                String tvJSelectStartstring = tvJSelectStart.getText().toString();
                String tvJSelectEndstring = tvJSelectEnd.getText().toString();
                String etRNumstring = etRNum.getText().toString();
                String etRCompanystring = etRCompany.getText().toString();
                String tvRSelectStartstring = tvRSelectStart.getText().toString();
                String tvRSelectEndstring = tvRSelectEnd.getText().toString();
                String etSNumstring = etSNum.getText().toString();
                String etSCompanystring = etSCompany.getText().toString();
                String tvSSelectStartstring = tvSSelectStart.getText().toString();
                String tvSSelectEndstring = tvSSelectEnd.getText().toString();

                // 增加对图片上传状态的检查
                if (!card1Uploaded || !card2Uploaded || !card3Uploaded) {
                    Toaster.showLong("请录入完整的保险照片");
                    return;
                }

                // Any one of the twelve values being empty, including an unpicked date, gives the
                // same single message.
                if (TextUtils.isEmpty(etJNumstring) ||
                        TextUtils.isEmpty(etJCompanystring) ||
                        TextUtils.isEmpty(tvJSelectStartstring) ||
                        TextUtils.isEmpty(tvJSelectEndstring) ||
                        TextUtils.isEmpty(etRNumstring) ||
                        TextUtils.isEmpty(etRCompanystring) ||
                        TextUtils.isEmpty(tvRSelectStartstring) ||
                        TextUtils.isEmpty(tvRSelectEndstring) ||
                        TextUtils.isEmpty(etSNumstring) ||
                        TextUtils.isEmpty(etSCompanystring) ||
                        TextUtils.isEmpty(tvSSelectStartstring) ||
                        TextUtils.isEmpty(tvSSelectEndstring)) {
                    Toaster.showLong("请补充录入保险照片信息");
                    return;
                }
                // Each plate number is checked with Utils.isValid in the order compulsory,
                // liability, commercial, so only the first invalid one is reported.
                if (!Utils.isValid(etJNumstring)) {
                    Toaster.showLong("请输入正确的交强险下的车牌号");
                    return;
                }
                if (!Utils.isValid(etRNumstring)) {
                    Toaster.showLong("请输入正确的责任险下的车牌号");
                    return;
                }
                if (!Utils.isValid(etSNumstring)) {
                    Toaster.showLong("请输入正确的商业险下的车牌号");
                    return;
                }
                // Without the intent bean nothing is sent and no message appears.
                if (null != replaceCarInfoBean) {
                    String token = MMKV.defaultMMKV().decodeString("token");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("drivingPermitPhoto", replaceCarInfoBean.getDrivingPermitPhoto());
                    map.put("drivingPermitDeputyPage", replaceCarInfoBean.getDrivingPermitDeputyPage());
                    map.put("carPhoto", replaceCarInfoBean.getCarPhoto());
                    map.put("drivingLicenseRegistrationTime", replaceCarInfoBean.getDrivingLicenseRegistrationTime());
                    map.put("drivingLicenseIssuanceTime", replaceCarInfoBean.getDrivingLicenseIssuanceTime());
                    map.put("licensePlate", replaceCarInfoBean.getLicensePlate());
                    map.put("vehicleType", replaceCarInfoBean.getVehicleType());
                    map.put("ownerName", replaceCarInfoBean.getOwnerName());
                    map.put("vehicleBrand", replaceCarInfoBean.getVehicleBrand());
                    map.put("useNature", replaceCarInfoBean.getUseNature());
                    map.put("vehicleIdentificationNumber", replaceCarInfoBean.getVehicleIdentificationNumber());
                    map.put("engineNumber", replaceCarInfoBean.getEngineNumber());
                    map.put("onlineHailingCertificatePhoto", replaceCarInfoBean.getOnlineHailingCertificatePhoto());
                    map.put("onlineHailingCertificationNumber", replaceCarInfoBean.getOnlineHailingCertificationNumber());
                    map.put("onlineHailingCertificateMechanism", replaceCarInfoBean.getOnlineHailingCertificateMechanism());
                    // Seat count is the only numeric bean field and is turned into text because
                    // the request map holds strings only.
                    map.put("seatsNum", String.valueOf(replaceCarInfoBean.getSeatsNum()));
                    map.put("carColor", replaceCarInfoBean.getCarColor());
                    map.put("onlineHailingCertificateFistOn", replaceCarInfoBean.getOnlineHailingCertificateFistOn());
                    map.put("onlineHailingCertificateOn", replaceCarInfoBean.getOnlineHailingCertificateOn());
                    map.put("onlineHailingCertificateOff", replaceCarInfoBean.getOnlineHailingCertificateOff());
                    // Photo entries use the stored relative paths, which come either from the
                    // prefill or from the latest successful upload.
                    map.put("compulsoryTrafficInsurancePhoto", imgurl1);
                    map.put("compulsoryLicensePlate", etJNumstring);
                    map.put("compulsoryTrafficInsuranceCompany", etJCompanystring);
                    map.put("compulsoryTrafficInsuranceOff", tvJSelectEndstring);
                    map.put("compulsoryTrafficInsuranceOn", tvJSelectStartstring);
                    map.put("liabilityInsurancePhoto", imgurl2);
                    map.put("liabilityLicensePlate", etRNumstring);
                    map.put("liabilityInsuranceCompany", etRCompanystring);
                    map.put("liabilityInsuranceOn", tvRSelectStartstring);
                    map.put("liabilityInsuranceOff", tvRSelectEndstring);
                    map.put("commericalInsurancePhoto", imgurl3);
                    map.put("commericalLicensePlate", etSNumstring);
                    map.put("commericalInsuranceCompany", etSCompanystring);
                    map.put("commericalInsuranceOn", tvSSelectStartstring);
                    map.put("commericalInsuranceOff", tvSSelectEndstring);
                    // The id is sent as an empty string on every submission.
                    map.put("id", "");
                    // On success the button is disabled and relabelled with the same under-review
                    // text and background used for a pending record; on a non-ok reply the server
                    // message is shown and the form stays editable.
                    documentsModel.editAppCarChangeCertify(this, token, map, false, false, bindToLifecycle(), new ObserverResponseListener() {
                        @Override
                        public void onNext(Object t) {
                            BaseResponse<Object> response = (BaseResponse<Object>) t;
                            if (response.isOk()) {
                                Toaster.showLong("提交成功！");
                                tv_next.setBackgroundResource(R.drawable.no_appeal);
                                tv_next.setText("审核中");
                                btnNext.setClickable(false);
                            } else {
                                Toaster.showLong(response.getMsg());
                            }
                        }

                        @Override
                        public void onError(ExceptionHandle.ResponeThrowable e) {
                            if (e.code != 401) {
                                Toaster.showLong(e.message);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Picker result handler for the compulsory slot; it takes the first picked item's usable path
     * and compresses it as slot 1.
     */
    private final OnResultCallbackListener<LocalMedia> callback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            imageZips(result.get(0).getAvailablePath(), 1);
        }

        @Override
        public void onCancel() {
            // 取消
        }
    };

    /**
     * Same as the first handler, but the image is uploaded as slot 2, the liability photo.
     */
    private final OnResultCallbackListener<LocalMedia> callback2 = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            imageZips(result.get(0).getAvailablePath(), 2);
        }

        @Override
        public void onCancel() {
            // 取消
        }
    };

    /**
     * Same as the first handler, but the image is uploaded as slot 3, the commercial photo.
     */
    private final OnResultCallbackListener<LocalMedia> callback3 = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            imageZips(result.get(0).getAvailablePath(), 3);
        }

        @Override
        public void onCancel() {
            // 取消
        }
    };

    /**
     * Compresses the picked image with Luban and, on success, uploads the result for the slot
     * given by code; ignoreBy(100) leaves files of 100 KB or less uncompressed.
     */
    public void imageZips(String path, int code) {
        Luban.with(this).load(path).ignoreBy(100).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // Returning false excludes empty paths and GIF files from compression, so Luban
                // hands those back unchanged.
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                // 压缩开始前调用，可以在方法内启动 loading UI
            }

            @Override
            public void onSuccess(File file) {
                // 压缩成功后调用，返回压缩后的图片文件
                if (code == 1) {
                    // selectType must be set before the upload starts, because upPhotoResult has
                    // no other way to know which card the reply belongs to.
                    selectType = 1;
                    MultipartBody.Part filesTopartBody = RequestBodyUtil.filesTopartBodyParts(file, "file");
                    String token = MMKV.defaultMMKV().decodeString("token");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("folderName", "certify");
                    getPresenter().upPhoto(token, filesTopartBody, map, true, false);
                } else if (code == 2) {
                    selectType = 2;
                    MultipartBody.Part filesTopartBody = RequestBodyUtil.filesTopartBodyParts(file, "file");
                    String token = MMKV.defaultMMKV().decodeString("token");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("folderName", "certify");
                    getPresenter().upPhoto(token, filesTopartBody, map, true, false);
                } else if (code == 3) {
                    selectType = 3;
                    MultipartBody.Part filesTopartBody = RequestBodyUtil.filesTopartBodyParts(file, "file");
                    String token = MMKV.defaultMMKV().decodeString("token");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("folderName", "certify");
                    getPresenter().upPhoto(token, filesTopartBody, map, true, false);
                }
            }

            // A compression failure only shows a toast; the slot's flag and stored path stay as
            // they were, so an earlier upload or prefill still counts.
            @Override
            public void onError(Throwable e) {
                // 当压缩过程出现问题时调用
                Toaster.showLong("图片压缩失败，请重新选择");
            }
        }).launch();
    }

    /**
     * Opens a year-month-day wheel picker and writes the chosen date into one of the six date
     * views chosen by type.
     */
    private void onYearMonthDay(int type) {
        Calendar calendar = Calendar.getInstance();
        DatePicker picker = new DatePicker(this);
        DateWheelLayout wheelLayout = picker.getWheelLayout();

        wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY);
        wheelLayout.setDateFormatter(new MyUnitDateFormatter());
        // The selectable range runs from 1 January 1920 to 31 December ten years after the current
        // year; for a current year of 2025 that is 2035-12-31.
        wheelLayout.setRange(DateEntity.target(1920, 1, 1), DateEntity.target(calendar.get(Calendar.YEAR) + 10, 12, 31));
        wheelLayout.setDefaultValue(DateEntity.today());

        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // Month and day are zero-padded so the joined string is always eight digits;
                // picking year 2024, month 3, day 7 gives "20240307", which DateUtils.formatDate
                // turns into the displayed text.
                String monthStr = month < 10 ? "0" + String.valueOf(month) : String.valueOf(month);
                String dayStr = day < 10 ? "0" + String.valueOf(day) : String.valueOf(day);
                String dateStr = String.valueOf(year) + monthStr + dayStr;
                // 处理选择的日期
                if (type == 1) {
                    tvJSelectStart.setText(DateUtils.formatDate(dateStr));
                } else if (type == 2) {
                    tvJSelectEnd.setText(DateUtils.formatDate(dateStr));
                } else if (type == 3) {
                    tvRSelectStart.setText(DateUtils.formatDate(dateStr));
                } else if (type == 4) {
                    tvRSelectEnd.setText(DateUtils.formatDate(dateStr));
                } else if (type == 5) {
                    tvSSelectStart.setText(DateUtils.formatDate(dateStr));
                } else if (type == 6) {
                    tvSSelectEnd.setText(DateUtils.formatDate(dateStr));
                }
            }
        });
        picker.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        //联动时不重置其他滚轮的位置
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every view id looked up in init.
        return R.layout.activity_replace_insuranceinfo;
    }

    @Override
    public AuthContract.View createView() {
        return this;
    }

    /**
     * Lets the presenter tie its requests to this activity's lifecycle through the same
     * transformer the model calls use.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    /**
     * Routes an upload reply to the card named by selectType. A null reply clears that slot's
     * flag. An ok reply stores the returned path, marks the slot done and shows the image. A
     * failed reply clears the flag and shows the server message.
     */
    @Override
    public void upPhotoResult(BaseResponse response) {
        if (response == null) {
            // 根据不同的图片类型更新对应的标记
            if (selectType == 1) {
                // Clearing the flag here also discards a prefilled photo for this slot, so the
                // user must upload again before the next button will submit.
                card1Uploaded = false;
            } else if (selectType == 2) {
                card2Uploaded = false;
            } else if (selectType == 3) {
                card3Uploaded = false;
            }
        } else {
            if (response.isOk()) {
                // The reply data is the stored file path; it is joined to the base URL only for
                // display.
                String imgurl = Api.baseFileUrl + response.getData();

                // 根据不同的图片类型更新对应的标记和图片
                if (selectType == 1) {
                    card1Uploaded = true;
                    // String.valueOf stores the reply data as text, and this is the value later
                    // sent in the submit map.
                    imgurl1 = String.valueOf(response.getData());
                    GlideUtils.with(this).displayImage(imgurl, ivCard1);
                } else if (selectType == 2) {
                    card2Uploaded = true;
                    imgurl2 = String.valueOf(response.getData());
                    GlideUtils.with(this).displayImage(imgurl, ivCard2);
                } else if (selectType == 3) {
                    card3Uploaded = true;
                    imgurl3 = String.valueOf(response.getData());
                    GlideUtils.with(this).displayImage(imgurl, ivCard3);
                }
            } else {
                // 根据不同的图片类型更新对应的标记
                if (selectType == 1) {
                    card1Uploaded = false;
                } else if (selectType == 2) {
                    card2Uploaded = false;
                } else if (selectType == 3) {
                    card3Uploaded = false;
                }
                Toaster.showLong(response.getMsg());
            }
        }
    }

    /**
     * This and the following empty callbacks are needed to satisfy AuthContract.View; this screen
     * only uses the single-photo upload reply.
     */
    @Override
    public void upPhotoListResult(BaseResponse response) {

    }

    @Override
    public void getReceiveRewardResult(BaseResponse response) {

    }

    @Override
    public void submitResult(BaseResponse<Object> response) {

    }

    @Override
    public void carInsureInsertResult(BaseResponse<Object> response) {

    }

    @Override
    public void carCertifyResult(BaseResponse<Object> response) {

    }
}
