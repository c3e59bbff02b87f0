/*
 * Lets a driver choose a cancellation reason for an order and submit the cancellation. Each time
 * the fragment resumes, getReasonList fetches the server's reasons and appends a local "其他原因"
 * (other reason) row whose value is "0". When the user picks a row, the adapter callback writes
 * that row's value to shared preferences under the key "VALUE". initData clears that key, and
 * getCancelOrder reads it back when the btn_cancel view is tapped. Both onResume and onClick use
 * orderModel and the views bound in initData, so initData has to run before either of them.
 */
package com.galvania.yc.driver.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseLazyFragment;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.OrderModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.activity.MainActivity;
import com.galvania.yc.driver.ui.adapter.DriverCancelReasonRAdapter;
import com.galvania.yc.driver.ui.bean.DriverCancelReasonBean;
import com.galvania.yc.driver.utils.AndroidUtil;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;

/**
 * 取消行程
 */
public class CancelRightFragment extends BaseLazyFragment implements View.OnClickListener {

    public static final String ARGUMENT = "argument";
    private List<DriverCancelReasonBean> data;
    private OrderModel orderModel;
    private DriverCancelReasonRAdapter driverCancelReasonAdapter;
    private RecyclerView rclReason;
    private EditText editOtherReason;
    private ShadowLayout btnCancel, btnSure;
    private String orderId;

    private int selectedPosition = -1;
    /**
     * Holds the reason string that getCancelOrder reads or builds. It is public and static, so
     * every instance shares it and it keeps its value after the fragment is gone.
     */
    public static String CancelReason = "";

    /**
     * Packs both strings into the arguments bundle. initData reads "orderId" back, so every
     * instance built here has non-null arguments.
     */
    public static CancelRightFragment newInStance(String argument, String orderId) {
        Bundle args = new Bundle();
        args.putString(ARGUMENT, argument);
        args.putString("orderId", orderId);
        CancelRightFragment fragment = new CancelRightFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        // Each call rebuilds the list and its adapter from a fresh response. The stored "VALUE" is
        // not reset here, so a choice saved earlier still applies after the list reloads.
        super.onResume();

        // 每次显示fragment时更新数据
        getReasonList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_right_cancel;
    }

