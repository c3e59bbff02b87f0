package com.galvania.yc.driver.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.activity.CancelOrderActivity;

/**
 * Bottom sheet asking the driver to confirm cancelling the current order. Confirming opens
 * CancelOrderActivity, which reads the order id the caller stored under "orderId" and asks for a
 * reason; closing the sheet keeps the order.
 */
public class CancelBottomPopup extends BottomPopupView {

    public CancelBottomPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cancel_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_sure_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        getContext().startActivity(new Intent(getContext(), CancelOrderActivity.class));
                    }
                });
            }
        });
    }
}
