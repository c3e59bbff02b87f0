/*
 * Driver classroom screen with one tab and one DriverClassFragment per course column fetched from
 * the server. getFirstList requests the columns with the stored token, and on success addTabs
 * fills a ViewPager2 and links it to the TabLayout through TabLayoutMediator, naming each tab
 * after its column. Selecting a tab enlarges its bold text, posts that column as a sticky EventBus
 * event and records its index. The index is also updated by page swipes, stored in the saved-state
 * bundle and reapplied in onRestart. Every resume posts a sticky refresh string.
 */
package com.galvania.yc.driver.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.hjq.toast.Toaster;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.MyInfoModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.MyFragmentPagerAdapter;
import com.galvania.yc.driver.ui.bean.DriverClassFirstBean;
import com.galvania.yc.driver.ui.fragment.DriverClassFragment;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DriverClassRoomActivity extends BaseActivity {

    private MaterialToolbar titleBar;
    private TabLayout tabLayout;
    private ViewPager2  viewpager;

    private MyInfoModel myInfoModel;

    private final List<String> mTitle = new ArrayList<>(Arrays.asList("规则解读", "收入锦囊", "新手司机培训"));

    private int currentTabIndex = 0;// 当前位置
    private boolean isRestored = false;
    private List<DriverClassFirstBean> data;


    @Override
    public int getLayoutId() {
        return R.layout.activity_driver_class_room;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        myInfoModel = new MyInfoModel();
        titleBar = findViewById(R.id.titleBar);
        tabLayout = findViewById(R.id.tabLayout);
        viewpager = findViewById(R.id.viewpager);

        getFirstList();

        // Keeps currentTabIndex and the tab strip in step with swipes. It is registered before the
        // columns arrive, so it already applies to the first pages.
        viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentTabIndex = position;
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        });

    }

    private void getFirstList() {
        // The token is read under the key "token" from the default MMKV store.
        String token = MMKV.defaultMMKV().decodeString("token");
        myInfoModel.getCourseFirstColumnList(this,token,false,false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse<List<DriverClassFirstBean>> response = (BaseResponse<List<DriverClassFirstBean>>) o;
                // If the response is not OK, no adapter or tabs are created and the pager stays
                // empty.
                if (response.isOk()){
                    data = response.getData();
                    addTabs(tabLayout,viewpager,data);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // A 401 error is not shown to the user; any other error's message is shown in a
                // toast.
                if (e.code != 401){
                    LogUtils.d(e.message);
                    Toaster.showLong(e.message);
                }
            }
        });
    }

    //  对tab添加fragment
    public void addTabs(TabLayout tabLayout, ViewPager2 viewpager, List<DriverClassFirstBean> data) {
        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            list.add(DriverClassFragment.newInStance(i + "1",data.get(i).getId()));
        }

        // The adapter must be set before mediator.attach(), which throws if the ViewPager2 has no
        // adapter.
        viewpager.setAdapter(new MyFragmentPagerAdapter(this, list));

        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(data.get(position).getColumnName());
            }
        });
        mediator.attach();
        initFirstTab(tabLayout);

        viewpager.setCurrentItem(0);

        // The listener is added after attach() and setCurrentItem(0), so the first tab's initial
        // selection is not enlarged or posted here.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    String content = tab.getText().toString().trim();

                    // Rebuilding from the plain trimmed text drops earlier spans. Both spans cover
                    // the whole text, with the size given in dp (16 selected, 15 unselected).
                    SpannableString spannableString = new SpannableString(content);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
                    spannableString.setSpan(sizeSpan, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(styleSpan, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tab.setText(spannableString);
                    // Posted as sticky, so a subscriber that registers later still receives the
                    // most recently selected column.
                    EventBus.getDefault().postSticky(data.get(tab.getPosition()));
                    currentTabIndex = tab.getPosition();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    String content = tab.getText().toString().trim();

                    SpannableString spannableString = new SpannableString(content);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
                    spannableString.setSpan(sizeSpan, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(styleSpan, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tab.setText(spannableString);

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Updates the index that onRestart reapplies, without changing the visible tab.
     */
    public void setCurrentTabIndex(int index) {
        currentTabIndex = index;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentTabIndex", currentTabIndex);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("position===>", "onSaveInstanceState: " + currentTabIndex);
        // Selecting the tab and the page together restores the position recorded before the
        // activity was stopped.
        tabLayout.selectTab(tabLayout.getTabAt(currentTabIndex));
        viewpager.setCurrentItem(currentTabIndex);
    }

    private void initFirstTab(TabLayout tabLayout) {
    }


    /**
     * Applies the same bold, full-text size styling as the tab listener to the tab at index, with
     * size in dp.
     */
    private void initTabSize(TabLayout tabLayout, int index, int size) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        String content = tab.getText().toString().trim();
        SpannableString spannableString = new SpannableString(content);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
        spannableString.setSpan(sizeSpan, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(styleSpan, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tab.setText(spannableString);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("刷新司机课堂奖励");
        // EventBus keeps one sticky event per class, so each resume replaces the previous sticky
        // String.
        EventBus.getDefault().postSticky("刷新司机课堂奖励");
    }
}
