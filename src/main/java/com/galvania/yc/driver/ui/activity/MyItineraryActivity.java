/*
 * Shows three itinerary lists as swipeable pages under a tab bar. init finds the views and passes
 * them to addTabs, which builds one MyItineraryFragment per page and binds the pages to the
 * ViewPager2 through TabLayoutMediator. addTabs then opens the last page and adds a listener that
 * resizes tab labels as the selection changes. Each time the screen resumes, it posts a sticky
 * EventBus string, so a subscriber that registers later still receives the most recent one.
 */
package com.galvania.yc.driver.ui.activity;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.ui.adapter.MyFragmentPagerAdapter;
import com.galvania.yc.driver.ui.fragment.MyItineraryFragment;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyItineraryActivity extends BaseActivity {
    private MaterialToolbar titleBar;
    /**
     * Tab labels by page position. onConfigureTab indexes this list with the adapter position, so
     * it needs at least as many entries as the fragment list built in addTabs.
     */
    private final List<String> mTitle = new ArrayList<>(Arrays.asList("未支付", "已完成", "全部"));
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
        titleBar = ((MaterialToolbar) findViewById(R.id.titleBar));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager2 vp =  findViewById(R.id.viewpager);
        addTabs(tabLayout,vp);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_itinerary;
    }
    public void addTabs(TabLayout tabLayout,ViewPager2 viewPager2){
        List<Fragment> mFragmentList = new ArrayList<>();
        // The arguments "1" to "3" follow the order of mTitle: page 0 gets "1", page 1 gets "2"
        // and page 2 gets "3".
        mFragmentList.add(MyItineraryFragment.newInStance("1"));
        mFragmentList.add(MyItineraryFragment.newInStance("2"));
        mFragmentList.add(MyItineraryFragment.newInStance("3"));
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(this, mFragmentList);
        /*** 将ViewPager2 与 tabLayout绑定*/
        viewPager2.setAdapter(adapter);
        // attach() creates one tab per adapter page, so the adapter must be set before this call.
        // initFirstTab relies on these tabs already existing.
        new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(mTitle.get(position));
            }
        }).attach();

        // The styling listener is added only after setCurrentItem, so the starting look is applied
        // here up front: 18dp for position 2, which becomes the current page, and 16dp for the
        // other two.
        initFirstTab(tabLayout);
        //设置默认
        viewPager2.setCurrentItem(2);
        // A selected tab gets 18dp bold text and a deselected tab gets 16dp bold text. toString()
        // drops any earlier spans, so each call restyles the plain label instead of stacking sizes
        // on top of old ones.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab!=null){
                    if (tab.getText()!=null){
                        String text = tab.getText().toString().trim();
                        SpannableString sp = new SpannableString(text);
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        // The true flag makes 18 a dip value, so the label scales with screen
                        // density rather than using raw pixels.
                        sp.setSpan(new AbsoluteSizeSpan(18, true), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp.setSpan(styleSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tab.setText(sp);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab!=null){
                    if (tab.getText()!=null){
                        String text = tab.getText().toString().trim();
                        SpannableString sp = new SpannableString(text);
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        sp.setSpan(new AbsoluteSizeSpan(16, true), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp.setSpan(styleSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tab.setText(sp);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    private void initFirstTab(TabLayout tabLayout){
       initTabSize(tabLayout,0,16);
       initTabSize(tabLayout,1,16);
       initTabSize(tabLayout,2,18);
    }

    /**
     * getTabAt returns null for a position that has no tab, so pos must be below the tab count
     * created by attach(). The labels are bold at every size; only the size differs between tabs.
     */
    private void initTabSize(TabLayout tabLayout,int pos,int size){
        TabLayout.Tab tab = tabLayout.getTabAt(pos);
        String text = tab.getText().toString().trim();
        SpannableString sp = new SpannableString(text);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        sp.setSpan(new AbsoluteSizeSpan(size, true), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(styleSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tab.setText(sp);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, not only on the first start, so the refresh
        // event is posted again each time.
        LogUtils.e("刷新我的行程");
        EventBus.getDefault().postSticky("刷新我的行程");
    }
}
