/*
 * Shows purse details as three swipeable pages under a tab strip labelled from mTitle. init sets
 * the status bar style, looks up the views and passes them to addTabs. addTabs builds the pages,
 * links the tabs to the pager, gives the tabs their starting style, and then adds a listener that
 * keeps the styling in step with selection. Every label is bold; the selected one is 17dp and the
 * rest are 15dp.
 */
package com.galvania.yc.driver.ui.activity;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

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
import com.galvania.yc.driver.ui.fragment.PurseDetailFragment;
import com.galvania.yc.driver.utils.ImmersionBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PurseDetailActivity extends BaseActivity {

    /**
     * Tab titles by position. onConfigureTab indexes this list by position, so it must keep the
     * same order and count as the fragments built in addTabs.
     */
    private final List<String> mTitle = new ArrayList<>(Arrays.asList("全部", "收入", "支出"));
    private MaterialToolbar titleBar;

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
        return R.layout.activity_purse_detail;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);

        titleBar = findViewById(R.id.titleBar);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager2 viewPager = findViewById(R.id.viewpager);
        addTabs(tabLayout, viewPager);
    }

    public void addTabs(TabLayout tabLayout, ViewPager2 viewPager) {

        List<Fragment> fragments = new ArrayList<>();
        // Each page gets its own position as a string argument, so page 0 matches the first title,
        // page 1 the second, and page 2 the third.
        fragments.add(PurseDetailFragment.newInStance("0"));
        fragments.add(PurseDetailFragment.newInStance("1"));
        fragments.add(PurseDetailFragment.newInStance("2"));

        MyFragmentPagerAdapter pageAdapter = new MyFragmentPagerAdapter(this, fragments);
        viewPager.setAdapter(pageAdapter);

        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(mTitle.get(position));
            }
        });
        // attach creates the tabs from the adapter, so tabs exist only after this call.
        // initFirstTab depends on that, because getTabAt would otherwise find no tab.
        mediator.attach();

        // The listener is added after the tabs already exist, so the tab selected at start never
        // reaches onTabSelected; this call sets the starting look directly.
        initFirstTab(tabLayout);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null || tab.getText() == null) return;
                // toString drops any earlier spans, so each call rebuilds the size and bold spans
                // on plain text instead of stacking them.
                String tabText = tab.getText().toString().trim();
                SpannableString span = new SpannableString(tabText);

                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                // The true flag makes 17 a dp value, not raw pixels.
                span.setSpan(new AbsoluteSizeSpan(17, true), 0, tabText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                span.setSpan(styleSpan, 0, tabText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tab.setText(span);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Same as selection, except the size drops back to 15dp; the label stays bold.
                if (tab == null || tab.getText() == null) return;
                String tabText = tab.getText().toString().trim();
                SpannableString span = new SpannableString(tabText);

                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                span.setSpan(new AbsoluteSizeSpan(15, true), 0, tabText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                span.setSpan(styleSpan, 0, tabText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tab.setText(span);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initFirstTab(TabLayout tabLayout) {
        // Position 0 gets the selected size because the pager starts on page 0.
        initTabSize(tabLayout, 0, 17);
        initTabSize(tabLayout, 1, 15);
        initTabSize(tabLayout, 2, 15);
    }

    private void initTabSize(TabLayout tabLayout, int position, int size) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // The position must be an existing tab that has text.
        String tabText = tab.getText().toString().trim();
        SpannableString span = new SpannableString(tabText);

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        span.setSpan(new AbsoluteSizeSpan(size, true), 0, tabText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(styleSpan, 0, tabText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tab.setText(span);
    }
}
