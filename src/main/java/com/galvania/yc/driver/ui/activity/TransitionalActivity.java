/*
 * Entry screen that installs the AndroidX splash screen, keeps it visible, immediately starts
 * LaunchActivity and finishes itself, so the splash covers the hand-off; the Back key is swallowed
 * while it exists.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.core.splashscreen.SplashScreen;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public class TransitionalActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //适配实现启动页的新特性。
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        // installSplashScreen has to be called before super.onCreate so the splash theme is
        // swapped in correctly.
        super.onCreate(savedInstanceState);
        //设置保持启动界面显示的条件
        splashScreen.setKeepOnScreenCondition(() -> true);
        startActivity(new Intent(this, LaunchActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back so it cannot interrupt the hand-off.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
