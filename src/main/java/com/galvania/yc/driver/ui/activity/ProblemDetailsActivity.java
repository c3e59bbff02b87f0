/*
 * Shows one help question: the title comes straight from the launching intent, and the body is
 * fetched from the server by item id and written into the details text. init looks up the views,
 * shows the title and then starts the single request, whose reply arrives through a listener bound
 * to the activity lifecycle. Two shadow boxes form a two-way toggle; the choice exists only in how
 * the boxes and icons are styled.
 */
package com.galvania.yc.driver.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.Utils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

public class ProblemDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvProblemTitle;
    /**
     * Value of the "itemId" extra, sent as the "id" request parameter, so a missing extra puts
     * null under "id".
     */
    private String itemId;
    private String itemTitle;
    private MyInfoModel myInfoModel;
    private TextView tvDetails;

    private ShadowLayout slNaviMy;
    private ShadowLayout slNaviNoMy;

    private ImageView ivNoSatisfaction;
    private ImageView ivSatisfaction;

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
        return R.layout.activity_problem_details;
    }

    @Override
    public void init() {
        itemId = getIntent().getStringExtra("itemId");
        itemTitle = getIntent().getStringExtra("itemTitle");
        // A fresh model for each activity instance; only getProblemDetails uses it.
        myInfoModel = new MyInfoModel();

        tvProblemTitle = findViewById(R.id.tv_problem_title);
        tvDetails = findViewById(R.id.tv_details);

        slNaviMy = findViewById(R.id.sl_navi_my);
        slNaviNoMy = findViewById(R.id.sl_navi_no_my);
        ivNoSatisfaction = findViewById(R.id.iv_no_satisfaction);
        ivSatisfaction = findViewById(R.id.iv_satisfaction);

        slNaviMy.setOnClickListener(this);
        slNaviNoMy.setOnClickListener(this);

        tvProblemTitle.setText(itemTitle);

        // Called last so that tvDetails is already looked up when the reply is written into it.
        getProblemDetails();
    }

    /**
     * 获取详情
     */
    private void getProblemDetails() {
        // The access token is read from the default MMKV store under the key "token" on every
        // request.
        String accessToken = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> pamasMap = new HashMap<>();
        pamasMap.put("id", itemId);

        myInfoModel.getDriverProblemContent(this, accessToken, pamasMap, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse baseResponse = (BaseResponse) o;
                // The whole data payload is shown through toString, so the text is whatever string
                // form the returned object has.
                tvDetails.setText(baseResponse.getData().toString());
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // 401 failures get no toast here; every other failure shows its message for a long
                // duration.
                if (responeThrowable.code != 401) {
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tap restyles both boxes: the tapped one gets a zero-width stroke and the filled
        // background, the other the plain background with a 1dp stroke. Exactly one box looks
        // chosen after any tap.
        if (v.getId() == R.id.sl_navi_my) {
            ivNoSatisfaction.setImageResource(R.mipmap.satisfied_no);
            ivSatisfaction.setImageResource(R.mipmap.satisfied);

            slNaviMy.setStrokeWidth(Utils.dp2px(0));
            slNaviMy.setLayoutBackground(Color.parseColor("#FFF8DD"));

            slNaviNoMy.setLayoutBackground(Color.parseColor("#FFFFFF"));
            slNaviNoMy.setStrokeWidth(Utils.dp2px(1));
            slNaviNoMy.setStrokeColor(Color.parseColor("#D9D9D9"));

        } else if (v.getId() == R.id.sl_navi_no_my) {
            // This branch sets a different pair of icon resources from the first branch, not the
            // first branch's pair swapped back.
            ivSatisfaction.setImageResource(R.mipmap.emo_feeling_happy_icon);
            ivNoSatisfaction.setImageResource(R.mipmap.emo_smile_smiley_icon);

            slNaviNoMy.setStrokeWidth(Utils.dp2px(0));
            slNaviNoMy.setLayoutBackground(Color.parseColor("#FFF8DD"));

            slNaviMy.setLayoutBackground(Color.parseColor("#FFFFFF"));
            slNaviMy.setStrokeWidth(Utils.dp2px(1));
            slNaviMy.setStrokeColor(Color.parseColor("#D9D9D9"));
        }
    }
}
