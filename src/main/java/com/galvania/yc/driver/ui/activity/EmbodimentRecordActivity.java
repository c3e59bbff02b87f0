/*
 * Shows a driver's paged withdrawal records for one chosen month. init wires up the views, the
 * load-more footer, the state view and the date picker, then asks for page 1 of the current month.
 * Page 1 can be requested on start, from the retry button or after a new month is picked, and
 * onLoadMore asks for the next page. All of these go through getData, which fills the list or
 * shows an error. The page and queryTime fields are shared by these paths, so each request reads
 * the month last set by the picker, and a failed load-more rolls the page back.
 */
package com.galvania.yc.driver.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.github.nukc.stateview.StateView;
import com.google.android.material.appbar.MaterialToolbar;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.EmbodimentRecordAdapter;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.tencent.mmkv.MMKV;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class EmbodimentRecordActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener {
    private MaterialToolbar titleBar;

    private SmartRefreshLayout myRefreshLayout;

    private StateView stateView;

    private RelativeLayout rlMyStateView;

    private RecyclerView rcyEmbodimentRecord;

    private EmbodimentRecordAdapter embodimentRecordAdapter;

    private TextView tvSelectDate;

    /**
     * Current 1-based page number. onLoadMore raises it before it sends a request, a failed
     * load-more lowers it again, and the retry button or a new month sets it back to 1.
     */
    private int page = 1; //分页

    private MyInfoModel myInfoModel;

    /**
     * Month filter sent with every request, as the year, a dash and a two-digit month. initPicker
     * sets it to the current month and onDatePicked replaces it.
     */
    private String queryTime;

    /**
     * One picker is shared by the date row (onClick) and the tappable link in the bottom tip.
     */
    private DatePicker picker;

    /**
     * There is no presenter or view contract here; requests go straight through myInfoModel in
     * getData.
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
    public int getLayoutId() {
        return R.layout.activity_embodiment_record;
    }

    @Override
    public void init() {
        //设置状态栏图标为深色和设置状态栏透明
        ImmersionBarUtil.setWhiteBar(this);
        myInfoModel = new MyInfoModel();
        titleBar = findViewById(R.id.titleBar);
        myRefreshLayout = findViewById(R.id.my_refreshLayout);
        rlMyStateView = findViewById(R.id.rl_my_stateView);
        LinearLayout llSelectDate = findViewById(R.id.ll_select_date);
        tvSelectDate = findViewById(R.id.tv_select_date);
        ShadowLayout slContent = findViewById(R.id.sl_content);
        rcyEmbodimentRecord = findViewById(R.id.rcy_embodiment_record);
        TextView tvTipBottom = findViewById(R.id.tv_tip_bottom);

        // Pull-down refresh is off, so new page-1 loads come only from the picker, the retry
        // button or init.
        myRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        ClassicsFooter footer = new ClassicsFooter(this);
        myRefreshLayout.setRefreshFooter(footer);
        // Lets a first page with fewer than ten rows still trigger load-more, which is how an
        // empty follow-up page can reach finishLoadMoreWithNoMoreData.
        myRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);//内容不满一页时是否可以上拉加载更多
        myRefreshLayout.setEnableAutoLoadMore(true);//是否启用列表惯性滑动到底部时自动加载更多
        myRefreshLayout.setDisableContentWhenLoading(true);//加载时是否禁止操作 Content:true 加载时禁止操作,加载完成之后恢复操作
        myRefreshLayout.setOnLoadMoreListener(this);//加载更多
        llSelectDate.setOnClickListener(this);
        // Must run after tvSelectDate is found, and initPicker must run before the first request,
        // because initPicker sets queryTime.
        setTextviewColor(tvTipBottom);
        initPicker();


        // The state view covers the content card and switches between the loading, empty, retry
        // and content layouts.
        stateView = StateView.inject(slContent);
        //设置加载的View
        stateView.setLoadingResource(R.layout.page_white_loading);
        //设置空的View
        stateView.setEmptyResource(R.layout.page_white_empty);
        //设置获取错误的View
        stateView.setRetryResource(R.layout.page_white_retry);
        stateView.setOnInflateListener(new StateView.OnInflateListener() {
            @Override
            public void onInflate(int viewType, @NonNull View view) {
                // Only the retry layout gets a click handler. It restarts from page 1 with the
                // month already chosen.
                if (viewType == stateView.getRetryResource()) {
                    ShadowLayout btnRetry = ((ViewGroup) view).findViewById(R.id.btn_retry);
                    btnRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stateView.showLoading();
                            page = 1;
                            String userId = MMKV.defaultMMKV().decodeString("userId"); //获取id
                            HashMap<String, String> map = new HashMap<>();
                            map.put("pageNum", String.valueOf(page));
                            map.put("pageSize", "10");
                            map.put("driverId", userId);
                            map.put("queryTime", queryTime);
                            getData(map);
                        }
                    });
                }
            }
        });
        // The first request is sent with page still 1 and queryTime already set by initPicker.
        stateView.showLoading();

        String userId = MMKV.defaultMMKV().decodeString("userId"); //获取id

        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", "10");
        map.put("driverId", userId);
        map.put("queryTime", queryTime);
        getData(map);
    }


    private void initPicker() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to get the month as the user sees it.
        int month = calendar.get(Calendar.MONTH) + 1;
        tvSelectDate.setText(calendar.get(Calendar.YEAR) + "年" + month + "月");
        // Single-digit months get a leading zero, so month 3 becomes year-03 and month 11 stays
        // year-11.
        queryTime = calendar.get(Calendar.YEAR) + "-" + (month < 10 ? ("0" + month) : month);

        picker = new DatePicker(EmbodimentRecordActivity.this);
        DateWheelLayout dateWheelLayout = picker.getWheelLayout();
        dateWheelLayout.setDateMode(DateMode.YEAR_MONTH);//设置年月两级模式
        UnitDateFormatter unitDateFormatter = new UnitDateFormatter();
        dateWheelLayout.setDateFormatter(unitDateFormatter);
        // The picker runs from January 1 three years before the current year up to today, and it
        // opens on today.
        dateWheelLayout.setRange(DateEntity.target(calendar.get(Calendar.YEAR) - 3, 1, 1), DateEntity.today(), DateEntity.today());
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                tvSelectDate.setText(year + "年" + month + "月");
                queryTime = year + "-" + (month < 10 ? ("0" + month) : month);

                // A new month starts the list again: page goes back to 1 and the footer's
                // no-more-data state is cleared, so load-more works again for the new month.
                page = 1;
                myRefreshLayout.resetNoMoreData();
                String userId = MMKV.defaultMMKV().decodeString("userId"); //获取id
                HashMap<String, String> map = new HashMap<>();
                map.put("pageNum", String.valueOf(page));
                map.put("pageSize", "10");
                map.put("driverId", userId);
                map.put("queryTime", queryTime);
                getData(map);
            }
        });
    }

    private void setTextviewColor(TextView tvTipBottom) {
        // The span offsets 14 to 18 cover the last four characters of this 18-character text.
        // These characters get the link color, and tapping them opens the same picker.
        SpannableStringBuilder spannableText = new SpannableStringBuilder("仅展示本月交易数据查看更多请选择时间");
        // 设置链接文字颜色
        spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.link_color)), 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 创建可点击的文本范围
        spannableText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 点击弹出日期选择
                if (picker != null) {
                    picker.show();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would receive no taps.
        tvTipBottom.setMovementMethod(LinkMovementMethod.getInstance());
        // The all-zero ARGB color makes the tap highlight fully transparent.
        tvTipBottom.setHighlightColor(Color.parseColor("#00000000"));  // 取消高亮
        tvTipBottom.setText(spannableText);
    }


    /**
     * 获取数据
     */
    private void getData(HashMap<String, String> map) {
        String token = MMKV.defaultMMKV().decodeString("token"); //获取token
        // The request is bound to the activity lifecycle. The result is read as a BaseResponse
        // whose data is treated as the list of records for the page.
        myInfoModel.getDriverWithdrawalRecordsPage(this, token, map, false, false, this.<BaseResponse>bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object result) {
                BaseResponse b = (BaseResponse) result;
                if (b.isOk()) {
                    //显示内容
                    stateView.showContent();
                    // The first successful response creates the layout manager, the divider, the
                    // adapter and its empty view. Later responses only change the adapter's data,
                    // which keeps the item decoration from being added twice.
                    if (embodimentRecordAdapter == null) {
                        rcyEmbodimentRecord.setLayoutManager(new LinearLayoutManager(EmbodimentRecordActivity.this));
                        DividerItemDecoration decoration = new DividerItemDecoration(EmbodimentRecordActivity.this, DividerItemDecoration.VERTICAL);
                        decoration.setDrawable(new ColorDrawable(Color.parseColor("#EFEFF4")));
                        rcyEmbodimentRecord.addItemDecoration(decoration);
                        embodimentRecordAdapter = new EmbodimentRecordAdapter(R.layout.item_rcy_embodiment_record, (List) b.getData());
                        rcyEmbodimentRecord.setAdapter(embodimentRecordAdapter);
                        embodimentRecordAdapter.setAnimationEnable(true);
                        embodimentRecordAdapter.setEmptyView(R.layout.page_white_empty);
                    } else {
                        // A page-1 result replaces the whole list, as after a new month or a
                        // retry. Any later page is appended.
                        if (page == 1) {
                            embodimentRecordAdapter.setList((Collection) b.getData());
                        } else {
                            embodimentRecordAdapter.addData((Collection) b.getData());
                            // An empty later page marks the end, and the footer then stops asking
                            // for more. A non-empty page only finishes the current load.
                            int size = ((List) b.getData()).size();
                            if (size == 0) {
                                myRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                myRefreshLayout.finishLoadMore();
                            }
                        }
                    }
                } else {
                    Toaster.showLong(b.getMsg());
                    // The retry layout appears only while nothing has loaded yet. Once the list
                    // exists, a failure shows just the toast.
                    if (embodimentRecordAdapter == null) {
                        stateView.showRetry();
                    }
                    // A failed load-more undoes the increment from onLoadMore, so the next attempt
                    // asks for the same page again. For example, if the request for page 3 fails,
                    // page goes back to 2.
                    if (page > 1) {
                        page--;
                        myRefreshLayout.finishLoadMore(false);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                //401不吐司错误信息
                if (e.code != 401) {
                    Toaster.showLong(e.message);
                    if (embodimentRecordAdapter == null) {
                        stateView.showRetry();
                    }
                    if (page > 1) {
                        page--;
                        myRefreshLayout.finishLoadMore(false);
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request and lowered again in getData if the request fails.
        page += 1;
        String userId = MMKV.defaultMMKV().decodeString("userId"); //获取id

        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", "10");
        map.put("driverId", userId);
        map.put("queryTime", queryTime);
        getData(map);
    }

    @Override
    public void onClick(View v) {
        //防止快速重复点击
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }
        if (v.getId() == R.id.ll_select_date) {
            if (picker != null) {
                picker.show();
            }
        }
    }
}
