/*
 * Builds a tabbed pager of three activity-list fragments and leaves each fragment to load its own
 * data. The fragment list and mTitle are matched by position through TabLayoutMediator, which
 * labels tab n with mTitle.get(n).
 */
package com.galvania.yc.driver.ui.activity;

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
import com.galvania.yc.driver.ui.fragment.HistoryFragment;
import com.galvania.yc.driver.ui.fragment.InProgressFragment;
import com.galvania.yc.driver.ui.fragment.NoStartedFragment;
import com.galvania.yc.driver.utils.ImmersionBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的活动: the driver's reward activities in three tabs, in progress (state 2), not started
 * (state 1) and ended (state 3); each tab's fragment loads its own list.
 */
public class MineActivitysActivity extends BaseActivity {

    /**
     * Tab titles by pager position; the order must match the fragments in init.
     */
    private final List<String> mTitle = new ArrayList<>(Arrays.asList("进行中", "未开始", "已结束"));

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_activitys;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        MaterialToolbar titleBar = findViewById(R.id.titleBar);
        titleBar.setNavigationOnClickListener(v -> finish());
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager2 viewPager = findViewById(R.id.viewpager);

        // The order here fixes the pager positions: 0 is in progress, 1 not started, 2 ended.
        // Reordering this list without mTitle puts the wrong title on a tab.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(InProgressFragment.newInStance("0"));
        fragments.add(NoStartedFragment.newInStance("1"));
        fragments.add(HistoryFragment.newInStance("2"));
        viewPager.setAdapter(new MyFragmentPagerAdapter(this, fragments));
        // attach() must come after setAdapter, because the mediator needs the ViewPager2 adapter
        // to create one tab per page.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(mTitle.get(position))).attach();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}
