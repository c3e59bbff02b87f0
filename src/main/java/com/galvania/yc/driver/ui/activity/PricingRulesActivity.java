/*
 * Shows pricing rules in three swipeable tabs. Each page is a PricingRulesFragment built with
 * index 0, 1 or 2 and labelled from mTitle at the same position. init finds the TabLayout and
 * ViewPager2 and passes them to addTabs. addTabs sets the adapter, links tabs to pages with
 * TabLayoutMediator, then styles the labels: bold at 17 dp for the selected tab and bold at 15 dp
 * for the others.
 */
package com.galvania.yc.driver.ui.activity;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.ui.adapter.MyFragmentPagerAdapter;
import com.galvania.yc.driver.ui.fragment.PricingRulesFragment;
import com.galvania.yc.driver.utils.ImmersionBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PricingRulesActivity extends BaseActivity {

    /**
     * Tab labels are looked up by position in the mediator, so their order must match the fragment
     * order in addTabs.
     */
    private final List<String> mTitle = new ArrayList<>(Arrays.asList("工作日", "周末", "特殊日"));

    @Override
    public int getLayoutId() {
        return R.layout.activity_pricing_rules;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager2 viewpager = findViewById(R.id.viewpager);
        addTabs(tabLayout, viewpager);
    }

    public void addTabs(TabLayout tabLayout, ViewPager2 viewPager) {
        List<Fragment> mFragments = new ArrayList<>();
        // Indices 0 to 2 line up with the three titles. Adding a page needs a matching title, or
        // mTitle.get throws for the extra position. initFirstTab also sizes only the first three
        // tabs.
        mFragments.add(PricingRulesFragment.newInStance(0));
        mFragments.add(PricingRulesFragment.newInStance(1));
        mFragments.add(PricingRulesFragment.newInStance(2));
        //设置Viewpager的适配器
        viewPager.setAdapter(new MyFragmentPagerAdapter(this, mFragments));
        //TabLayout和ViewPager建立联系
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(mTitle.get(position));
            }
        });
        // attach creates the tabs from the adapter, so it has to run before initFirstTab;
        // otherwise getTabAt returns null there.
        mediator.attach();

        // Styles the starting state with tab 0 as selected. The listener added next is not called
        // for that first selection, so without this call every tab would start unstyled.
        initFirstTab(tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    // Rebuilding from the plain trimmed text drops the spans set earlier, so size
                    // and bold spans do not pile up as the user switches tabs.
                    String text = tab.getText().toString().trim();
                    SpannableString spannableString = new SpannableString(text);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    // The second argument true makes 17 a dp value rather than pixels.
                    spannableString.setSpan(new AbsoluteSizeSpan(17, true),
                            0, text.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(styleSpan,
                            0, text.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tab.setText(spannableString);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    String text = tab.getText().toString().trim();
                    SpannableString spannableString = new SpannableString(text);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    // Unselected tabs keep the bold style and only shrink to 15 dp.
                    spannableString.setSpan(new AbsoluteSizeSpan(15, true),
                            0, text.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(styleSpan,
                            0, text.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tab.setText(spannableString);
                }
            }

            // Reselecting a tab keeps the style from its last selection, so nothing is done.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * tab文字大小
     */
    private void initFirstTab(TabLayout tabLayout) {
        // Position 0 gets the selected size because the pager starts on its first page.
        initTabSize(tabLayout, 0, 17);
        initTabSize(tabLayout, 1, 15);
        initTabSize(tabLayout, 2, 15);
    }

    /**
     * Assumes a tab exists at position and has text; a position at or beyond the tab count makes
     * getTabAt return null.
     */
    private void initTabSize(TabLayout tabLayout, int position, int size) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        String text = tab.getText().toString().trim();
        SpannableString spannableString = new SpannableString(text);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(new AbsoluteSizeSpan(size, true),
                0, text.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(styleSpan, 0,
                text.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tab.setText(spannableString);
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns null because no presenter is used on this screen.
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}
