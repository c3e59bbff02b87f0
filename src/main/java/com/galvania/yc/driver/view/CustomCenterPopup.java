/*
 * Centered popup that hosts a picture captcha and, once it is passed, starts a resend countdown
 * and requests a verification code. onCreate wires the captcha listener. Success closes the popup
 * after 500 ms, then starts a 60 s countdown on the TextView given to setView and posts the string
 * "获取验证码" on the default EventBus for whichever subscriber sends the code. Both failure paths
 * reset the captcha. Closing puts the host activity back into the no-bar immersive mode.
 */
package com.galvania.yc.driver.view;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.utils.CountDownTimerUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.view.pictureCaptcha.Captcha;

import org.greenrobot.eventbus.EventBus;

public class CustomCenterPopup extends CenterPopupView {
    private final Activity mActivity;
    private Captcha captcha;
    private TextView mTextview;

    public CustomCenterPopup(Context context) {
        super(context);
        // The context must be an Activity because onDismiss hands it to ImmersionBarUtil; any
        // other context fails this cast.
        this.mActivity = (Activity) context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_center_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        captcha = findViewById(R.id.captCha);
        captcha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                // 验证成功，500ms后自动隐藏
                delayDismissWith(500, new Runnable() {//隐藏后执行Runnable
                    @Override
                    public void run() {
                        // 按钮开始倒计时
                        CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(mTextview, 60000, 1000);
                        mCountDownTimerUtils.start();
                        // 获取验证码
                        EventBus.getDefault().post("获取验证码");
                    }
                });
                return "验证通过";
            }

            @Override
            public String onFailed(int failCount) {
                // Both failure paths reset the captcha with the same false flag; only the returned
                // message differs.
                captcha.reset(false);
                return "验证失败";
            }

            @Override
            public String onMaxFailed() {
                captcha.reset(false);
                return "验证超过次数";
            }
        });
    }

    public void setView(TextView textView){
        this.mTextview = textView;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        ImmersionBarUtil.setNoBar(mActivity, true);
    }

}
