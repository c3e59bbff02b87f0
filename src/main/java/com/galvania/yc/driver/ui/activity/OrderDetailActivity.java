/*
 * Shows the details of one order, passed in the launching Intent as the OrderBean extra
 * "orderBean", and lets the driver rate it once. init fills in the pay status, income, phone tail
 * and addresses, and wires up the click and rating listeners; onResume then asks OrderModel for
 * any existing evaluation. The shared-preference flag "ISCLICKED" links the two requests: onResume
 * clears it, the lookup sets it when a rating already exists, and each rating change copies it
 * into isClicked so that getSetRatingBar submits only while it is false. Clicks open fee, pay-info
 * and classroom screens, copy the order id, or restyle the two satisfaction tiles on screen only.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.OrderModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.bean.DOrderEvaluateBean;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.utils.AmountUtils;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.LogUtils;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.galvania.yc.driver.utils.Utils;
import com.galvania.yc.driver.view.RatingBar;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the Intent in init and used by every request and click handler, so it must be set
     * before onResume calls getRatingBar.
     */
    private OrderBean orderBean;

    private OrderModel orderModel;
    /**
     * Rank last loaded from the server, or 0 when no evaluation exists yet.
     */
    private int levels;

    /**
     * Indexed by payStatus - 1: status 1 shows unpaid, 2 paying, 3 paid and 4 payment failed.
     */
    private final String[] payDesc = {"未支付", "支付中", "支付成功", "支付失败"};

    private ShadowLayout slNaviMy;

    private ShadowLayout slNaviNoMy;

    private ImageView ivNoSatisfaction, ivSatisfaction;

    private RatingBar ratingBar;
    /**
     * Copy of "ISCLICKED" taken on each non-zero rating change; true makes getSetRatingBar skip
     * the request.
     */
    private boolean isClicked;

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so that a true value left by an earlier screen cannot block rating;
        // getRatingBar sets it back to true if this order is already evaluated.
        SharePreferenceUtil.setBoolean(this, "ISCLICKED", false);
        getRatingBar();
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns null like createView, because requests go straight through orderModel instead of
        // a presenter.
        return null;
    }

    @Override
    public void init() {
        orderModel = new OrderModel();
        ImmersionBarUtil.setWhiteBar(this);

        // Everything below reads this bean, so the launching Intent must carry it.
        orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");

        LinearLayout llCcPayInfo = findViewById(R.id.ll_cc_pay_info);
        TextView orderPayStatus = findViewById(R.id.tv_pay_status);
        LinearLayout llMoney = findViewById(R.id.ll_money);
        TickerView tvPayMoney = findViewById(R.id.tv_pay_money);
        TextView tvUserPhone = findViewById(R.id.tv_user_phone);
        TextView tvStart = findViewById(R.id.tv_user_start);
        TextView tvEnd = findViewById(R.id.tv_user_end);

        LinearLayout llOrderNum = findViewById(R.id.ll_order_num);

        slNaviMy = findViewById(R.id.sl_navi_my);
        slNaviNoMy = findViewById(R.id.sl_navi_no_my);
        ivNoSatisfaction = findViewById(R.id.iv_no_satisfaction);
        ivSatisfaction = findViewById(R.id.iv_satisfaction);

        // Gives the ticker a digit list so that amount changes roll digit by digit.
        tvPayMoney.setCharacterLists(TickerUtils.provideNumberList());

        llOrderNum.setOnClickListener(this);
        slNaviMy.setOnClickListener(this);
        slNaviNoMy.setOnClickListener(this);
        llMoney.setOnClickListener(this);
        llCcPayInfo.setOnClickListener(this);
        ratingBar = findViewById(R.id.rb);

        LinearLayout ll_driver_baobei = findViewById(R.id.ll_driver_baobei);
        ll_driver_baobei.setOnClickListener(this);

        // For example, payStatus 3 selects index 2.
        orderPayStatus.setText(payDesc[orderBean.getPayStatus() - 1]);
        try {
            // The income is turned into a string for AmountUtils.changeF2Y; any exception is
            // rethrown unchecked, which ends init, and true makes the ticker animate to the value.
            tvPayMoney.setText(AmountUtils.changeF2Y(String.valueOf(orderBean.getDriverIncome())), true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        String userPhone = orderBean.getUserPhone();
        if (!TextUtils.isEmpty(userPhone)) {
            // Shows only the characters at indexes 7 to 10; for an 11-digit number these are its
            // last four digits. The number must be at least 11 characters long.
            tvUserPhone.setText(userPhone.substring(7, 11));
        }

        tvStart.setText(orderBean.getRealStartAddress());
        tvEnd.setText(orderBean.getRealEndAddress());

        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // A rating of 0 is ignored, so a rank of 0 is never submitted.
                if (ratingCount != 0) {
                    isClicked = SharePreferenceUtil.getBoolean(OrderDetailActivity.this, "ISCLICKED", false);
                    getSetRatingBar(ratingCount);
                }
            }
        });
    }

    private void getRatingBar() {
        String token = MMKV.defaultMMKV().decodeString("token");

        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderBean.getId());
        // Looks up this order's evaluation; the response decides whether the bar stays tappable
        // and which rank it shows.
        orderModel.getDOrderEvaluate(this, token, params, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse response = (BaseResponse) o;
                if (response.isOk()) {
                    // data为null时表示尚未评价，此时ratingbar可以点击
                    if (null == ((BaseResponse<?>) o).getData()) {
                        SharePreferenceUtil.setBoolean(OrderDetailActivity.this,"ISCLICKED",false);
                        ratingBar.setClickable(true);
                        ratingBar.setStar(0);
                        levels = 0;
                    } else {
                        // An evaluation already exists: lock the bar, show the stored rank and set
                        // the flag so that later changes are not submitted.
                        SharePreferenceUtil.setBoolean(OrderDetailActivity.this,"ISCLICKED",true);
                        ratingBar.setClickable(false);
                        DOrderEvaluateBean evaluateBean = ((BaseResponse<DOrderEvaluateBean>) (o)).getData();
                        ratingBar.setStar(evaluateBean.getRank());
                        levels = evaluateBean.getRank();
                    }
                } else {
                    Toaster.showLong(response.getMsg());
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // Errors with code 401 are neither logged nor shown.
                if (401 != e.code) {
                    LogUtils.e(e.message);
                    Toaster.showLong(e.message);
                }
            }
        });
    }

    private void getSetRatingBar(float ratingCount) {
        // Only submits when no rating is recorded for this visit, so a second tap after success
        // sends nothing.
        if (!isClicked) {
            String token = MMKV.defaultMMKV().decodeString("token");

            HashMap<String, String> params = new HashMap<>();
            // operator, commentatorId and revieweeId are fixed values, and content and
            // evaluateTitle are sent empty, so only orderId and rank vary.
            params.put("operator", String.valueOf(1));
            params.put("orderId", orderBean.getId());
            // The cast truncates the star value, so 4.0 sends "4" and 3.5 sends "3".
            params.put("rank", String.valueOf((int) ratingCount));
            params.put("commentatorId", String.valueOf( 0 ));
            params.put("content", "");
            params.put("evaluateTitle", "");
            params.put("revieweeId", String.valueOf(0));

            orderModel.addDriverOrderEvaluate(this, token, params, true, false, bindToLifecycle(), new ObserverResponseListener() {
                @Override
                public void onNext(Object o) {
                    BaseResponse response = (BaseResponse) o;
                    if (response.isOk()) {
                        // On success the flag and the locked bar stop any further submission until
                        // onResume runs the lookup again.
                        SharePreferenceUtil.setBoolean(OrderDetailActivity.this,"ISCLICKED",true);
                        ratingBar.setClickable(false);
                        ratingBar.setStar(ratingCount);
                        Toaster.showLong("评论成功！");
                    } else {
                        Toaster.showLong(response.getMsg());
                    }
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable e) {
                    // A 401 error is passed over without a toast, as in getRatingBar.
                    if (e.code != 401) {
                        Toaster.showLong(e.message);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch runs only when ButtonUtils does not treat the tap as a fast repeat on the
        // same view id.
        if (!ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            Intent intent;
            switch (v.getId()) {
                case R.id.ll_order_num:
                    // An empty order id is not copied.
                    if (!TextUtils.isEmpty(orderBean.getId())) {
                        Utils.copyToClipboard(this, orderBean.getId());
                    }
                    break;
                case R.id.ll_driver_baobei:
                    intent = new Intent(this, DriverClassRoomActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_cc_pay_info:
                    intent = new Intent(this, PassengerFeeDetailActivity.class);
                    intent.putExtra("orderId", orderBean.getId());
                    // Passes the raw payStatus int, not the text from payDesc.
                    intent.putExtra("payStatus", orderBean.getPayStatus());
                    startActivity(intent);
                    break;
                case R.id.ll_money:
                    intent = new Intent(this, FeeDetailsActivity.class);
                    intent.putExtra("orderId", orderBean.getId());
                    startActivity(intent);
                    break;
                case R.id.sl_navi_my:
                    // The two satisfaction tiles only swap icons and styles here and send no
                    // request: the chosen tile gets a #FFF8DD background with no stroke, the other
                    // a white background with a 1dp #D9D9D9 stroke.
                    ivNoSatisfaction.setImageResource(R.mipmap.satisfied_no);
                    ivSatisfaction.setImageResource(R.mipmap.satisfied);
                    slNaviMy.setStrokeWidth(Utils.dp2px(0));

                    slNaviMy.setLayoutBackground(Color.parseColor("#FFF8DD"));

                    slNaviNoMy.setLayoutBackground(Color.parseColor("#FFFFFF"));
                    slNaviNoMy.setStrokeWidth(Utils.dp2px(1));
                    slNaviNoMy.setStrokeColor(Color.parseColor("#D9D9D9"));
                    break;

                case R.id.sl_navi_no_my:
                    // Mirror of the branch above, with the highlight on the other tile and a
                    // different icon pair.
                    ivSatisfaction.setImageResource(R.mipmap.emo_feeling_happy_icon);
                    ivNoSatisfaction.setImageResource(R.mipmap.emo_smile_smiley_icon);
                    slNaviNoMy.setStrokeWidth(Utils.dp2px(0));

                    slNaviNoMy.setLayoutBackground(Color.parseColor("#FFF8DD"));

                    slNaviMy.setLayoutBackground(Color.parseColor("#FFFFFF"));
                    slNaviMy.setStrokeWidth(Utils.dp2px(1));
                    slNaviMy.setStrokeColor(Color.parseColor("#D9D9D9"));
                    break;
            }
        }
    }
}
