/*
 * A centered confirmation popup that shows a city, company and phone number passed in at
 * construction. Its confirm button dismisses the popup. Once dismissal completes, it closes the
 * join-flow activities through ActivityManagerUtil and then the host activity. Every dismissal
 * also applies a white bar to the host via ImmersionBarUtil.
 */
package com.galvania.yc.driver.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.activity.JoinCarQualificationActivity;
import com.galvania.yc.driver.ui.activity.JoinDriverCardActivity;
import com.galvania.yc.driver.ui.activity.JoinIdCardActivity;
import com.galvania.yc.driver.ui.activity.JoinTravelCardActivity;
import com.galvania.yc.driver.ui.activity.JoinWithCarActivity;
import com.galvania.yc.driver.utils.ActivityManagerUtil;
import com.galvania.yc.driver.utils.ImmersionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class SubmitCenterPopup extends CenterPopupView {

    private TextView tvName;
    private TextView tvCompany;
    private TextView tvPhone;
    private final Activity mActivity;
    private String city;
    private String company;
    private String phone;
    private TextView tvSure;

    /**
     * The context must be an Activity, since it is cast here and later finished; any other context
     * throws ClassCastException.
     */
    public SubmitCenterPopup(Context context, String city,String company,String phone) {
        super(context);
        mActivity = (Activity) context;
        this.city=city;
        this.company=company;
        this.phone=phone;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
         tvName=findViewById(R.id.tv_name);
         tvCompany=findViewById(R.id.tv_company);
         tvPhone=findViewById(R.id.tv_phone);
         tvSure=findViewById(R.id.tv_sure);

        // The tv_name view receives the city string, not a person's name.
        tvName.setText(city);
        tvCompany.setText(company);
        tvPhone.setText(phone);

        tvSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissWith runs the runnable after the popup has closed, not at the moment of
                // the tap.
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        // Five join-step activity classes are collected and handed over together,
                        // and the host activity is finished separately afterward.
                        List<Class<?>> list = new ArrayList<>();
                        list.add(JoinWithCarActivity.class);
                        list.add(JoinIdCardActivity.class);
                        list.add(JoinDriverCardActivity.class);
                        list.add(JoinTravelCardActivity.class);
                        list.add(JoinCarQualificationActivity.class);
                        ActivityManagerUtil.getInstance().finishActivityCollection(list);
                        mActivity.finish();
                    }
                });

            }
        });
    }


    @Override
    protected void onDismiss() {
        super.onDismiss();
        ImmersionBarUtil.setWhiteBar(mActivity);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.submit_center_popup;
    }
}
