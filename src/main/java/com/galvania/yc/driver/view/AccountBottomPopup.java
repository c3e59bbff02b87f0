/*
 * Centered popup that collects an Alipay account and the holder's name, pre-filled from the
 * constructor arguments, and hands both strings to the SureClick callback once neither field is
 * empty. Cancel dismisses it; confirm leaves it open, so the callback decides whether to close it.
 */
package com.galvania.yc.driver.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hjq.toast.Toaster;
import com.lxj.xpopup.core.CenterPopupView;
import com.galvania.yc.driver.R;

public class AccountBottomPopup extends CenterPopupView {

    private EditText etZfbAccount;
    private EditText etZfbName;
    private com.lihang.ShadowLayout btnCancel, btnSure;

    private SureClick mySureClick;
    private String name;
    private String account;



    public interface SureClick {
        void onSureClick(String account, String name);
    }

    public void setOnSureClick(SureClick sureClick) {
        mySureClick = sureClick;
    }

    public AccountBottomPopup(Context context,
                              String account, String name) {
        super(context);
        // Kept until onCreate because the EditText views do not exist yet when the constructor
        // runs.
        this.name = name;
        this.account = account;

    }

    @Override
    protected void onCreate() {
        super.onCreate();

        etZfbAccount = findViewById(R.id.et_zfb_account);
        etZfbName = findViewById(R.id.et_zfb_name);

        btnCancel = (com.lihang.ShadowLayout) findViewById(R.id.btn_cancel);
        btnSure = (com.lihang.ShadowLayout) findViewById(R.id.btn_sure);
        // A null or empty value leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(account)) {
            etZfbAccount.setText(account);

        }
        if (!TextUtils.isEmpty(name)) {
            etZfbName.setText(name);
        }

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String strZfbAccount = etZfbAccount.getText().toString();
                String strZfbName = etZfbName.getText().toString();

                // The account is checked first, so with both fields empty only the account prompt
                // is shown; the text is not trimmed, so spaces alone pass.
                if (TextUtils.isEmpty(strZfbAccount)) {
                    Toaster.showLong("请输入支付宝账户");
                } else if (TextUtils.isEmpty(strZfbName)) {
                    Toaster.showLong("请输入支付宝用户姓名");
                } else {

                    // setOnSureClick has to be called before the user can tap confirm, since the
                    // callback is used without a check.
                    mySureClick.onSureClick(strZfbAccount, strZfbName);
                }

            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.account_bottom_popup;
    }
}
