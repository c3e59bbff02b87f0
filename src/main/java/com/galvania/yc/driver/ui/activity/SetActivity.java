/*
 * Settings screen: rows open account, listener scan, navigation, about and personal-info screens,
 * or open the privacy policy and agreement pages in MyWebviewActivity. Two switches save the
 * trip-recording and floating-window preferences through SharePreferenceUtil and request the
 * matching permission when turned on. getPermission shares the switch fields with init, and on
 * denial turns the switch back off, which runs that switch's listener again. Logging out clears
 * the default MMKV store and restarts LoginActivity as the root of a new task.
 */
package com.galvania.yc.driver.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * switchMessage and switchTrip are found in init but get no saved state or listener here.
     */
    private SwitchCompat switchMessage, switchTrip, switchAudio, switchWindow;
    /**
     * Fields rather than locals, yet both are only used in init to attach click listeners.
     */
    private LinearLayout llSetYinsi, llSetAudio;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }


    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);

        LinearLayout llSetAccount = findViewById(R.id.ll_set_account);
        LinearLayout llSetListenerScan = findViewById(R.id.ll_set_listener_scan);
        LinearLayout llSetNavi = findViewById(R.id.ll_set_navi);
        LinearLayout llSetWindow = findViewById(R.id.ll_set_window);
        LinearLayout llSetXieyi = findViewById(R.id.ll_set_xieyi);
        LinearLayout llSetAbout = findViewById(R.id.ll_set_about);
        llSetYinsi = findViewById(R.id.ll_set_yinsi);
        LinearLayout llPersonalInfoCenter = findViewById(R.id.ll_personal_info_center);
        llSetAudio = findViewById(R.id.ll_set_audio);
        switchMessage = findViewById(R.id.switch_message);
        switchTrip = findViewById(R.id.switch_trip);
        ShadowLayout slExitLogin = findViewById(R.id.btn_exit_login);
        switchAudio = findViewById(R.id.switch_audio);
        switchWindow = findViewById(R.id.switch_window);

        llSetListenerScan.setOnClickListener(this);
        llSetAccount.setOnClickListener(this);
        llSetNavi.setOnClickListener(this);
        llSetWindow.setOnClickListener(this);
        llSetXieyi.setOnClickListener(this);
        llSetAbout.setOnClickListener(this);
        llSetYinsi.setOnClickListener(this);
        slExitLogin.setOnClickListener(this);
        llPersonalInfoCenter.setOnClickListener(this);
        llSetAudio.setOnClickListener(this);
        // The saved state is restored before the listeners are attached, so restoring does not
        // save the value again, show a toast or start a permission request.
        switchAudio.setChecked(SharePreferenceUtil.getBoolean(this, "isOpenAudio", false));
        switchWindow.setChecked(SharePreferenceUtil.getBoolean(this, "isOpenSysWindow", false));

        switchAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is saved before the permission result is known. A later denial
                // rewrites it to false through setChecked(false) in getPermission.
                SharePreferenceUtil.setBoolean(SetActivity.this, "isOpenAudio", isChecked);
                if (isChecked) {
                    if (!XXPermissions.isGranted(SetActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        getPermission(Manifest.permission.RECORD_AUDIO);

                    } else {
                        Toaster.showLong("行程录音已启用");
                    }
                } else {
                    Toaster.showLong("行程录音已关闭");

                }
            }
        });
        switchWindow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as the audio switch, under the "isOpenSysWindow" key and for
                // SYSTEM_ALERT_WINDOW.
                SharePreferenceUtil.setBoolean(SetActivity.this, "isOpenSysWindow", isChecked);
                if (isChecked) {
                    if (!XXPermissions.isGranted(SetActivity.this, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                        getPermission(Manifest.permission.SYSTEM_ALERT_WINDOW);
                    } else {
                        Toaster.showLong("悬浮窗已启用");
                    }
                } else {
                    Toaster.showLong("悬浮窗已关闭");

                }
            }
        });

    }

    /**
     * The permission argument is captured by the callback so onDenied knows which switch to turn
     * back off.
     */
    private void getPermission(String permission) {
        //获取权限
        XXPermissions.with(this).permission(permission).request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The confirmation toast appears only when all requested permissions were granted;
                // a partial grant shows nothing.
                if (all) {
                    Toaster.showLong("已开启");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                Toaster.showLong("开启失败，请同意权限");
                if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                    // setChecked(false) runs the switch's listener, which saves false and also
                    // shows the "closed" toast after the denial toast.
                    switchAudio.setChecked(false);
                } else if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    switchWindow.setChecked(false);
                }

                // When never is true, the permission is permanently denied, so the app's system
                // permission settings page is opened.
                if (never) {
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(SetActivity.this, permissions);
                } else {
                    Toaster.showLong("开启失败，请同意权限");
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }
        switch (id) {
            case R.id.ll_set_account:
                startActivity(new Intent(SetActivity.this, MyInfoActivity.class));
                break;
            case R.id.ll_set_listener_scan:
                startActivity(new Intent(this, ListenerScanActivity.class));
                break;
            case R.id.ll_set_navi:
                startActivity(new Intent(this, NaviSetActivity.class));
                break;
            case R.id.ll_set_audio:
                // This row only shows a toast; recording is turned on or off through switchAudio.
                Toaster.showLong("行程录音保护");
                break;
            case R.id.btn_exit_login:
                // isDestroyOnDismiss(true) lets the popup be released once it closes. Nothing
                // happens unless the user confirms.
                new XPopup.Builder(this).isDestroyOnDismiss(true)
                        .asConfirm("退出登录", "确认要退出登录吗？", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Clears every key in the default MMKV store, including "token"
                                // and "userId" that other screens read. Flags kept through
                                // SharePreferenceUtil, such as isOpenAudio, are left in place.
                                MMKV.defaultMMKV().clearAll();
                                Intent intent = new Intent(SetActivity.this, LoginActivity.class);
                                // CLEAR_TASK | NEW_TASK makes LoginActivity the only activity, so
                                // back cannot return to settings after logout.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).show();
                break;
            case R.id.ll_set_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.ll_personal_info_center:
                Toaster.showLong("个人信息管理中心");
                startActivity(new Intent(this, PersonalInfoActivity.class));
                break;
            case R.id.ll_set_yinsi:
                Intent intent = new Intent(this, MyWebviewActivity.class);
                // Only a path with query is passed as "url". The privacy and agreement rows differ
                // only in the code value.
                intent.putExtra("url", "/rich-text?code=DriverPrivacyPolicy&platform=0");
                startActivity(intent);
                break;
            case R.id.ll_set_xieyi:
                Intent intent1 = new Intent(this, MyWebviewActivity.class);
                intent1.putExtra("url", "/rich-text?code=DriverAgreement&platform=0");
                startActivity(intent1);
                break;

        }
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