    @Override
    protected void initData() {
        super.initData();

        // getReasonList and getCancelOrder both send requests through this model instance.
        orderModel = new OrderModel<>();
        orderId = getArguments().getString("orderId");
        // A reason chosen for an earlier order must not count for this one.
        SharePreferenceUtil.setString(mActivity, "VALUE", "");

        // initData must bind these views before onResume's callback touches rclReason and before
        // getCancelOrder reads editOtherReason.
        rclReason = inflateView.findViewById(R.id.rcl_reason);
        editOtherReason = inflateView.findViewById(R.id.edit_other_reason);
        btnCancel = inflateView.findViewById(R.id.btn_cancel);
        btnSure = inflateView.findViewById(R.id.btn_sure);

        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    /**
     * Asks the server for the reasons under typeCode "driver_cancel_order_reason". A non-OK
     * response is ignored without a message; only request errors reach onError.
     */
    private void getReasonList() {
        String token = MMKV.defaultMMKV().decodeString("token");
        final HashMap<String, String> map = new HashMap<>();
        map.put("typeCode", "driver_cancel_order_reason");
        orderModel.cancleReasonList(mActivity, token, map, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object response) {
                // The cast relies on the model returning a BaseResponse whose data is a list of
                // DriverCancelReasonBean.
                BaseResponse<List<DriverCancelReasonBean>> baseResponse = (BaseResponse<List<DriverCancelReasonBean>>) response;
                if (baseResponse.isOk()) {
                    data = baseResponse.getData();
                    DriverCancelReasonBean otherBean = new DriverCancelReasonBean();
                    otherBean.setDictCode("driver_cancel_order_reason_00");
                    otherBean.setName("其他原因");
                    otherBean.setValue("0");
                    otherBean.setCheck(false);
                    // Adding at index data.size() puts the extra row at the end, so it is always
                    // the last choice. This needs getData() to return a non-null, modifiable list.
                    data.add(data.size(), otherBean);
                    // The layout manager and adapter are replaced on every successful load.
                    rclReason.setLayoutManager(new LinearLayoutManager(mActivity));
                    driverCancelReasonAdapter = new DriverCancelReasonRAdapter(data);
                    rclReason.setAdapter(driverCancelReasonAdapter);

                    driverCancelReasonAdapter.setOnItemSelectedListener(new DriverCancelReasonRAdapter.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position) {
                            // 保存选中的取消原因
                            Log.d("8888888888", "onItemSelected: " + data.get(position).getValue());
                            // position indexes the same data list the adapter shows, including the
                            // appended row. For example, picking the last row stores "0".
                            SharePreferenceUtil.setString(mActivity, "VALUE", data.get(position).getValue());
                        }
                    });
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // A 401 error shows no toast; any other error shows the exception's message.
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // The btn_cancel view submits the cancellation through getCancelOrder, while btn_sure only
        // finishes the host activity.
        if (view.getId() == R.id.btn_cancel) {
            // isFastDoubleClick makes a tap too close to the previous one do nothing.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            SharePreferenceUtil.getString(mActivity, "VALUE", "");
            getCancelOrder();
        } else if (view.getId() == R.id.btn_sure) {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            mActivity.finish();
        }
    }

    /**
     * Picks one of three paths from the stored value. An empty value asks the user to choose a
     * reason. "0" requires typed text, which is sent as the reason. Any other value is sent
     * unchanged, for example a stored "3" becomes cancelReason "3".
     */
    private void getCancelOrder() {
        CancelReason = SharePreferenceUtil.getString(mActivity, "VALUE", "");//取消原因
        // The default "" of the preference lookup is what signals that no reason was chosen.
        if (CancelReason.equals("")) {
            Toaster.showLong("请选择取消原因");
            return;
        } else if (CancelReason.equals("0")) {
            //其他原因
            if (editOtherReason.getText().toString().equals("")) {
                // "请填写其他原因" asks the user to fill in the other reason, and nothing is sent while
                // the box is empty.
                Toaster.showLong("请填写其他原因！");
                return;
            } else {
                // Replaces the "0" marker with the typed text, so the request carries the words
                // and not the code.
                CancelReason = editOtherReason.getText().toString();
                String token = MMKV.defaultMMKV().decodeString("token");
                final HashMap<String, String> map = new HashMap<>();
                map.put("orderId", orderId);
                map.put("cancelReason", CancelReason);
                // The coordinates are read from MMKV as doubles and turned into strings, so 31.25
                // is sent as "31.25".
                map.put("currLat", String.valueOf(MMKV.defaultMMKV().decodeDouble("lat")));
                map.put("currLon", String.valueOf(MMKV.defaultMMKV().decodeDouble("lng")));
                orderModel.cancleOrder(mActivity, token, map, false, false, bindToLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object response) {
                        BaseResponse<List<DriverCancelReasonBean>> baseResponse = (BaseResponse<List<DriverCancelReasonBean>>) response;
                        if (baseResponse.isOk()) {
                            Toaster.showLong("取消成功！");
                            // This path opens MainActivity as soon as the toast shows, while the
                            // preset-reason path below waits 1000 ms.
                            mActivity.startActivity(new Intent(getContext(), MainActivity.class));
                        } else {
                            Toaster.showLong(baseResponse.getMsg());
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
        } else {//取消行程
            String token = MMKV.defaultMMKV().decodeString("token");
            final HashMap<String, String> map = new HashMap<>();
            map.put("orderId", orderId);
            map.put("cancelReason", CancelReason);
            map.put("currLat", String.valueOf(MMKV.defaultMMKV().decodeDouble("lat")));
            map.put("currLon", String.valueOf(MMKV.defaultMMKV().decodeDouble("lng")));
            orderModel.cancleOrder(mActivity, token, map, false, false, bindToLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object response) {
                    BaseResponse<List<DriverCancelReasonBean>> baseResponse = (BaseResponse<List<DriverCancelReasonBean>>) response;
                    if (baseResponse.isOk()) {
                        Toaster.showLong("取消成功！");
                        // Opens MainActivity 1000 ms after the success toast; a non-OK response
                        // shows the server message.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // new Handler() binds to the looper of the thread that created it.
                                // The Runnable runs there and uses mActivity once the delay ends.
                                mActivity.startActivity(new Intent(mActivity, MainActivity.class));
                            }
                        }, 1000);
                    } else {
                        Toaster.showLong(baseResponse.getMsg());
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
    }

}
