/*
 * Screen where a logged-in driver chooses between two ways of joining: the rental-car card and the
 * bring-own-car card. Each card reads the stored token, fetches the driver's certification state,
 * and then opens a follow-up screen or shows a toast depending on the returned status fields. On
 * the rental path, an approved record triggers two more requests in sequence: the rental info,
 * then the certify info. Values gathered at each step are forwarded until the ID-card screen
 * opens. The isRentCar field is written by both state callbacks and read later when intents are
 * built, including inside the last chained callback.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.appbar.MaterialToolbar;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.AuthModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.bean.authBean;
import com.galvania.yc.driver.ui.bean.zuCarBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.tencent.mmkv.MMKV;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Handles clicks for both cards itself, and handles the toolbar menu for logging out.
 */
public class JoinTypeActivity extends BaseActivity implements View.OnClickListener {

    private AuthModel authModel;
    /**
     * Holds the server's isRentCar value as text via String.valueOf. The bring-own-car path may
     * override it to "0" before forwarding it as an intent extra.
     */
    private String isRentCar;
    @Override
    public void init() {
        // Makes the toolbar the action bar so the options menu inflated below is shown on it.
        ImmersionBarUtil.setWhiteBar(this);
        authModel = new AuthModel();
        MaterialToolbar toolbar = findViewById(R.id.titleBar);
        ShadowLayout sl_rental_car = findViewById(R.id.sl_rental_car);
        ShadowLayout sl_take_car = findViewById(R.id.sl_take_car);
        setSupportActionBar(toolbar);
        sl_rental_car.setOnClickListener(this);
        sl_take_car.setOnClickListener(this);
    }

