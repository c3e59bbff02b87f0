/*
 * A settings screen with six buttons, each tied to one Android permission. Every tap goes through
 * onClick, which checks the permission with XXPermissions and either shows a toast saying it is
 * already on or hands the permission to getPermission. getPermission asks for that single
 * permission and reports the result with a toast. When background location is granted, it also
 * posts a sticky EventBus string for other parts of the app. When the user has refused for good,
 * it opens the system's permission page for this app.
 */
package com.galvania.yc.driver.ui.activity;

import android.view.View;
import android.widget.Button;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

//帮助
public class HelpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Supplies the layout that holds the six buttons looked up in init.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    /**
     * No presenter is used; all logic lives in this activity's click handler.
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
    public void init() {

        ImmersionBarUtil.setWhiteBar(HelpActivity.this);

        // All six buttons share this activity as their listener, so onClick has to tell them apart
        // by view id.
        Button tv_set1 = findViewById(R.id.tv_set1);
        Button tv_set2 = findViewById(R.id.tv_set2);
        Button tv_set3 = findViewById(R.id.tv_set3);
        Button tv_set4 = findViewById(R.id.tv_set4);
        Button tv_set5 = findViewById(R.id.tv_set5);
        Button tv_set6 = findViewById(R.id.tv_set6);

        tv_set1.setOnClickListener(this);
        tv_set2.setOnClickListener(this);
        tv_set3.setOnClickListener(this);
        tv_set4.setOnClickListener(this);
        tv_set5.setOnClickListener(this);
        tv_set6.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Returns early when ButtonUtils reports a fast repeat tap on this id, so a quick second
        // tap does not start another request on top of a pending one.
        if (ButtonUtils.getInstance().isFastDoubleClick(HelpActivity.this,v.getId())) return;
        // Every case follows the same pattern: a missing permission is requested, and one already
        // granted only produces the toast.
        switch (v.getId()) {
            case R.id.tv_set1:
                // For example, if the overlay permission is not yet granted, tapping the first
                // button opens the request; tapping it again after granting only shows the toast.
                if(!XXPermissions.isGranted(HelpActivity.this, "android.permission.SYSTEM_ALERT_WINDOW")){
                    getPermission("android.permission.SYSTEM_ALERT_WINDOW");
                }else {
                    Toaster.showLong("已开启");
                }

                break;
            case R.id.tv_set2:
                if(!XXPermissions.isGranted(HelpActivity.this, "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")){
                    getPermission("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                }else {
                    Toaster.showLong("已开启");
                }

                break;
            case R.id.tv_set3:
                if(!XXPermissions.isGranted(HelpActivity.this, "android.permission.NOTIFICATION_SERVICE")){
                    getPermission("android.permission.NOTIFICATION_SERVICE");
                }else {
                    Toaster.showLong("已开启");
                }

                break;
            case R.id.tv_set4:
                if(!XXPermissions.isGranted(HelpActivity.this, "android.permission.ACCESS_BACKGROUND_LOCATION")){
                    getPermission("android.permission.ACCESS_BACKGROUND_LOCATION");
                }else {
                    Toaster.showLong("已开启");
                }
                break;
            case R.id.tv_set5:
                if(!XXPermissions.isGranted(HelpActivity.this, "android.permission.RECORD_AUDIO")){
                    getPermission("android.permission.RECORD_AUDIO");
                }else {
                    Toaster.showLong("已开启");
                }
                break;
            case R.id.tv_set6:
                if(!XXPermissions.isGranted(HelpActivity.this, "android.permission.REQUEST_INSTALL_PACKAGES")){
                    getPermission("android.permission.REQUEST_INSTALL_PACKAGES");
                }else {
                    Toaster.showLong("已开启");
                }

                break;
        }
    }

    /**
     * The permission string is captured by the callback below, which needs it to recognise the
     * background-location case.
     */
    private void getPermission(String permission) {
        XXPermissions.with(this)
                .permission(permission)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // With a single permission requested, all is true only when that one was
                        // granted; a partial grant shows nothing.
                        if (all) {
                            // Posted as sticky so a subscriber that registers after this moment
                            // still receives the string.
                            if(permission.equals("android.permission.ACCESS_BACKGROUND_LOCATION")){
                                //开启后台定位
                                EventBus.getDefault().postSticky("开启后台定位");
                            }
                            Toaster.showLong("已开启");

                        }
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the user has refused for good; a fresh request would
                        // not show a dialog, so the system settings page for the denied
                        // permissions is opened instead.
                        if (never) {
                            Toaster.showLong("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(HelpActivity.this, permissions);
                        } else {
                            // An ordinary denial only shows a toast; the user can tap the button
                            // again to ask once more.
                            Toaster.showLong("获取权限失败");
                        }
                    }
                });
    }


}
