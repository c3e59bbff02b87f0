/*
 * Shows the result of an audit, chosen by the "insuranceState" intent extra. "0" shows only the
 * approved panel. "1" reads a serializable AuditFalseBean extra and shows the rejected panel with
 * its reason and a grid of proof photos. A missing or other state value leaves every panel as the
 * layout declares it. Tapping a photo opens ImagePagerActivity, and the btn_new_up button closes
 * the screen.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.ui.activity.appeal.ImagePagerActivity;
import com.galvania.yc.driver.ui.adapter.appeal.Image2Adapter;
import com.galvania.yc.driver.ui.bean.audit.AuditFalseBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class AuditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three panels are toggled together so that exactly one result, approved or rejected plus
     * reason, is visible for a known state.
     */
    private ShadowLayout slAuditTrue, slYuanyin, slAuditFalse, btnNewUp;
    private TextView tvDetailsContent;
    private RecyclerView rlvAuditImg;
    private AuditFalseBean auditFalseBean;

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        slAuditTrue = findViewById(R.id.sl_audit_true);
        slYuanyin = findViewById(R.id.sl_yuanyin);
        slAuditFalse = findViewById(R.id.sl_audit_false);
        tvDetailsContent = findViewById(R.id.tv_details_content);
        rlvAuditImg = findViewById(R.id.rlv_audit_img);
        btnNewUp = findViewById(R.id.btn_new_up);
        btnNewUp.setOnClickListener(this);

        String insuranceState = getIntent().getStringExtra("insuranceState");
        // Without this check, a screen opened with no state would throw on equals; with it, the
        // layout's default visibility stays.
        if (insuranceState != null) {
            if (insuranceState.equals("0")) {
                slAuditTrue.setVisibility(View.VISIBLE);
                slAuditFalse.setVisibility(View.GONE);
                slYuanyin.setVisibility(View.GONE);
            } else if (insuranceState.equals("1")) {
                // A caller passing "1" must also pass "auditFalseBean", because the reason and
                // photos are read from it right away; an empty reason is shown as a fixed
                // placeholder text.
                auditFalseBean = (AuditFalseBean) getIntent().getSerializableExtra("auditFalseBean");
                slAuditTrue.setVisibility(View.GONE);
                slAuditFalse.setVisibility(View.VISIBLE);
                slYuanyin.setVisibility(View.VISIBLE);

                // 审核不通过原因
                tvDetailsContent.setText("".equals(auditFalseBean.getReason()) ? "无" : auditFalseBean.getReason());

                // 人证凭证
                if (auditFalseBean.getContentPhoto() != null && !auditFalseBean.getContentPhoto().isEmpty()) {
                    // Photos arrive as one comma-separated string: "a.jpg,b.jpg" gives two items,
                    // and "a.jpg," gives one, since String.split drops trailing empty strings.
                    String[] auditImages = auditFalseBean.getContentPhoto().split(",");
                    List<String> imgList = new ArrayList<>();
                    for (int i = 0; i < auditImages.length; i++) {
                        imgList.add(auditImages[i]);
                    }
                    // Three columns, so five photos fill two rows laid out as three and two.
                    rlvAuditImg.setLayoutManager(new GridLayoutManager(AuditActivity.this,3));
                    Image2Adapter mAdapter = new Image2Adapter(R.layout.item_appeal_image,imgList);
                    rlvAuditImg.setAdapter(mAdapter);
                    mAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, final int position) {
                            // The position indexes imgList directly because the adapter was built
                            // from that same list in the same order.
                            imageBrower(position, (String) imgList.get(position));
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends only the tapped photo's URL under "image_urls" with its grid position under
     * "image_index"; for example, tapping the third photo sends that URL with index 2.
     */
    protected void imageBrower(int position, String img) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", img);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audit;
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
    public void onClick(View v) {
        if (!ButtonUtils.getInstance().isFastDoubleClick(this,v.getId())) {
            // Finishing returns the user to the screen that opened this one.
            if (v.getId() == R.id.btn_new_up) {
                finish();
            }
        }
    }
}
