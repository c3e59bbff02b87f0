package com.galvania.yc.driver;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.galvania.yc.driver.utils.ContextUtils;
import com.galvania.yc.driver.utils.ForegroundCheck;
import com.galvania.yc.driver.utils.GlideUtils;
import com.hjq.toast.Toaster;
import com.tencent.mmkv.MMKV;

/**
 * The application the manifest names: it sets up what every screen relies on before the first one
 * starts.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtils.init(this);
        MMKV.initialize(this);
        Toaster.init(this);
        ForegroundCheck.init(this);
        GlideUtils.init(this);
        JPushInterface.init(this);
    }
}
