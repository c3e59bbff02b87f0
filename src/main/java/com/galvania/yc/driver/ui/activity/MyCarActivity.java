/*
 * Shows the driver's vehicle details and the state of a car-replacement request. init wires the
 * views, puts a StateView over the content layout and loads the vehicle through MyInfoModel,
 * switching between the loading, content and retry layouts. onResume makes a new DocumentsModel
 * and queries the replacement state each time the screen comes back to the front. Both requests
 * read the session token from the default MMKV store. The vehicle load writes the full plate back
 * under "PlateNum", and the show/hide toggle reads that value to reveal or re-mask the plate.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.nukc.stateview.StateView;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.DocumentsModel;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.bean.MyCarInfoBean;
import com.galvania.yc.driver.ui.bean.documents.CarInfoBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.tencent.mmkv.MMKV;

public class MyCarActivity extends BaseActivity implements View.OnClickListener {



    /**
     * Rebuilt on every onResume, just before getReplaceCarStatus uses it.
     */
    private DocumentsModel documentsModel;

    private MyInfoModel myInfoModel;
    private StateView stateView;

    private ShadowLayout slCarCard;

    private TextView etCarNum,etCarPeople,etCarPl,etCarSbdm,etCarFdjNum,etCarZcDate,etCarFzDate,tvVehicleBrand,tvLicensePlateNumber;
    private TextView tvLooks,tvReplaceCar;
    private ShadowLayout btnLooks,btnReplace;
    /**
     * Masked plate made of the first two characters, four asterisks and the last character. It is
     * only assigned when the plate has at least 7 characters.
     */
    private String hiddenLicensePlateNumber;

    @Override
    protected void onResume() {
        super.onResume();
        // Created here, not in init, so the model exists each time getReplaceCarStatus runs on
        // resume.
        documentsModel = new DocumentsModel<>();
        // Runs on every resume, so coming back from ReplaceCarActivity refreshes the replace
        // button label.
        getReplaceCarStatus();
    }

    private void getReplaceCarStatus() {
        String token = MMKV.defaultMMKV().decodeString("token");
        documentsModel.getAppCarChangeCertifyVO(this, token, false, false, this.<BaseResponse>bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse response = (BaseResponse) o;
                if (response.isOk()) {
                    // States 0, 1 and 2 each make the replace button clickable and add a status to
                    // its label: under review, approved or rejected. Any other state, or a non-ok
                    // response, leaves the label and clickability as they were.
                    if (((CarInfoBean)response.getData()).getState() == 0){
                        btnReplace.setClickable(true);
                        tvReplaceCar.setText("更换车辆(审核中)");
                    }else if (((CarInfoBean)response.getData()).getState() == 1){
                        btnReplace.setClickable(true);
                        tvReplaceCar.setText("更换车辆(通过)");
                    }else if (((CarInfoBean)response.getData()).getState() == 2){
                        btnReplace.setClickable(true);
                        tvReplaceCar.setText("更换车辆(驳回)");
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {

            }
        });
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        myInfoModel = new MyInfoModel<>();
        LinearLayout llContent = findViewById(R.id.ll_content);
        slCarCard = findViewById(R.id.sl_car_card);
        ImageView ivCarCard = findViewById(R.id.iv_car_card);
        etCarNum = findViewById(R.id.et_car_num);
        etCarPeople = findViewById(R.id.et_car_people);
        etCarPl = findViewById(R.id.et_car_pl);
        etCarSbdm = findViewById(R.id.et_car_sbdm);
        etCarFdjNum = findViewById(R.id.et_car_fdj_num);
        etCarZcDate = findViewById(R.id.et_car_zc_date);
        etCarFzDate = findViewById(R.id.et_car_fz_date);
        tvVehicleBrand = findViewById(R.id.tv_vehicle_brand);
        tvLicensePlateNumber = findViewById(R.id.tv_license_plate_number);
        btnLooks = findViewById(R.id.btn_looks);
        tvLooks = findViewById(R.id.tv_looks);
        btnLooks.setOnClickListener(this);
        btnReplace = findViewById(R.id.btn_replace);
        tvReplaceCar = findViewById(R.id.tv_replace_car);
        btnReplace.setOnClickListener(this);
        ivCarCard.setOnClickListener(this);
        // Wraps llContent so the loading, empty and retry layouts can be shown in its place.
        stateView = StateView.inject(llContent);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setEmptyResource(R.layout.page_empty2);
        stateView.setRetryResource(R.layout.page_retry);

        // The retry layout is inflated when first shown, and its retry button is hooked up in this
        // listener. Tapping it shows the loading layout again and repeats getMyCar.
        stateView.setOnInflateListener(new StateView.OnInflateListener() {
            @Override
            public void onInflate(int layoutRes, View inflated) {
                // 这里设置界面的子控件点击事件，而不是设置inflated的
                if (layoutRes == stateView.getRetryResource()) {
                    ShadowLayout btnRetry = ((ViewGroup) inflated).findViewById(R.id.btn_retry);
                    btnRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stateView.showLoading();
                            getMyCar();

                        }
                    });
                }
            }
        });
        // The loading layout stays until getMyCar's callback switches to content or retry.
        stateView.showLoading();
        getMyCar();
    }

    private void getMyCar() {
        String token = MMKV.defaultMMKV().decodeString("token");
        myInfoModel.getMyCarInfo(this, token, false, false, this.<BaseResponse>bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse response = (BaseResponse) o;
                if (response.isOk()) {
                    stateView.showContent();
                    // Every field is filled from the same MyCarInfoBean. The engine card goes
                    // through String.valueOf, so a non-String value still displays.
                    etCarNum.setText(((MyCarInfoBean)response.getData()).getLicensePlate());
                    etCarPeople.setText(((MyCarInfoBean)response.getData()).getOwnerName());
                    etCarPl.setText(((MyCarInfoBean)response.getData()).getVehicleBrand());
                    etCarSbdm.setText(((MyCarInfoBean)response.getData()).getVehicleIdentificationNumber());
                    etCarFdjNum.setText(String.valueOf(((MyCarInfoBean)response.getData()).getEngineCard()));
                    etCarZcDate.setText(((MyCarInfoBean)response.getData()).getDrivingLicenseRegistrationTime());
                    etCarFzDate.setText(((MyCarInfoBean)response.getData()).getDrivingLicenseIssuanceTime());
                    tvVehicleBrand.setText(((MyCarInfoBean)response.getData()).getVehicleBrand() + "(" + ((MyCarInfoBean)response.getData()).getCarColor() + ")");
                    // Example: plate "AB12345" has length 7, so the mask is substring(0,2) "AB" +
                    // "****" + substring(6) "5", giving "AB****5".
                    int textLength = ((MyCarInfoBean)response.getData()).getLicensePlate().length();
                    if (textLength >= 7) {
                        hiddenLicensePlateNumber = ((MyCarInfoBean) response.getData()).getLicensePlate().substring(0, 2) + "****" + ((MyCarInfoBean) response.getData()).getLicensePlate().substring(textLength - 1);
                    }
                    // With a plate shorter than 7 characters, this shows whatever
                    // hiddenLicensePlateNumber already held, which is null on the first load.
                    tvLicensePlateNumber.setText(hiddenLicensePlateNumber);
                    // The full plate is cached so the show/hide toggle in onClick can restore or
                    // re-mask it without a new request.
                    MMKV.defaultMMKV().encode("PlateNum",((MyCarInfoBean)response.getData()).getLicensePlate());
                } else {
                    // A non-ok response swaps to the retry layout, so the driver can reload with
                    // the retry button.
                    stateView.showRetry();
                    Toaster.showLong(response.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // A 401 shows no toast and does not switch to the retry layout, so the StateView
                // stays as it was.
                if (responeThrowable.code != 401) {
                    stateView.showRetry();
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_car;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter or view is used; this activity calls the models directly.
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Taps that ButtonUtils reports as a fast repeat on the same view id are dropped.
        if (!ButtonUtils.getInstance().isFastDoubleClick(this, view.getId())) {
            switch (view.getId()) {
                case R.id.btn_looks:
                    String plateNum = MMKV.defaultMMKV().decodeString("PlateNum");
                    // The toggle state lives in tvLooks's text. While it reads "查看", the plate is
                    // masked, so this shows the full plate and switches the text to "隐藏".
                    if (tvLooks.getText().toString().equals("查看")) {
                        tvLicensePlateNumber.setText(plateNum);
                        tvLooks.setText("隐藏");
                    } else {
                        // Re-masks with the same pattern as the load, but without the length
                        // check, e.g. "AB12345" becomes "AB****5".
                        int textLength = plateNum.length();
                        String hiddenPlateNum = plateNum.substring(0, 2) + "****" + plateNum.substring(textLength - 1);
                        tvLicensePlateNumber.setText(hiddenPlateNum);
                        tvLooks.setText("查看");
                    }
                    break;
                case R.id.btn_replace:
                    // On return, onResume refreshes the replacement status label.
                    startActivity(new Intent(this,ReplaceCarActivity.class));
                    break;
            }
        }
    }
}
