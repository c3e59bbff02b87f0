/*
 * Shows the driver's single emergency contact, or an empty state with an add button when none is
 * set. Every onResume creates a MyInfoModel and fetches the contact again, so coming back from
 * EmergencyContactActivity after adding or editing refreshes the screen. The fetched contact is
 * kept in data, which the call and edit taps read. Deleting asks for confirmation, then calls the
 * delete request and switches to the empty state.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.bean.SelectEmergencyBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.tencent.mmkv.MMKV;

public class AddEmergencyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvEmergencyContactName, tvEmergencyContactPhone;
    private LinearLayout llShowEmpty, llShowEmergency;
    private ShadowLayout btnSubmit, btnCall, sl_emergency_data;
    private MyInfoModel myInfoModel;

    /**
     * Stays null until a response arrives with both a name and a mobile number.
     */
    private SelectEmergencyBean data;

    private ImageView ivDelete;

    @Override
    protected void onResume() {
        super.onResume();

        // The model is created in onResume, so it exists before any click in this screen can use
        // it; getDelete uses the instance built most recently.
        myInfoModel = new MyInfoModel<SelectEmergencyBean>();

        // Fetching on every resume picks up changes made in EmergencyContactActivity.
        getSelectEmergency();
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);

        llShowEmpty = findViewById(R.id.ll_show_empty);
        llShowEmergency = findViewById(R.id.ll_show_emergency);
        btnSubmit = findViewById(R.id.btn_submit);
        sl_emergency_data = findViewById(R.id.sl_emergency_data);
        sl_emergency_data.setOnClickListener(this);
        ivDelete = findViewById(R.id.iv_delete);
        btnCall = findViewById(R.id.btn_call);
        btnCall.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvEmergencyContactName = findViewById(R.id.tv_emergency_contact_name);
        tvEmergencyContactPhone = findViewById(R.id.tv_emergency_contact_phone);
    }

    /**
     * 获得紧急联系人
     */
    private void getSelectEmergency() {
        String token = MMKV.defaultMMKV().decodeString("token");
        myInfoModel.getDriverEmergencyContact(this, token, false, false, this.bindToLifecycle(), new ObserverResponseListener<BaseResponse<SelectEmergencyBean>>() {
            @Override
            public void onNext(BaseResponse<SelectEmergencyBean> selectEmergencyBeanBaseResponse) {
                if (selectEmergencyBeanBaseResponse.isOk()) {
                    // A contact missing either its name or its mobile counts as no contact; for
                    // example, a name with a null mobile gives the empty layout and the add
                    // button.
                    if (selectEmergencyBeanBaseResponse.getData().getEmergencyContactsName() == null
                            || selectEmergencyBeanBaseResponse.getData().getEmergencyContactsMobile() == null) {
                        llShowEmpty.setVisibility(View.VISIBLE);
                        llShowEmergency.setVisibility(View.GONE);
                        btnSubmit.setVisibility(View.VISIBLE);
                        btnCall.setVisibility(View.GONE);
                    } else {
                        // Only a complete contact is stored in data, which the call and edit taps
                        // read.
                        data = selectEmergencyBeanBaseResponse.getData();
                        llShowEmpty.setVisibility(View.GONE);
                        llShowEmergency.setVisibility(View.VISIBLE);
                        btnSubmit.setVisibility(View.GONE);
                        btnCall.setVisibility(View.VISIBLE);
                        tvEmergencyContactName.setText(selectEmergencyBeanBaseResponse.getData().getEmergencyContactsName());
                        tvEmergencyContactPhone.setText(selectEmergencyBeanBaseResponse.getData().getEmergencyContactsMobile());
                    }
                } else {
                    Toaster.showLong(selectEmergencyBeanBaseResponse.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // Code 401 gets no toast here.
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 防止重复点击
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }

        if (v.getId() == R.id.iv_delete) {
            // Deletion runs only after the user confirms in the dialog.
            new XPopup.Builder(this).asConfirm("提示", "是否删除该联系人？",
                    new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            getDelete();
                        }
                    }).show();
        } else if (v.getId() == R.id.btn_submit) {
            // Adding opens EmergencyContactActivity with no extras, while tapping the contact card
            // opens it with the current name and phone.
            startActivity(new Intent(this, EmergencyContactActivity.class));
        } else if (v.getId() == R.id.btn_call) {
            // TextUtils.isEmpty covers both null and empty, and either case stops the dial with a
            // toast instead of opening the dialer.
            if (TextUtils.isEmpty(data.getEmergencyContactsMobile())) {
                Toaster.showLong("获取乘客手机号失败");
                return;
            }
            callPhone(data.getEmergencyContactsMobile());
        } else if (v.getId() == R.id.sl_emergency_data) {
            Intent intent = new Intent(AddEmergencyActivity.this, EmergencyContactActivity.class);
            // The keys emergencyContactName and emergencyContactPhone carry the current values
            // into the edit screen.
            intent.putExtra("emergencyContactName", data.getEmergencyContactsName());
            intent.putExtra("emergencyContactPhone", data.getEmergencyContactsMobile());
            startActivity(intent);
        }
    }

    private void callPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        startActivity(intent);
    }

    private void getDelete() {
        String token = MMKV.defaultMMKV().decodeString("token");
        myInfoModel.driverEmergencyContacts(this, token, false, false, this.bindToLifecycle(), new ObserverResponseListener<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse.isOk()) {
                    // The UI switches to the empty state one second after a successful delete.
                    // data is not cleared, and a response that is not ok shows its message.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llShowEmpty.setVisibility(View.VISIBLE);
                            llShowEmergency.setVisibility(View.GONE);
                            btnSubmit.setVisibility(View.VISIBLE);
                            btnCall.setVisibility(View.GONE);
                            Toaster.showLong("删除成功！");

                        }
                    }, 1000);// 延时时间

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
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_emergency;
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen uses no presenter or view layer, so both factories return null.
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }



}
