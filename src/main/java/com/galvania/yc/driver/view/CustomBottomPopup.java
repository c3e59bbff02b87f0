/*
 * Bottom-sheet chooser with four option rows, each paired with an indicator icon. Only the ll_zfb
 * row can be chosen; the other three show a long toast "暂未开通" and leave the sheet open. onCreate
 * binds the rows and icons and marks iv_zfb as the starting selection. Clicks first pass a
 * ButtonUtils double-click check keyed on the view id. On dismissal the bar styling is restored
 * through ImmersionBarUtil using the view handed in by setViews, so setViews should be called
 * before the sheet can be dismissed.
 */
package com.galvania.yc.driver.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.hjq.toast.Toaster;
import com.lxj.xpopup.core.BottomPopupView;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;

public class CustomBottomPopup extends BottomPopupView implements View.OnClickListener {

    private FragmentActivity mContext;
    private View mView;
    private LinearLayout llZfb, llYhk, llJpurse, llWechat;
    private ImageView ivZfb, ivYhk, ivJpurse, ivWechat;

    public CustomBottomPopup(Context context) {
        super(context);
        // The cast requires the context to be a FragmentActivity; any other context throws
        // ClassCastException here, before the sheet is ever shown.
        mContext = (FragmentActivity) context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        llZfb = findViewById(R.id.ll_zfb);
        llYhk = findViewById(R.id.ll_yhk);
        llJpurse = findViewById(R.id.ll_jpurse);
        llWechat = findViewById(R.id.ll_wechat);

        ivZfb = findViewById(R.id.iv_zfb);
        ivYhk = findViewById(R.id.iv_yhk);
        ivJpurse = findViewById(R.id.iv_jpurse);
        ivWechat = findViewById(R.id.iv_wechat);

        // INVISIBLE rather than GONE keeps the space of the unchosen icons, so the rows keep their
        // layout whichever icon is shown.
        ivZfb.setVisibility(View.VISIBLE);
        ivYhk.setVisibility(View.INVISIBLE);
        ivJpurse.setVisibility(View.INVISIBLE);
        ivWechat.setVisibility(View.INVISIBLE);

        llZfb.setOnClickListener(this);
        llYhk.setOnClickListener(this);
        llJpurse.setOnClickListener(this);
        llWechat.setOnClickListener(this);
    }

    public void setViews(View view){
        mView = view;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // mView is whatever setViews last stored; the same activity and view are passed on each
        // dismissal.
        ImmersionBarUtil.setTransparentBar(mContext, mView);
    }

    @Override
    public void onClick(View view) {
        if (!ButtonUtils.getInstance().isFastDoubleClick(mContext, view.getId())){
            switch (view.getId()){
                case R.id.ll_zfb:
                    ivZfb.setVisibility(View.VISIBLE);
                    ivYhk.setVisibility(View.INVISIBLE);
                    ivJpurse.setVisibility(View.INVISIBLE);
                    ivWechat.setVisibility(View.INVISIBLE);
                    // The sheet stays open for 500 ms with the ll_zfb indicator showing, then
                    // closes itself.
                    delayDismiss(500);
                    break;
                case R.id.ll_yhk:
                    Toaster.showLong("暂未开通");
                    break;
                case R.id.ll_jpurse:
                    Toaster.showLong("暂未开通");
                    break;
                case R.id.ll_wechat:
                    Toaster.showLong("暂未开通");
                    break;
                default:
                    break;
            }
        }
    }
}
