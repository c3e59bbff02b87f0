/*
 * Shows the order-cancellation screen as a ViewPager2 holding one CancelRightFragment, linked to a
 * TabLayout. init reads the stored order id first and then calls addTabs. addTabs builds the
 * fragment with that id, so the preference read must come before it. The window pans rather than
 * resizes when the soft keyboard opens.
 */
package com.galvania.yc.driver.ui.activity;

import android.view.WindowManager;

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
import com.galvania.yc.driver.ui.fragment.CancelRightFragment;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class CancelOrderActivity extends BaseActivity {
    private MaterialToolbar titleBar;
    private String orderId;

    @Override
    public void init() {
        // Panning keeps the layout size fixed and shifts the window so the focused input stays
        // visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must run before addTabs, because the fragment is created with this value; an empty
        // string is used when no order id was stored.
        orderId = SharePreferenceUtil.getString(this, "orderId", "");
        ImmersionBarUtil.setWhiteBar2(this);
        titleBar = findViewById(R.id.titleBar);
        addTabs(findViewById(R.id.tabLayout),findViewById(R.id.viewpager));
    }

    public void addTabs(TabLayout indicator, ViewPager2 mPager) {
        List<Fragment> fragmentList = new ArrayList<>();
        // The only page: "2" and the stored order id are handed to the fragment's factory method,
        // so the pager has a single tab.
        fragmentList.add(CancelRightFragment.newInStance("2",orderId));
        mPager.setAdapter(new MyFragmentPagerAdapter(CancelOrderActivity.this, fragmentList));

        TabLayoutMediator mediator = new TabLayoutMediator(indicator, mPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {

            }
        });
        // attach must follow setAdapter; TabLayoutMediator throws an IllegalStateException if the
        // ViewPager2 has no adapter when it attaches.
        mediator.attach();

        initFirstTab(indicator);

        indicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    CharSequence tabTitle = tab.getText();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    CharSequence tabTitle = tab.getText();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initFirstTab(TabLayout indicator) {
        initTabSize(indicator, 0, 18);
    }

    private void initTabSize(TabLayout indicator, int tabIndex, int fontSize) {
        indicator.getTabAt(tabIndex);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the tabLayout and viewpager ids that init passes to addTabs.
        return R.layout.activity_cancel_order;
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
