package com.galvania.yc.driver.ui.fragment;

import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseFragment;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseView;

/**
 * 抢单大厅 tab page of MainActivity. MainActivity opens HomeOrderActivity when this tab is tapped,
 * so the pager never brings this page on screen; it only holds the tab's place.
 */
public class OrderHomeFragment extends BaseFragment {

    /*创建实例*/
    public static OrderHomeFragment newInStance() {
        return new OrderHomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_home;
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
