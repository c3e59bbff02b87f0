/*
 * Displays ten rule rows and, when a row is tapped, opens a centered XPopup dialog built from the
 * matching content TextView's current text and that row's 1-based number. init looks up the ten
 * row containers and ten text views and registers the activity itself as the click listener for
 * every row, so all taps go through onClick. onClick maps the tapped view id to its text view and
 * number, and the row and text view with the same suffix always travel together. The screen uses
 * no presenter or view layer.
 */
package com.galvania.yc.driver.ui.activity.appeal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.view.RuleCenterPopup;

/**
 * Acts as its own OnClickListener so one switch on view id can serve all ten rows instead of ten
 * separate listener objects.
 */
public class RuleDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as fields, unlike the row layouts, because onClick reads their text after init has
     * finished; tv_contentN supplies the popup body for ll_ruleN.
     */
    private TextView tv_content1, tv_content2, tv_content3, tv_content4, tv_content5, tv_content6, tv_content7, tv_content8, tv_content9, tv_content10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rule_details;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        // The row containers are only needed to attach the listener, so they stay local; an id
        // missing from the layout would make the later setOnClickListener call throw.
        LinearLayout ll_rule1 = (LinearLayout) findViewById(R.id.ll_rule1);
        LinearLayout ll_rule2 = (LinearLayout) findViewById(R.id.ll_rule2);
        LinearLayout ll_rule3 = (LinearLayout) findViewById(R.id.ll_rule3);
        LinearLayout ll_rule4 = (LinearLayout) findViewById(R.id.ll_rule4);
        LinearLayout ll_rule5 = (LinearLayout) findViewById(R.id.ll_rule5);
        LinearLayout ll_rule6 = (LinearLayout) findViewById(R.id.ll_rule6);
        LinearLayout ll_rule7 = (LinearLayout) findViewById(R.id.ll_rule7);
        LinearLayout ll_rule8 = (LinearLayout) findViewById(R.id.ll_rule8);
        LinearLayout ll_rule9 = (LinearLayout) findViewById(R.id.ll_rule9);
        LinearLayout ll_rule10 = (LinearLayout) findViewById(R.id.ll_rule10);

        tv_content1 = (TextView) findViewById(R.id.tv_content1);
        tv_content2 = (TextView) findViewById(R.id.tv_content2);
        tv_content3 = (TextView) findViewById(R.id.tv_content3);
        tv_content4 = (TextView) findViewById(R.id.tv_content4);
        tv_content5 = (TextView) findViewById(R.id.tv_content5);
        tv_content6 = (TextView) findViewById(R.id.tv_content6);
        tv_content7 = (TextView) findViewById(R.id.tv_content7);
        tv_content8 = (TextView) findViewById(R.id.tv_content8);
        tv_content9 = (TextView) findViewById(R.id.tv_content9);
        tv_content10 = (TextView) findViewById(R.id.tv_content10);

        // Every row points to the same listener; the row's id is what later selects the text and
        // number in onClick.
        ll_rule1.setOnClickListener(this);
        ll_rule2.setOnClickListener(this);
        ll_rule3.setOnClickListener(this);
        ll_rule4.setOnClickListener(this);
        ll_rule5.setOnClickListener(this);
        ll_rule6.setOnClickListener(this);
        ll_rule7.setOnClickListener(this);
        ll_rule8.setOnClickListener(this);
        ll_rule9.setOnClickListener(this);
        ll_rule10.setOnClickListener(this);

    }


    /**
     * Returning null for both presenter and view means this screen works without a presenter;
     * everything happens in init and onClick.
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
    public void onClick(View view) {
        // Proceeds only when ButtonUtils.isFastDoubleClick returns false for this view id;
        // otherwise the tap is dropped and no popup is built.
        if (!ButtonUtils.getInstance().isFastDoubleClick(this, view.getId())) {
            switch (view.getId()) {
                case R.id.ll_rule1:
                    // The text is read at tap time, so the popup shows whatever tv_content1 holds
                    // then.
                    RuleCenterPopup ruleCenterPopup = new RuleCenterPopup(this, tv_content1.getText().toString(), 1);
                    // isDestroyOnDismiss(true) has XPopup tear the popup down when it closes,
                    // which suits building a fresh RuleCenterPopup on each tap; every row uses the
                    // same builder options.
                    new XPopup.Builder(this).hasNavigationBar(false).isDestroyOnDismiss(true).asCustom(ruleCenterPopup).show();
                    break;
                case R.id.ll_rule2:
                    // The ruleCenterPopup variable declared under the first case is still in scope
                    // here because a switch body is one block, so later cases only assign it, and
                    // each case assigns it before reading it.
                    ruleCenterPopup = new RuleCenterPopup(this, tv_content2.getText().toString(), 2);
                    new XPopup.Builder(this).hasNavigationBar(false).isDestroyOnDismiss(true).asCustom(ruleCenterPopup).show();
                    break;
                case R.id.ll_rule3:
                    ruleCenterPopup = new RuleCenterPopup(this, tv_content3.getText().toString(), 3);
                    new XPopup.Builder(this).hasNavigationBar(false).isDestroyOnDismiss(true).asCustom(ruleCenterPopup).show();
                    break;
                case R.id.ll_rule4:
                    ruleCenterPopup = new RuleCenterPopup(this, tv_content4.getText().toString(), 4);
                    new XPopup.Builder(this).hasNavigationBar(false).isDestroyOnDismiss(true).asCustom(ruleCenterPopup).show();
                    break;
                case R.id.ll_rule5:
                    ruleCenterPopup = new RuleCenterPopup(this, tv_content5.getText().toString(), 5);
                    new XPopup.Builder(this).hasNavigationBar(false).isDestroyOnDismiss(true).asCustom(ruleCenterPopup).show();
                    break;
                case R.id.ll_rule6:
                    ruleCenterPopup = new RuleCenterPopup(this, tv_content6.getText().toString(), 6);
                    new XPopup.Builder(this).hasNavigationBar(false).isDestroyOnDismiss(true).asCustom(ruleCenterPopup).show();
                    break;
                case R.id.ll_rule7:
                    ruleCenterPopup = new RuleCenterPopup(this, tv_content7.getText().toString(), 7);
                    new XPopup.Builder(this).hasNavigationBar(false).isDestroyOnDismiss(true).asCustom(ruleCenterPopup).show();
                    break;
                case R.id.ll_rule8:
                    ruleCenterPopup = new RuleCenterPopup(this, tv_content8.getText().toString(), 8);
                    new XPopup.Builder(this).hasNavigationBar(false).isDestroyOnDismiss(true).asCustom(ruleCenterPopup).show();
                    break;
                case R.id.ll_rule9:
                    ruleCenterPopup = new RuleCenterPopup(this, tv_content9.getText().toString(), 9);
                    new XPopup.Builder(this).hasNavigationBar(false).isDestroyOnDismiss(true).asCustom(ruleCenterPopup).show();
                    break;
                case R.id.ll_rule10:
                    // The number passed is the row's 1-based position, so the tenth row passes 10
                    // together with the tenth text view.
                    ruleCenterPopup = new RuleCenterPopup(this, tv_content10.getText().toString(), 10);
                    new XPopup.Builder(this).hasNavigationBar(false).isDestroyOnDismiss(true).asCustom(ruleCenterPopup).show();
                    break;
            }
        }
    }
}
