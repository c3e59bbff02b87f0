/*
 * Shows server-supplied start-up ads as an auto-playing image banner in a centered popup, or
 * dismisses itself at once when the list is empty. Each AppStartImageBean contributes the first
 * URL of its image list, prefixed with Api.baseFileUrl, so banner position i maps back to bean i
 * for click handling. A tap opens either an in-app activity page or an external link, chosen by
 * isRedirect. Showing the banner stores the "isDialog" flag in shared preferences, and dismissing
 * calls ImmersionBarUtil on the host activity.
 */
package com.galvania.yc.driver.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.toast.Toaster;
import com.lxj.xpopup.core.CenterPopupView;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.api.Api;
import com.galvania.yc.driver.ui.activity.MineActivitysActivity;
import com.galvania.yc.driver.ui.bean.AppStartImageBean;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdCenterPopup extends CenterPopupView {

    private TextView tvSure;
    private ImageView iv_alert_ad_close;
    private final Activity mActivity;
    private RelativeLayout rlDialogAd;
    private List<String> images = new ArrayList<>();
    private List<AppStartImageBean> mAppStartImageBeans;

    public AdCenterPopup(Context context, List<AppStartImageBean> list) {
        super(context);
        // The context must be an Activity; any other context makes this cast throw.
        mActivity = (Activity) context;
        mAppStartImageBeans = list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        iv_alert_ad_close = (ImageView) findViewById(R.id.iv_alert_ad_close);

        iv_alert_ad_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Banner banner = findViewById(R.id.banner);
        if (mAppStartImageBeans.size() > 0) {
            for (int i = 0; i < mAppStartImageBeans.size(); i++) {
                // Each bean needs at least one image URL, since get(0) throws on an empty list.
                images.add(Api.baseFileUrl + mAppStartImageBeans.get(i).getImgUrlList().get(0));
            }

            banner.setImageLoader(new MyLoader());
            banner.setImages(images);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.DepthPage);
            //设置是否自动轮播
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(2500);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(6);

            // The click index equals the bean index because images was filled in list order, one
            // entry per bean.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int i) {
                    // isRedirect 2 opens the activities screen, 1 opens the bean's URL, and any
                    // other value does nothing.
                    if (mAppStartImageBeans.get(i).getIsRedirect() == 2) {
                        //活动公告
                        mActivity.startActivity(new Intent(mActivity, MineActivitysActivity.class));
                    } else if (mAppStartImageBeans.get(i).getIsRedirect() == 1) {
                        //外部链接
                        openHttpsUrl(mAppStartImageBeans.get(i).getUrl());
                    }
                }
            });
            // Written only when there was something to show; the empty path skips it.
            SharePreferenceUtil.setBoolean(mActivity, "isDialog", true);
            banner.start();
        } else {
            dismiss();
        }
    }

    public void openHttpsUrl(String url) {
        // Checking resolveActivity first avoids an ActivityNotFoundException when no app can open
        // the URL, showing a toast instead; NEW_TASK lets the viewer start in its own task.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivity(intent);
        } else {
            Toaster.showLong("访问失败");
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

        ImmersionBarUtil.setNoBar(mActivity, true);
    }

    @Override
    protected int getImplLayoutId() {

        return R.layout.ad_layout;
    }

    private class MyLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The cast holds because images contains only strings.
            Glide.with(context)
                    .load(((String) path))
                    .into(imageView);

        }

    }


}
