/*
 * Shows the onboarding image pager. It takes its images either from a "bean" intent extra or, when
 * that is absent, from the app start-image list, using the first entry of type 4. A page callback
 * swaps the indicator for a pulsing complete button on the last page. Tapping the button marks the
 * first launch as done. A logged-out user then goes to login, and a logged-in user is routed by
 * their driver state to the main screen, the join flow or login. The callback is registered when
 * the pager is filled and unregistered in onDestroy.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.viewpager2.widget.ViewPager2;

import com.hjq.toast.Toaster;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.AuthModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.GuideAdapter;
import com.galvania.yc.driver.ui.bean.AppStartImageBean;
import com.galvania.yc.driver.ui.bean.authBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.tencent.mmkv.MMKV;

import java.util.List;

import me.relex.circleindicator.CircleIndicator3;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager2 mViewPager;
    private CircleIndicator3 mIndicatorView;
    private View mCompleteView;
    private GuideAdapter mAdapter;
    private AuthModel authModel;
    private AppStartImageBean mAppStartImageBean;
    /**
     * Default MMKV store, read for the "isLogin" flag when the complete button is tapped.
     */
    private MMKV kv;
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
        return R.layout.activity_guide;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setNoBar(this,true);
        kv=MMKV.defaultMMKV();
        authModel=new AuthModel();
        // Null when the caller passed no "bean" extra; the images are then fetched instead.
        mAppStartImageBean= (AppStartImageBean) getIntent().getSerializableExtra("bean");
        mViewPager = findViewById(R.id.vp_guide_pager);
        mIndicatorView = findViewById(R.id.cv_guide_indicator);
        mCompleteView = findViewById(R.id.btn_guide_complete);
        mCompleteView.setOnClickListener(this);
        if (mAppStartImageBean!=null){
            mAdapter = new GuideAdapter(R.layout.guide_item,mAppStartImageBean.getImgUrlList());
            mViewPager.setAdapter(mAdapter);
            mAdapter.setAnimationEnable(true);
            // Registered only after the adapter is set, because the callback reads
            // mAdapter.getItemCount().
            mViewPager.registerOnPageChangeCallback(mCallback);
            mIndicatorView.setViewPager(mViewPager);
        }
        else {
            getAppStartInfo();
        }

    }
    @Override
    public void onClick(View v) {
        // Ignores a repeated tap on the same view id within the interval that ButtonUtils checks.
        if (ButtonUtils.getInstance().isFastDoubleClick(this,v.getId())) {
            return;
        }
        if (v.getId() == R.id.btn_guide_complete) {
            // Writes isFirstApp = false to shared preferences before routing, whichever path
            // follows.
            SharePreferenceUtil.setBoolean(this,"isFirstApp",false);
            // Defaults to false when the key was never written, so the user goes to login.
            boolean isLogin = kv.decodeBool("isLogin", false);
            if (isLogin) {
                getAuthState();
            } else {
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        }
    }


    /**
     * Initialised with the field, before init runs; it only reaches mViewPager and mAdapter when a
     * scroll event fires.
     */
    private final ViewPager2.OnPageChangeCallback mCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The current item is still the last page but a positive offset means a drag toward
            // the previous page has begun. For example, with 3 pages and the current item 2,
            // dragging back gives position 1 with an offset above 0. The button is then hidden and
            // its animation stopped at once, without waiting for idle.
            if (mViewPager.getCurrentItem() == mAdapter.getItemCount() - 1 && positionOffsetPixels > 0) {
                // 结束按钮在最后一页的时候才显示
                mIndicatorView.setVisibility(View.VISIBLE);
                mCompleteView.setVisibility(View.INVISIBLE);
                mCompleteView.clearAnimation();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager2.SCROLL_STATE_IDLE:
                    // 选择状态改变
                    boolean isLastItem = mViewPager.getCurrentItem() == mAdapter.getItemCount() - 1;
                    mIndicatorView.setVisibility(isLastItem ? View.INVISIBLE : View.VISIBLE);
                    mCompleteView.setVisibility(isLastItem ? View.VISIBLE : View.INVISIBLE);
                    if (isLastItem) {
                        // 开启放大动画
                        Animation mAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        mAnimation.setDuration(350);
                        mAnimation.setRepeatMode(Animation.REVERSE);
                        mAnimation.setRepeatCount(Animation.INFINITE);
                        mCompleteView.startAnimation(mAnimation);
                    }
                    break;
                // Visibility changes only when scrolling settles to idle.
                case ViewPager2.SCROLL_STATE_DRAGGING:
                case ViewPager2.SCROLL_STATE_SETTLING:
                    break;
            }
        }
    };



    /**
     * 获取app启动页信息
     */
    private void getAppStartInfo(){
        authModel.getAppStartImages(this, true, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse<List<AppStartImageBean>> response= (BaseResponse<List<AppStartImageBean>>) o;
                if (response.isOk()){
                    List<AppStartImageBean> data = response.getData();
                    // Stops at the first entry of type 4; any later ones are ignored.
                    for (int i = 0; i < data.size(); i++) {
                        //类型4为引导页
                        if (data.get(i).getType()==4){
                            mAppStartImageBean=data.get(i);
                            break;
                        }
                    }
                    // If no entry has type 4, the pager gets no adapter and the page callback is
                    // never registered.
                    if (mAppStartImageBean != null) {
                        mAdapter = new GuideAdapter(R.layout.guide_item,mAppStartImageBean.getImgUrlList());
                        mViewPager.setAdapter(mAdapter);
                        mAdapter.setAnimationEnable(true);
                        mViewPager.registerOnPageChangeCallback(mCallback);
                        mIndicatorView.setViewPager(mViewPager);
                    }

                }else {
                    Toaster.showLong(response.getMsg());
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

    /**
     * 获取用户审核状态
     */
    private void getAuthState(){
        // Token from the default MMKV store; it is null if none was saved.
        String token = MMKV.defaultMMKV().decodeString("token");
        authModel.getDriverState(this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse<authBean> response= (BaseResponse<authBean>) o;
                if (response.isOk()) {
                    // Missing data routes to the join flow, the same as an uncertified driver.
                    if (response.getData()==null){
                        startActivity(new Intent(GuideActivity.this, JoinTypeActivity.class));
                        finish();
                    }
                    else {
                        // Only certifyState 1 opens the main screen; every other value goes to the
                        // join flow.
                        if (response.getData().getCertifyState() == 1) {
                            startActivity(new Intent(GuideActivity.this, MainActivity.class));
                            finish();
                        } else {
                            startActivity(new Intent(GuideActivity.this, JoinTypeActivity.class));
                            finish();
                        }
                    }
                }else {
                    // A response that is not ok shows its message and then falls back to login.
                    Toaster.showLong(response.getMsg());
                    startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                    finish();
                }

            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // A non-401 error goes to login without a toast; a 401 error does nothing here and
                // leaves this screen open.
                if (responeThrowable.code != 401) {
                    startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mViewPager is set in init, so it is not null here.
        mViewPager.unregisterOnPageChangeCallback(mCallback);
    }

}
