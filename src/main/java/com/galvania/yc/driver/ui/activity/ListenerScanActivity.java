/*
 * Runs a timed, staged check screen: a spinning image plays while four status rows are filled in
 * one after another by chained delayed posts on a single Handler. Each step handles one row
 * (network connectivity, then whether location is on, then the account row, then the stored
 * carStatus value) and posts the next step only when it finishes, so the rows always update in
 * that order. The last step stops the spin and sets the completion text. Pending steps are dropped
 * in onDestroy so none run after the screen is gone.
 */
package com.galvania.yc.driver.ui.activity;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.network.NetworkManager;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.mapUtil.GpsUtil;
import com.tencent.mmkv.MMKV;

/**
 * 监管检测页面
 */
public class ListenerScanActivity extends BaseActivity {

    private TextView tvNetworkStatus1;
    private TextView tvNetworkStatus2;
    private TextView tvScanStatus;
    private ImageView ivNetworkStatus1;
    private ImageView ivNetworkStatus2;
    private ImageView ivAccountStatus1;
    private ImageView ivAccountStatus2;
    private TextView tvAccountStatus1;
    private TextView tvAccountStatus2;
    private TextView tvLocationStatus1;
    private TextView tvLocationStatus2;
    private TextView tvListenerStatus1;
    private TextView tvListenerStatus2;
    private ImageView ivLocationStatus1;
    private ImageView ivLocationStatus2;
    private ImageView ivListenerStatus1;
    private ImageView ivListenerStatus2;
    private ImageView ivSacn;
    /**
     * Shared by every step of the scan: each runnable posts the next one through it, and onDestroy
     * clears it, so it must stay the single carrier of scan callbacks.
     */
    private final Handler scanHandler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_listener_scan;
    }

    @Override
    public void init() {
        // Binds each row's two text views and two icons before startScan is called, since the
        // posted steps read these fields when they run.
        ImmersionBarUtil.setWhiteBar(this);

        ivSacn = findViewById(R.id.iv_sacn);
        tvScanStatus = findViewById(R.id.tv_scan_status);
        tvNetworkStatus1 = findViewById(R.id.tv_network_status1);
        ivNetworkStatus1 = findViewById(R.id.iv_network_status1);
        ivNetworkStatus2 = findViewById(R.id.iv_network_status2);
        tvNetworkStatus2 = findViewById(R.id.tv_network_status2);

        tvLocationStatus1 = findViewById(R.id.tv_location_status1);
        ivLocationStatus1 = findViewById(R.id.iv_location_status1);
        ivLocationStatus2 = findViewById(R.id.iv_location_status2);
        tvLocationStatus2 = findViewById(R.id.tv_location_status2);

        tvAccountStatus1 = findViewById(R.id.tv_account_status1);
        ivAccountStatus1 = findViewById(R.id.iv_account_status1);
        ivAccountStatus2 = findViewById(R.id.iv_account_status2);
        tvAccountStatus2 = findViewById(R.id.tv_account_status2);

        tvListenerStatus1 = findViewById(R.id.tv_listener_status1);
        ivListenerStatus1 = findViewById(R.id.iv_listener_status1);
        ivListenerStatus2 = findViewById(R.id.iv_listener_status2);
        tvListenerStatus2 = findViewById(R.id.tv_listener_status2);

        startScan();
    }

    /**
     * Timeline from the call: the network row at 1000 ms, location at 2500 ms, account at 4000 ms,
     * and the listener row plus completion at 5500 ms, because each step adds 1500 ms after the
     * one before. Both network outcomes continue into the same three later steps, and only the
     * network icons differ between them.
     */
    private void startScan() {
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotaterepeat);
        // The animation loaded from rotaterepeat keeps running on ivSacn until clearAnimation in
        // the final step.
        ivSacn.startAnimation(rotateAnimation);
        // scanHandler is created with the activity on the main thread and posts to its looper,
        // so every step runs on that same thread.
        scanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Connected: the first network text is recoloured, the second text hidden and the
                // first icon shown; the else branch does the same but shows the second icon
                // instead.
                if (NetworkManager.isNetConnected(ListenerScanActivity.this)) {
                    tvNetworkStatus1.setTextColor(getResources().getColor(R.color.text_01_color));
                    tvNetworkStatus2.setVisibility(View.GONE);
                    ivNetworkStatus1.setVisibility(View.VISIBLE);
                    ivNetworkStatus2.setVisibility(View.GONE);

                    // Posted only after the network row is set, so location is checked about 1500
                    // ms later.
                    scanHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Both outcomes recolour the first text and hide the second;
                            // GpsUtil.isOPen only decides which of the two location icons becomes
                            // visible.
                            if (GpsUtil.isOPen(ListenerScanActivity.this)) {
                                tvLocationStatus1.setTextColor(getResources().getColor(R.color.text_01_color));
                                tvLocationStatus2.setVisibility(View.GONE);
                                ivLocationStatus1.setVisibility(View.VISIBLE);
                                ivLocationStatus2.setVisibility(View.GONE);
                            } else {
                                tvLocationStatus1.setTextColor(getResources().getColor(R.color.text_01_color));
                                tvLocationStatus2.setVisibility(View.GONE);
                                ivLocationStatus1.setVisibility(View.GONE);
                                ivLocationStatus2.setVisibility(View.VISIBLE);
                            }

                            scanHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // No check is made for the account row: it is always shown
                                    // with its first icon.
                                    tvAccountStatus1.setTextColor(getResources().getColor(R.color.text_01_color));
                                    tvAccountStatus2.setVisibility(View.GONE);
                                    ivAccountStatus1.setVisibility(View.VISIBLE);
                                    ivAccountStatus2.setVisibility(View.GONE);


                                    scanHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // carStatus comes from the default MMKV store. A value
                                            // of 2 shows the first listener icon, 1 shows the
                                            // second icon plus a long toast, and any other value
                                            // leaves the listener row unchanged. The store is read
                                            // a second time for the else-if test.
                                            if (MMKV.defaultMMKV().decodeInt("carStatus") == 2) {
                                                tvListenerStatus1.setTextColor(getResources().getColor(R.color.text_01_color));
                                                tvListenerStatus2.setVisibility(View.GONE);
                                                ivListenerStatus1.setVisibility(View.VISIBLE);
                                                ivListenerStatus2.setVisibility(View.GONE);
                                            } else if (MMKV.defaultMMKV().decodeInt("carStatus") == 1) {
                                                tvListenerStatus1.setTextColor(getResources().getColor(R.color.text_01_color));
                                                tvListenerStatus2.setVisibility(View.GONE);
                                                ivListenerStatus1.setVisibility(View.GONE);
                                                ivListenerStatus2.setVisibility(View.VISIBLE);
                                                Toaster.showLong("还未出车");
                                            }

                                            // Reached for every carStatus value, so the scan
                                            // always ends with the spin stopped and the completion
                                            // text set.
                                            ivSacn.clearAnimation();
                                            tvScanStatus.setText("检测完成");
                                        }
                                    }, 1500);
                                }
                            }, 1500);
                        }
                    }, 1500);

                } else {
                    // Not connected: the same recolour and hide as above, but the second network
                    // icon is shown.
                    tvNetworkStatus1.setTextColor(getResources().getColor(R.color.text_01_color));
                    tvNetworkStatus2.setVisibility(View.GONE);
                    ivNetworkStatus1.setVisibility(View.GONE);
                    ivNetworkStatus2.setVisibility(View.VISIBLE);

                    // Repeats the connected branch's 1500 ms chain step for step, so a change to
                    // one chain must be copied into the other to keep both outcomes alike.
                    scanHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (GpsUtil.isOPen(ListenerScanActivity.this)) {
                                tvLocationStatus1.setTextColor(getResources().getColor(R.color.text_01_color));
                                tvLocationStatus2.setVisibility(View.GONE);
                                ivLocationStatus1.setVisibility(View.VISIBLE);
                                ivLocationStatus2.setVisibility(View.GONE);
                            } else {
                                tvLocationStatus1.setTextColor(getResources().getColor(R.color.text_01_color));
                                tvLocationStatus2.setVisibility(View.GONE);
                                ivLocationStatus1.setVisibility(View.GONE);
                                ivLocationStatus2.setVisibility(View.VISIBLE);
                            }

                            scanHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tvAccountStatus1.setTextColor(getResources().getColor(R.color.text_01_color));
                                    tvAccountStatus2.setVisibility(View.GONE);
                                    ivAccountStatus1.setVisibility(View.VISIBLE);
                                    ivAccountStatus2.setVisibility(View.GONE);


                                    scanHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (MMKV.defaultMMKV().decodeInt("carStatus") == 2) {
                                                tvListenerStatus1.setTextColor(getResources().getColor(R.color.text_01_color));
                                                tvListenerStatus2.setVisibility(View.GONE);
                                                ivListenerStatus1.setVisibility(View.VISIBLE);
                                                ivListenerStatus2.setVisibility(View.GONE);
                                            } else if (MMKV.defaultMMKV().decodeInt("carStatus") == 1) {
                                                tvListenerStatus1.setTextColor(getResources().getColor(R.color.text_01_color));
                                                tvListenerStatus2.setVisibility(View.GONE);
                                                ivListenerStatus1.setVisibility(View.GONE);
                                                ivListenerStatus2.setVisibility(View.VISIBLE);
                                                Toaster.showLong("还未出车");
                                            }


                                            ivSacn.clearAnimation();
                                            tvScanStatus.setText("检测完成");
                                        }
                                    }, 1500);
                                }
                            }, 1500);
                        }
                    }, 1500);
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // A null token matches every pending callback and message, so queued steps cannot touch
        // views or resources after destruction. This runs before super.onDestroy.
        scanHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}
