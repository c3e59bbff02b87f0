/*
 * Collects and checks a driver's online ride-hailing vehicle certificate details as one step of a
 * car-replacement flow, then hands them to the insurance step. On start it reads a
 * ReplaceCarInfoBean from the intent and fetches any certificate already on record to prefill the
 * form. Date rows open a wheel date picker, and the card area opens a full-screen popup whose
 * callback returns a picked image. That image is compressed with Luban and uploaded through the
 * presenter, and upPhotoResult stores the returned path. The shared selectType field records which
 * image slot the pending upload belongs to.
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
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.google.android.material.appbar.MaterialToolbar;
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
import com.galvania.yc.driver.ui.bean.documents.CarInfoBean;
import com.galvania.yc.driver.ui.bean.documents.ReplaceCarInfoBean;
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
 * Acts as both the MVP view for AuthPresenter and the click listener for every tappable row. The
 * presenter calls back into the AuthContract.View methods below.
 */
public class ReplaceCarQualificationActivity extends BaseActivity<AuthContract.View, AuthContract.Presenter>
        implements View.OnClickListener, AuthContract.View {
    private ShadowLayout slCarCard;
    private LinearLayout llCarSelectStart, llCarSelectEnd, llCarSelectFirst;

    private TextView tvCarSelectStart, tvCarSelectEnd, tvCarSelectFirst, tvPeopleSelectStart, tvPeopleSelectEnd;
    private ImageView ivCarCard;
    private DocumentsModel documentsModel;
    private EditText etCarZNum, etCarJg, etCarWei, etCarColor;
    /**
     * Server-relative path of the certificate photo, either prefilled from the record or returned
     * by an upload; Api.baseFileUrl is prepended only when displaying it.
     */
    private String car_imgurl;
    /**
     * Bean passed in under the "ReplaceCar" extra by the previous step; this screen fills in its
     * certificate fields and forwards the same object.
     */
    private ReplaceCarInfoBean replaceCarInfoBean;

    /**
     * References to the car and people popups returned by show(); with isDestroyOnDismiss(true)
     * each popup is rebuilt on every tap.
     */
    private BasePopupView popupView, popupView2;
    // 使用标志位来检查图片是否已上传
    private boolean carImageUploaded = false;
    /**
     * Mirrors carImageUploaded for the people-certificate slot; upPhotoResult is the only place
     * that writes it.
     */
    private boolean peopleImageUploaded = false;
    /**
     * Upload path for the people slot, set alongside peopleImageUploaded.
     */
    private String people_imgurl;
    private ImageView ivPeopleCard;

    @Override
    public AuthContract.Presenter createPresenter() {
        return new AuthPresenter(this);
    }
    /**
     * Set to 1 or 2 just before an upload starts so that upPhotoResult knows which image slot,
     * flag and ImageView the server reply belongs to.
     */
    private int selectType;
    @Override
    public int getLayoutId() {
        return R.layout.activity_replace_car_qualification;
    }



    /**
     * Hands the activity's lifecycle binding to the presenter so its Rx streams are tied to this
     * screen's lifecycle.
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public AuthContract.View createView() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();


    }
    /**
     * Loads the driver's existing vehicle certificate with the stored token and copies each field
     * into the form. The DocumentsModel response is cast to CarInfoBean for every field.
     */
    private void getReplaceCarStatus() {
        String token = MMKV.defaultMMKV().decodeString("token");

        documentsModel.getAppCarChangeCertifyVO(this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse baseResponse = (BaseResponse) o;
                // Prefilling happens only on a successful response that carries data; otherwise
                // the form stays blank and the driver must enter everything.
                if (baseResponse.isOk() && baseResponse.getData() != null) {

                    // 状态为0时禁止修改
                    if(((CarInfoBean) baseResponse.getData()).getState()==0) {
                        etCarZNum.setEnabled(false);
                        etCarJg.setEnabled(false);
                        etCarWei.setEnabled(false);
                        etCarColor.setEnabled(false);
                        slCarCard.setClickable(false);
                        llCarSelectStart.setClickable(false);
                        llCarSelectEnd.setClickable(false);
                        llCarSelectFirst.setClickable(false);

                    }

                    //输入网约车证号
                    etCarZNum.setText(((CarInfoBean) baseResponse.getData()).getOnlineHailingCertificationNumber());
                    //发证机关
                    etCarJg.setText(((CarInfoBean) baseResponse.getData()).getOnlineHailingCertificateMechanism());
                    //核载人数
                    etCarWei.setText(((CarInfoBean) baseResponse.getData()).getSeatsNum() + "");
                    //机动车颜色
                    etCarColor.setText(((CarInfoBean) baseResponse.getData()).getCarColor());
                    //证件的开始时间
                    tvCarSelectStart.setText(((CarInfoBean) baseResponse.getData()).getOnlineHailingCertificateOn());
                    //证件的结束时间
                    tvCarSelectEnd.setText(((CarInfoBean) baseResponse.getData()).getOnlineHailingCertificateOff());
                    //首次领证日期
                    tvCarSelectFirst.setText(((CarInfoBean) baseResponse.getData()).getOnlineHailingCertificateFistOn());
                    //车证照片
                    car_imgurl = ((CarInfoBean) baseResponse.getData()).getOnlineHailingCertificatePhoto();
                    // Marks the photo as present so the submit check passes without a fresh
                    // upload, since car_imgurl already holds the stored path.
                    carImageUploaded = true;
                    String carImagePath = Api.baseFileUrl + ((CarInfoBean) baseResponse.getData()).getOnlineHailingCertificatePhoto();
                    GlideUtils.with(ReplaceCarQualificationActivity.this).displayImage(carImagePath, ivCarCard);



                }

            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // Errors with code 401 are shown without a toast; every other failure shows its
                // message.
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
            }
        });


    }
    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);

        // The cast assumes the extra is a ReplaceCarInfoBean; a missing extra leaves the field
        // null, and the Next button then does nothing.
        replaceCarInfoBean = (ReplaceCarInfoBean) getIntent().getSerializableExtra("ReplaceCar");
        documentsModel = new DocumentsModel();
        // The request is sent before the views are looked up below; its callback writes into those
        // view fields when the response arrives.
        getReplaceCarStatus();
        TextView tv_title = findViewById(R.id.tv_title4);
        MaterialToolbar titleBar = findViewById(R.id.titleBar);
        slCarCard = findViewById(R.id.sl_car_card);
        ivCarCard = findViewById(R.id.iv_car_card);
        etCarZNum = findViewById(R.id.et_car_z_num);
        etCarJg = findViewById(R.id.et_car_jg);
        etCarWei = findViewById(R.id.et_car_wei);
        etCarColor = findViewById(R.id.et_car_color);
        llCarSelectStart = findViewById(R.id.ll_car_select_start);
        tvCarSelectStart = findViewById(R.id.tv_car_select_start);
        llCarSelectEnd = findViewById(R.id.ll_car_select_end);
        llCarSelectFirst = findViewById(R.id.ll_car_select_first);
        tvCarSelectEnd = findViewById(R.id.tv_car_select_end);
        tvCarSelectFirst = findViewById(R.id.tv_car_select_first);

        ShadowLayout btnNext = findViewById(R.id.btn_next);
        slCarCard.setOnClickListener(this);
        llCarSelectStart.setOnClickListener(this);
        llCarSelectEnd.setOnClickListener(this);
        llCarSelectFirst.setOnClickListener(this);
        btnNext.setOnClickListener(this);

    }


    @Override
    public void onClick(View openItem) {
        // Taps on the same view in quick succession are ignored as a whole, which keeps one image
        // upload or one navigation from being triggered twice.
        if (!ButtonUtils.getInstance().isFastDoubleClick(this, openItem.getId())) {
            switch (openItem.getId()) {
                case R.id.btn_next:
                    // The date fields are read from TextViews, so a date counts as filled once the
                    // picker has written it or the prefill set it.
                    String etCarZNumStr = etCarZNum.getText().toString();
                    String etCarJgStr = etCarJg.getText().toString();
                    String etCarWeiStr = etCarWei.getText().toString();
                    String etCarColorStr = etCarColor.getText().toString();
                    String tvCarSelectStartStr = tvCarSelectStart.getText().toString();
                    String tvCarSelectEndStr = tvCarSelectEnd.getText().toString();
                    String tvCarSelectFirstStr = tvCarSelectFirst.getText().toString();

                    // 检查图像是否已上传
                    if (!carImageUploaded) {
                        Toaster.showLong("请录入完整的网约车照片");
                        return;
                    }


                    // 检查所有输入框是否为空
                    if (TextUtils.isEmpty(etCarZNumStr) || TextUtils.isEmpty(etCarJgStr) || TextUtils.isEmpty(etCarWeiStr) ||
                            TextUtils.isEmpty(etCarColorStr) || TextUtils.isEmpty(tvCarSelectStartStr) || TextUtils.isEmpty(tvCarSelectEndStr) || TextUtils.isEmpty(tvCarSelectFirstStr)) {
                        Toaster.showLong("请补充录入网约车照片信息");
                        return;
                    }
                    // 所有检查都通过，继续执行代码
                    if (replaceCarInfoBean != null) {
                        // 将获取到的数据填进bean类里
                        replaceCarInfoBean.setOnlineHailingCertificatePhoto(car_imgurl);
                        replaceCarInfoBean.setOnlineHailingCertificationNumber(etCarZNumStr);
                        replaceCarInfoBean.setOnlineHailingCertificateMechanism(etCarJgStr);
                        // The seat count text is parsed as an int, so the field must hold digits
                        // only, within int range.
                        replaceCarInfoBean.setSeatsNum(Integer.parseInt(etCarWeiStr));
                        replaceCarInfoBean.setCarColor(etCarColorStr);
                        replaceCarInfoBean.setOnlineHailingCertificateFistOn(tvCarSelectFirstStr);
                        replaceCarInfoBean.setOnlineHailingCertificateOn(tvCarSelectStartStr);
                        replaceCarInfoBean.setOnlineHailingCertificateOff(tvCarSelectEndStr);

                        // Starts the insurance step with the filled bean under the same
                        // "ReplaceCar" key, keeping the flow's data in one object.
                        Intent intent2 = new Intent(ReplaceCarQualificationActivity.this, ReplaceInsuranceinfoActivity.class);
                        intent2.putExtra("ReplaceCar", replaceCarInfoBean);
                        startActivity(intent2);
                    }
                    break;
                // Type codes passed to onYearMonthDay: 1 is the start date, 2 the end date and 3
                // the first issue date; 4 and 5 are the people start and end dates.
                case R.id.ll_car_select_start:
                    onYearMonthDay(1);
                    break;
                case R.id.ll_car_select_first:
                    onYearMonthDay(3);
                    break;
                case R.id.ll_car_select_end:
                    onYearMonthDay(2);
                    break;
                case R.id.ll_people_select_start:
                    onYearMonthDay(4);
                    break;
                case R.id.ll_people_select_end:
                    onYearMonthDay(5);
                    break;
                case R.id.sl_car_card:
                    // Builds a full-screen guide popup showing a sample card image and title; the
                    // picked image comes back through callback, which starts compression for slot
                    // 1.
                    CustomFullScreenPopup fullscreenPopup = new CustomFullScreenPopup(ReplaceCarQualificationActivity.this);
                    fullscreenPopup.setImage(R.mipmap.carcard_big);
                    fullscreenPopup.setTitle("本人网约车运营证");
                    fullscreenPopup.setCallback(callback);
                    fullscreenPopup.setType(4);
                    // 创建 XPopup.Builder
                    popupView = new XPopup.Builder(this)
                            .hasNavigationBar(false)
                            .popupAnimation(PopupAnimation.TranslateAlphaFromRight) // 设置动画效果
                            .isDestroyOnDismiss(true) // 设置是否在弹窗消失时销毁弹窗
                            .asCustom(fullscreenPopup)
                            .show(); // 显示弹窗
                    break;
                // Same popup flow for the people certificate, but routed through callback2 so the
                // upload lands in slot 2.
                case R.id.sl_people_card:
                    CustomFullScreenPopup peoplePopup = new CustomFullScreenPopup(ReplaceCarQualificationActivity.this);
                    peoplePopup.setImage(R.mipmap.carcard2_big);
                    peoplePopup.setTitle("本人网约车从业资格证");
                    peoplePopup.setCallback(callback2);
                    peoplePopup.setType(4);
                    popupView2 = new XPopup.Builder(this)
                            .hasNavigationBar(false)
                            .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
                            .isDestroyOnDismiss(true)
                            .asCustom(peoplePopup)
                            .show();
                    break;

            }
        }
    }

    /**
     * Opens a year-month-day wheel picker and writes the chosen date into the TextView selected by
     * type. Values of type other than 1 to 5 pick a date but write nothing.
     */
    private void onYearMonthDay(int type) {
        Calendar calendar = Calendar.getInstance();
        DatePicker picker = new DatePicker(this);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setDateMode(0);
        wheelLayout.setDateFormatter(new MyUnitDateFormatter());
        // Selectable range runs from 1 Jan 1920 to 31 Dec of ten years past the current year. If
        // the current year is 2030, the last choice is 31 Dec 2040.
        wheelLayout.setRange(DateEntity.target(1920, 1, 1), DateEntity.target(calendar.get(Calendar.YEAR) + 10, 12, 31));
        // Opens on today's date instead of the field's current text, so editing a prefilled date
        // starts from today.
        wheelLayout.setDefaultValue(DateEntity.today());
        picker.setOnDatePickedListener((year, month, day) -> {
            // Month and day are zero-padded to two digits, so year 2024, month 3, day 7 become the
            // eight-character string "20240307" before DateUtils.formatDate converts it for
            // display.
            String n1 = String.valueOf(month);
            if (month < 10) {
                n1 = "0" + n1;
            }
            String n2 = String.valueOf(day);
            if (day < 10) {
                n2 = "0" + n2;
            }

            String date = String.valueOf(year) + n1 + n2;
            if (type == 1) {
                tvCarSelectStart.setText(DateUtils.formatDate(date));
            } else if (type == 2) {
                tvCarSelectEnd.setText(DateUtils.formatDate(date));
            } else if (type == 3) {
                tvCarSelectFirst.setText(DateUtils.formatDate(date));
            } else if (type == 4) {
                tvPeopleSelectStart.setText(DateUtils.formatDate(date));
            } else if (type == 5) {
                tvPeopleSelectEnd.setText(DateUtils.formatDate(date));
            }

        });
        // Translucent navigation lets the picker dialog's window draw behind the navigation bar.
        picker.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    /**
     * Only the first picked media item is used; its available path is compressed and uploaded as
     * the car certificate (slot 1).
     */
    private final OnResultCallbackListener<LocalMedia> callback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            // 压缩
            imageZips(result.get(0).getAvailablePath(), 1);
        }

        @Override
        public void onCancel() {
        }
    };
    /**
     * Same as callback, but the image is routed to slot 2, the people certificate.
     */
    private final OnResultCallbackListener<LocalMedia> callback2 = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            // 压缩
            imageZips(result.get(0).getAvailablePath(), 2);
        }

        @Override
        public void onCancel() {
        }
    };

    // 压缩
    public void imageZips(String file, int onclick) {
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIF files are excluded from compression, so animated
                        // images are not re-encoded.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (onclick == 1) {
                            // selectType is set only at this point, once compression has
                            // succeeded, so a failed compression leaves the previous slot value in
                            // place.
                            selectType = 1;
                            // 照片
                            MultipartBody.Part files2 = RequestBodyUtil.filesTopartBodyParts(file, "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("folderName", "certify");
                            getPresenter().upPhoto(token, files2, map, true, false);
                        } else if (onclick == 2) {
                            selectType = 2;
                            // 照片
                            MultipartBody.Part files2 = RequestBodyUtil.filesTopartBodyParts(file, "file");
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("folderName", "certify");
                            getPresenter().upPhoto(token, files2, map, true, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compression failure only shows a toast; the upload flag keeps whatever
                        // value it already had.
                        Toaster.showLong("图片压缩失败，请重新选择");
                    }

                }).launch();
    }

    /**
     * Left empty: this screen only triggers photo uploads through the presenter, so the other
     * contract results have nothing to act on here.
     */
    @Override
    public void carCertifyResult(BaseResponse<Object> result) {

    }

    @Override
    public void carInsureInsertResult(BaseResponse<Object> result) {

    }

    /**
     * Receives the presenter's upload reply and, using selectType, updates the matching path, the
     * upload flag and the preview image.
     */
    @Override
    public void upPhotoResult(BaseResponse baseResponse) {
        // A null reply is treated as a failed upload: the slot's flag is cleared with no toast,
        // which blocks submitting until a new upload succeeds.
        if (baseResponse == null) {
            if (selectType == 1) {
                carImageUploaded = false; // 图片上传失败，设置为未完成上传
            } else if (selectType == 2) {
                peopleImageUploaded = false; // 图片上传失败，设置为未完成上传
            }
            return;
        }

        if (baseResponse.isOk()) {
            // The reply's data is taken as the server-relative path; it is stored as-is and
            // prefixed with Api.baseFileUrl only for the Glide preview.
            String imagePath = Api.baseFileUrl + baseResponse.getData();
            if (selectType == 1) {
                carImageUploaded = true; // 图片上传成功，设置为已上传
                car_imgurl = baseResponse.getData() + "";
                GlideUtils.with(this).displayImage(imagePath, ivCarCard);


            } else if (selectType == 2) {
                peopleImageUploaded = true; // 图片上传成功，设置为已上传
                people_imgurl = baseResponse.getData() + "";
                GlideUtils.with(this).displayImage(imagePath, ivPeopleCard);

            }
        } else {
            if (selectType == 1) {
                carImageUploaded = false; // 图片上传失败，设置为未完成上传
            } else if (selectType == 2) {
                peopleImageUploaded = false; // 图片上传失败，设置为未完成上传
            }
            String error = baseResponse.getMsg();
            Toaster.showLong(error);
        }
    }
    @Override
    public void upPhotoListResult(BaseResponse baseResponse) {

    }

    @Override
    public void submitResult(BaseResponse<Object> result) {

    }

    @Override
    public void getReceiveRewardResult(BaseResponse baseResponse) {

    }


}
