/*
 * Shows one pricing rule for the driver's current area, chosen by the int type argument. initData
 * shows loading and starts a single location fix. The location listener takes the fix's area code,
 * or gets one by reverse geocoding when the fix has none, turns it into a code ending in 00 and
 * passes it to getData. getData fetches the rule list for that code, keeps the rules whose
 * dateType equals type, and hands the first one to showRule. showRule fills the price texts and
 * five small lists through showRows. Each failure along the way shows the StateView retry layout,
 * whose button restarts the chain from the location step.
 */
package com.galvania.yc.driver.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.nukc.stateview.StateView;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseLazyFragment;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.bean.PricingRulesBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/***
 *
 * 计价规则 预约 实时
 */
public class PricingRulesFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Bundle key for the int type written by newInStance and read in initData.
     */
    public static final String ARGUMENT = "argument";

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
        return R.layout.fragment_pricing_rules;
    }

    /**
     * The dateType a rule must have to be shown. It is read from the arguments in initData and not
     * changed afterwards.
     */
    private int type;
    private TextView tvSs;//实时
    private TextView tvYy;//预约
    private StateView stateView;
    private TextView tvQbPtDesc;
    private TextView tvQbPtPrice;
    private RecyclerView rcyQbPt;
    private TextView tvLcPtPrice;
    private RecyclerView rcyLcPt;
    private TextView tvScPtPrice;
    private RecyclerView rcyScPt;
    private RecyclerView rcyYtPt;
    private RecyclerView rcyDdPt;
    private MyInfoModel myInfoModel;
    /**
     * Created anew before each location attempt. It is used only when the location fix carries no
     * area code.
     */
    private GeocodeSearch geocoderSearch;
    /**
     * Holds the current client so that initLocation and onDestroy can destroy it.
     */
    private AMapLocationClient locationClient;

    /**
     * Stores type in the Bundle that initData reads back with getInt.
     */
    public static PricingRulesFragment newInStance(int type) {
        PricingRulesFragment fragment = new PricingRulesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        myInfoModel = new MyInfoModel();
        // Requires arguments set by newInStance; without them, getArguments() returns null.
        type = getArguments().getInt(ARGUMENT);
        tvSs = (TextView) inflateView.findViewById(R.id.tv_ss);
        tvYy = (TextView) inflateView.findViewById(R.id.tv_yy);
        tvSs.setOnClickListener(this);
        tvYy.setOnClickListener(this);
        LinearLayout llPricingRules = (LinearLayout) inflateView.findViewById(R.id.ll_content);
        tvQbPtDesc = (TextView) inflateView.findViewById(R.id.tv_qb_pt_desc);
        tvQbPtPrice = (TextView) inflateView.findViewById(R.id.tv_qb_pt_price);
        rcyQbPt = (RecyclerView) inflateView.findViewById(R.id.rcy_qb_pt);
        tvLcPtPrice = (TextView) inflateView.findViewById(R.id.tv_lc_pt_price);
        rcyLcPt = (RecyclerView) inflateView.findViewById(R.id.rcy_lc_pt);
        tvScPtPrice = (TextView) inflateView.findViewById(R.id.tv_sc_pt_price);
        rcyScPt = (RecyclerView) inflateView.findViewById(R.id.rcy_sc_pt);
        rcyYtPt = (RecyclerView) inflateView.findViewById(R.id.rcy_yt_pt);
        rcyDdPt = (RecyclerView) inflateView.findViewById(R.id.rcy_dd_pt);

        // StateView covers ll_content with loading, empty and retry layouts until a rule is shown.
        stateView = StateView.inject(llPricingRules);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setEmptyResource(R.layout.page_empty2);
        stateView.setRetryResource(R.layout.page_retry);
        // The retry button exists only after StateView inflates the retry layout, so its handler
        // is attached from this callback.
        stateView.setOnInflateListener((int resId, View inflatedView) -> {
            if (resId == stateView.getRetryResource()) {
                ShadowLayout btnRetry = (ShadowLayout) ((ViewGroup) inflatedView).findViewById(R.id.btn_retry);
                btnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry repeats the whole chain from the location step onward, because the
                        // earlier failure may have come from locating rather than from the rule
                        // request.
                        stateView.showLoading();
                        //请求获取当前位置
                        try {
                            // The GeocodeSearch and AMapLocationClient constructors declare
                            // checked exceptions. Any one thrown is rethrown unchecked, so it
                            // escapes onClick instead of showing the retry layout.
                            geocoderSearch = new GeocodeSearch(mActivity);
                            initLocation();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        });
        stateView.showLoading();
        //请求获取当前位置
        try {
            // The first attempt, made with the same steps that the retry handler repeats.
            geocoderSearch = new GeocodeSearch(mActivity);
            initLocation();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * 初始化定位信息
     */
    private void initLocation() throws Exception {
        //初始化定位客户端
        if (locationClient != null) {
            // A client from an earlier attempt is destroyed before the new one replaces it, so
            // repeated retries do not leave older clients running.
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(mActivity);
        //初始化定位参数
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        // 单次定位
        locationClientOption.setOnceLocation(true);
        //不使用缓存
        locationClientOption.setLocationCacheEnable(false);
        //设置定位参数
        locationClient.setLocationOption(locationClientOption);
        //设置定位监听
        locationClient.setLocationListener(mAmapLocationListener);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Receives the single fix requested in initLocation. A null location or an error code other
     * than 0 shows retry with a toast. A fix with an area code goes straight to getData, and a fix
     * without one is reverse-geocoded first.
     */
    AMapLocationListener mAmapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                LogUtils.e(amapLocation.toStr());
                if (amapLocation.getErrorCode() == 0) {
                    if (TextUtils.isEmpty(amapLocation.getAdCode())) {
                        LatLonPoint latLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                        // Reverse-geocodes the fix's coordinates with a radius of 200 in AMap
                        // coordinates. The result arrives asynchronously in onRegeocodeSearched,
                        // through the listener set just after the request.
                        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
                        geocoderSearch.getFromLocationAsyn(query);
                        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                                // A missing result, address or area code is handled the same way
                                // as a failed fix.
                                if (result == null || result.getRegeocodeAddress() == null
                                        || TextUtils.isEmpty(result.getRegeocodeAddress().getAdCode())) {
                                    stateView.showRetry();
                                    Toaster.showLong("获取当前位置失败");
                                    return;
                                }
                                // Keeps the first four characters and appends 00, so 123456
                                // becomes 123400. The code must be at least four characters long,
                                // since substring(0, 4) throws otherwise.
                                String adCode = result.getRegeocodeAddress().getAdCode().substring(0, 4) + "00";

                                //请求获取计费规则
                                getData(adCode);
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult result, int rCode) {

                            }
                        });
                    } else {
                        // The same truncation as in the reverse-geocode path, applied to the fix's
                        // own area code.
                        String adCode = amapLocation.getAdCode().substring(0, 4) + "00";
                        //请求获取计费规则
                        getData(adCode);
                    }
                } else {
                    stateView.showRetry();
                    Toaster.showLong("获取当前位置失败");
                }
            } else {
                stateView.showRetry();
                Toaster.showLong("获取当前位置失败");
            }
        }
    };

    @Override
    public void onDestroy() {
        // Releases the location client together with the fragment. Setting the field to null means
        // a later check sees no client.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    private void getData(String adCode) {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> map = new HashMap<>();
        // The truncated code is sent as areaCode, and the response is filtered by dateType below.
        map.put("areaCode", adCode);
        myInfoModel.getRuleList(mActivity, token, map,
                false, false,
                bindToLifecycle(), new ObserverResponseListener() {
                    @Override
                    public void onNext(Object o) {
                        BaseResponse response = (BaseResponse) o;
                        if (response.isOk()) {
                            // Content is shown before filtering and is then replaced by the empty
                            // layout if no rule matches.
                            stateView.showContent();
                            List<PricingRulesBean> pricingRulesBeans = new ArrayList<>();
                            List<PricingRulesBean> pricingRulesBeanList = (List<PricingRulesBean>) response.getData();
                            // Keeps only the rules whose dateType equals type. If several match,
                            // only the first one in response order is shown.
                            for (int i = 0; i < pricingRulesBeanList.size(); i++) {
                                if (pricingRulesBeanList.get(i).getDateType() == type) {
                                    pricingRulesBeans.add(pricingRulesBeanList.get(i));
                                }
                            }
                            if (pricingRulesBeans.isEmpty()) {
                                stateView.showEmpty();
                            } else {
                                showRule(pricingRulesBeans.get(0));
                            }

                        } else {
                            // On a non-OK response, shows the retry layout and the server's
                            // message as a toast.
                            stateView.showRetry();
                            Toaster.showLong(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        // Errors with code 401 are left unhandled here; other errors show retry
                        // and the error message.
                        if (e.code != 401) {
                            stateView.showRetry();
                            Toaster.showLong(e.message);
                        }
                    }
                });
    }

    /**
     * Fills the price lines and the rows under them from one rule.
     */
    private void showRule(PricingRulesBean rule) {
        // Prices and counts are shown as returned, with unit suffixes appended.
        tvQbPtPrice.setText(rule.getBasePrice() + "元");
        tvQbPtDesc.setText("含时长" + rule.getBaseMinute() + "分钟，含里程" + rule.getBaseKilo() + "公里");
        tvLcPtPrice.setText(rule.getPathPrice() + "元/公里");
        tvScPtPrice.setText(rule.getDurationPrice() + "元/分钟");
        List<String[]> distanceRows = new ArrayList<>();
        List<String[]> timeRows = new ArrayList<>();
        // Each period rule adds one row to the distance list and one to the time list, in the same
        // order. For example, startHour 7 and endHour 9 give the label 7:00-9:00. A null period
        // list leaves both lists empty.
        if (rule.getPeriodRule() != null) {
            for (PricingRulesBean.PeriodRuleBean period : rule.getPeriodRule()) {
                String hours = period.getStartHour() + ":00-" + period.getEndHour() + ":00";
                distanceRows.add(new String[]{hours, period.getDistancePrice() + "元/公里"});
                timeRows.add(new String[]{hours, period.getTimePrice() + "元/分钟"});
            }
        }
        // The base, beyond-distance and waiting sections each show a single row built from the
        // rule's fields.
        showRows(rcyQbPt, Collections.singletonList(new String[]{"最低消费", rule.getLowestPrice() + "元"}));
        showRows(rcyLcPt, distanceRows);
        showRows(rcyScPt, timeRows);
        showRows(rcyYtPt, Collections.singletonList(new String[]{"超过" + rule.getBeyondDistance() + "公里部分", rule.getBeyondPrice() + "元/公里"}));
        showRows(rcyDdPt, Collections.singletonList(new String[]{"免费等待" + rule.getFreeWaitMinute() + "分钟后", rule.getWaitFarePrice() + "元/分钟"}));
    }

    private void showRows(RecyclerView recyclerView, List<String[]> rows) {
        // Each call sets a fresh layout manager and adapter, replacing what the list showed
        // before, so showRule can run again without stacking rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(new BaseQuickAdapter<String[], BaseViewHolder>(R.layout.item_lc_layout, rows) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, String[] row) {
                // row[0] is the label and row[1] the price text. Every row array built in showRule
                // has exactly these two entries.
                holder.setText(R.id.tv_lc_info, row[0]).setText(R.id.tv_lc_money, row[1]);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that ButtonUtils reports as fast double clicks on the same view id are ignored.
        if (!ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            // Only the two tab text colors change. Neither type nor the rule on screen changes
            // with the selection.
            switch (v.getId()) {
                case R.id.tv_ss://实时
                    tvSs.setTextColor(Color.parseColor("#242E42"));
                    tvYy.setTextColor(Color.parseColor("#C8C7CC"));
                    break;
                case R.id.tv_yy://预约
                    tvSs.setTextColor(Color.parseColor("#C8C7CC"));
                    tvYy.setTextColor(Color.parseColor("#242E42"));
                    break;
            }
        }
    }
}