    /**
     * No presenter or view is created; every network call goes straight through authModel.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_type;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated exit menu visible.
        getMenuInflater().inflate(R.menu.toolbar_menu_select,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the exit item is handled here; super is still called for every item, including this
        // one.
        if (item.getItemId() == R.id.menu_exit) {
            new XPopup.Builder(this).asConfirm("退出账号", "确认要退出账号吗？", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Confirming clears the login flag and starts the login screen with NEW_TASK |
                    // CLEAR_TASK, so the existing task is cleared and back does not return here.
                    MMKV.defaultMMKV().encode("isLogin", false);
                    Intent intent = new Intent(JoinTypeActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view within the debounce window are ignored, so one tap starts
        // only one request.
        if (ButtonUtils.getInstance().isFastDoubleClick(JoinTypeActivity.this, v.getId())) {
            return;
        }
        // The rental card goes through getAuthStateOne; the other card goes through getAuthState.
        switch (v.getId()){
            case R.id.sl_rental_car:
                getAuthStateOne();
                break;
            case R.id.sl_take_car:
                getAuthState();
                break;
        }
    }

    /**
     * Bring-own-car path. It decides between blocking with a toast, going to the main screen, or
     * opening JoinWithCarActivity with the three state values.
     */
    private void getAuthState() {
        String token = MMKV.defaultMMKV().decodeString("token");
        authModel.getDriverState(this, token, true,false, this.<BaseResponse<authBean>>bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse<authBean> baseResponse = (BaseResponse<authBean>) o;
                if (baseResponse.isOk()) {
                    // With no record yet, all three states are sent as 3. Elsewhere in this
                    // method, 3 is the value whose toasts ask for documents to be uploaded.
                    if (baseResponse.getData() == null){
                        isRentCar = "0";
                        Intent intent = new Intent(JoinTypeActivity.this, JoinWithCarActivity.class);
                        intent.putExtra("drivingState",3);
                        intent.putExtra("carState",3);
                        intent.putExtra("insuranceState",3);
                        intent.putExtra("isRentCar",isRentCar);
                        startActivity(intent);
                    }else {
                        isRentCar = String.valueOf(baseResponse.getData().getIsRentCar());
                        // A rental record with status 0 or 1 blocks this path with the "rental
                        // already chosen" toast. Any other status resets isRentCar to "0" and
                        // falls through to the checks below.
                        if (isRentCar.equals("1")){
                            if (baseResponse.getData().getStatus() == 0 || baseResponse.getData().getStatus() == 1){
                                Toaster.showLong("已选择租车加盟方式");
                                return;
                            }else {
                                isRentCar = "0";
                            }
                        }
                        // True only when every state is below 2 and they are not all 1. For
                        // example, 1,1,0 sums to 2 and shows the under-review toast, while 1,1,1
                        // sums to 3 and reaches the main-screen branch. Any state of 2 or 3 fails
                        // the per-field test.
                        if (baseResponse.getData().getDrivingState() + baseResponse.getData().getCarState() +
                                baseResponse.getData().getInsuranceState() < 3
                        && baseResponse.getData().getDrivingState() < 2 && baseResponse.getData().getCarState() < 2
                        && baseResponse.getData().getInsuranceState() < 2){
                            Toaster.showLong("后台审核中,请耐心等待审核结果");
                        }else if (baseResponse.getData().getDrivingState() == 1 && baseResponse.getData().getCarState()==1
                        && baseResponse.getData().getInsuranceState() == 1){

                            Intent intent = new Intent(JoinTypeActivity.this, MainActivity.class);
                            startActivity(intent);
                        }else {
                            // Reached when at least one state is 2 or more, given non-negative
                            // values. Pairs are checked before single fields. For example,
                            // driving=2, car=1, insurance=2 shows only the driver-and-insurance
                            // toast. The single-field checks run only when no pair is both 2, so
                            // at most one of them fires.
                            if (baseResponse.getData().getDrivingState() == 2 && baseResponse.getData().getCarState() == 2
                            && baseResponse.getData().getInsuranceState() == 2){
                                Toaster.showLong("加盟认证未通过,请重新提交");
                            }else if (baseResponse.getData().getDrivingState() == 2 && baseResponse.getData().getCarState() == 2){
                                Toaster.showLong("司机和车辆认证未通过,请重新提交");
                            }else if (baseResponse.getData().getDrivingState() == 2 && baseResponse.getData().getInsuranceState() == 2){
                                Toaster.showLong("司机和保险认证未通过,请重新提交");
                            }else if (baseResponse.getData().getCarState() == 2 && baseResponse.getData().getInsuranceState() == 2){
                                Toaster.showLong("车辆和保险认证未通过,请重新提交");
                            }else {
                                if (baseResponse.getData().getDrivingState() == 2) {
                                    Toaster.showLong("司机认证未通过,请重新提交");
                                }
                                if (baseResponse.getData().getCarState() == 2) {
                                    Toaster.showLong("车辆认证未通过,请重新提交");
                                }
                                if (baseResponse.getData().getInsuranceState() == 2) {
                                    Toaster.showLong("保险认证未通过,请重新提交");
                                }
                            }
                            // Upload prompts are skipped when all three are 3, and they use the
                            // same pair-before-single order. Whatever toasts appear, the code then
                            // always opens JoinWithCarActivity.
                            if (!(baseResponse.getData().getDrivingState() == 3 && baseResponse.getData().getCarState() == 3
                                    && baseResponse.getData().getInsuranceState() == 3)){
                                if(baseResponse.getData().getDrivingState() == 3 && baseResponse.getData().getCarState() == 3){
                                    Toaster.showLong("请上传司机和车辆认证资料");
                                }else if (baseResponse.getData().getDrivingState() == 3 && baseResponse.getData().getInsuranceState() == 3){
                                    Toaster.showLong("请上传司机和保险认证资料");
                                }else if (baseResponse.getData().getCarState() == 3 && baseResponse.getData().getInsuranceState() == 3){
                                    Toaster.showLong("请上传车辆和保险认证资料");
                                }else {
                                    if (baseResponse.getData().getDrivingState() == 3) {
                                        Toaster.showLong("请上传司机认证资料");
                                    }
                                    if (baseResponse.getData().getCarState() == 3) {
                                        Toaster.showLong("请上传车辆认证资料");
                                    }
                                    if (baseResponse.getData().getInsuranceState() == 3) {
                                        Toaster.showLong("请上传保险认证资料");
                                    }
                                }
                            }
                            Intent intent = new Intent(JoinTypeActivity.this, JoinWithCarActivity.class);
                            intent.putExtra("drivingState",baseResponse.getData().getDrivingState());
                            intent.putExtra("carState",baseResponse.getData().getCarState());
                            // This is "0" if the server flag was 1 with a status other than 0 or
                            // 1; otherwise it is the server's own value.
                            intent.putExtra("isRentCar",isRentCar);
                            intent.putExtra("insuranceState",baseResponse.getData().getInsuranceState());
                            startActivity(intent);
                        }

                    }
                } else {
                    // A response that is not ok shows the server message and opens nothing.
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable code) {
                // A 401 code produces no toast here; every other error shows its message.
                if (code.code != 401){
                    Toaster.showLong(code.message);
                }
            }
        });

    }

    /**
     * Rental path. With no record, it opens RentWithCarActivity. With a rental record, status 0 or
     * 2 opens the success screen carrying that status, status 1 continues to the rental-info
     * request, and any other status does nothing. Without a rental record, it proceeds only when
     * the driving state is 3; otherwise it shows the "own-car already chosen" toast.
     */
    private void getAuthStateOne() {
        String token = MMKV.defaultMMKV().decodeString("token");
        authModel.getDriverState(this, token, true,false, this.<BaseResponse<authBean>>bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse<authBean> baseResponse = (BaseResponse<authBean>) o;
                if (baseResponse.isOk()) {
                    if (baseResponse.getData() == null){
                        startActivity(new Intent(JoinTypeActivity.this, RentWithCarActivity.class));
                    }else {
                        isRentCar = String.valueOf(baseResponse.getData().getIsRentCar());
                        if (isRentCar.equals("1")){
                            if (baseResponse.getData().getStatus() == 0 || baseResponse.getData().getStatus() == 2){
                                Intent intent = new Intent(JoinTypeActivity.this, RentWithCarSuccessActivity.class);
                                intent.putExtra("status",baseResponse.getData().getStatus());
                                startActivity(intent);
                            }else if (baseResponse.getData().getStatus() == 1) {
                                // The driver id sent with the rental-info request comes from the
                                // "userId" key in MMKV.
                                String userId = MMKV.defaultMMKV().decodeString("userId");
                                HashMap<String, String> map = new HashMap<>();
                                map.put("driverId",userId);
                                // The car and insurance states from this response are carried
                                // through the next two requests to the ID-card screen.
                                getRentWithCarInfo(map,baseResponse.getData().getCarState(),baseResponse.getData().getInsuranceState());
                            }
                        }else {
                            if (baseResponse.getData().getDrivingState() == 3){
                                startActivity(new Intent(JoinTypeActivity.this, RentWithCarActivity.class));
                            }else {
                                Toaster.showLong("已选择带车加盟方式");
                                return;
                            }
                        }
                    }
                } else {
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable code) {
                // As with the other path, 401 errors are not toasted.
                if (code.code != 401){
                    Toaster.showLong(code.message);
                }
            }
        });

    }
    /**
     * Second step of the approved-rental chain. On success it hands the record's city code,
     * company id and names to getDrivingInfo, along with the states carried from the first
     * response; on failure the chain stops with a toast.
     */
    private void getRentWithCarInfo(HashMap<String, String> driverId,int carState,int insuranceState) {
        String token = MMKV.defaultMMKV().decodeString("token");
        authModel.getDriverRentInfo(this, token, driverId, false,false, this.<BaseResponse<zuCarBean>>bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse<zuCarBean> baseResponse = (BaseResponse<zuCarBean>) o;
                if (baseResponse.isOk()) {
                    // getData is dereferenced without a check, so an ok response is expected to
                    // carry data.
                    getDrivingInfo(baseResponse.getData().getCityCode(),
                            baseResponse.getData().getCompanyId(),baseResponse.getData().getCityName(),
                            baseResponse.getData().getCompanyName(),carState,insuranceState);
                } else {
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable code) {
                if (code.code != 401){
                    Toaster.showLong(code.message);
                }
            }
        });

    }

    /**
     * Last step of the chain. It fetches the certify info and opens JoinIdCardActivity with
     * everything collected so far. The city and company names arrive as Object and go through
     * String.valueOf, so a null becomes the text "null".
     */
    private void getDrivingInfo(final String cityCode, final String companyId, Object cityName,
                                Object companyName,int carState,int insuranceState) {
        String token = MMKV.defaultMMKV().decodeString("token");
        authModel.getDriverCertifyStateInfo(this, token, false,false, this.<BaseResponse>bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse baseResponse = (BaseResponse) o;
                if (baseResponse.isOk()) {
                    Intent intent = new Intent(JoinTypeActivity.this, JoinIdCardActivity.class);
                    intent.putExtra("areaCode", cityCode);
                    // The field is read when this callback runs. It holds "1" from getAuthStateOne
                    // unless another state callback has overwritten it in the meantime.
                    intent.putExtra("isRentCar", isRentCar);
                    intent.putExtra("companyId", companyId);
                    intent.putExtra("cityName", String.valueOf(cityName));
                    intent.putExtra("companyName", String.valueOf(companyName));
                    intent.putExtra("carState",carState);
                    intent.putExtra("insuranceState",insuranceState);
                    // The response data is put into the intent as Serializable, so the cast throws
                    // ClassCastException if the returned object does not implement it.
                    intent.putExtra("driverCertifyBean",(Serializable) baseResponse.getData());
                    startActivity(intent);
                } else {
                    Toaster.showLong(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable code) {
                // The same 401 rule applies: no toast for that code, and the message is shown for
                // all others.
                if (code.code != 401){
                    Toaster.showLong(code.message);
                }
            }
        });
    }
}
