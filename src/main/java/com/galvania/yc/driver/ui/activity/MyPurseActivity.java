/*
 * Runs the driver's wallet screen: it shows balances, keeps the payout account and sends
 * withdrawal requests. init wires the click targets, builds two tappable tip lines and asks the
 * presenter for account and wallet data. The result callbacks fill data1 and tMoney, and onClick
 * reads both when it prefills the account popup, fills in the full amount or checks a withdrawal.
 * A successful account save reloads the account info. A successful withdrawal clears the input and
 * reloads the wallet, so the shown balances follow each change.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.lxj.xpopup.XPopup;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.contract.MyPurseContract;
import com.galvania.yc.driver.presenter.MyPursePresenter;
import com.galvania.yc.driver.ui.bean.MyInfoBean;
import com.galvania.yc.driver.ui.bean.accountBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.PhoneUtils;
import com.galvania.yc.driver.view.AccountBottomPopup;
import com.galvania.yc.driver.view.CustomBottomPopup;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;

public class MyPurseActivity extends BaseActivity<MyPurseContract.View, MyPurseContract.Presenter> implements View.OnClickListener, MyPurseContract.View {
    private EditText etMyPurseTmoney;
    /**
     * These four views show, in order, the withdrawable, withdrawal, frozen and unsettled amounts
     * from the wallet response.
     */
    private TextView tvMyPurseMoney1, tvMyPurseMoney2, tvMyPurseMoney3, tvMyPurseMoney4;
    private TextView tvAccountName, tvAccountPhone;
    /**
     * Raw withdrawable amount as received, before "0" is shown as "0.00". It stays null until the
     * wallet call succeeds, and the fill-all click checks for that.
     */
    private String tMoney;
    private View viewTop;
    private String aliAccountNumber, aliRealName;
    /**
     * Account data from the last successful account lookup. It is null until then, and both the
     * account popup and the withdraw button branch on that.
     */
    private accountBean data1;
    /**
     * Held in a field so addDriverAliInfoResult can dismiss the popup once the save succeeds.
     */
    private AccountBottomPopup accountBottomPopup;

    @Override
    public MyPurseContract.Presenter createPresenter() {
        return new MyPursePresenter(this);
    }

    @Override
    public void init() {
        viewTop = findViewById(R.id.view_top);
        ImmersionBarUtil.setTransparentBar(this, viewTop);
        etMyPurseTmoney = findViewById(R.id.et_my_purse_tmoney);
        TextView tvMyPurseAll = findViewById(R.id.tv_my_purse_all);
        tvMyPurseMoney1 = findViewById(R.id.tv_my_purse_money1);
        tvMyPurseMoney2 = findViewById(R.id.tv_my_purse_money2);
        tvMyPurseMoney3 = findViewById(R.id.tv_my_purse_money3);
        tvMyPurseMoney4 = findViewById(R.id.tv_my_purse_money4);
        TextView tvPurseDetail = findViewById(R.id.tv_purse_detail);
        LinearLayout llZfbAccount = findViewById(R.id.ll_zfb_account);
        LinearLayout llEmbodimentRecordTop = findViewById(R.id.ll_embodiment_record_top);
        LinearLayout llEmbodimentType = findViewById(R.id.ll_embodiment_type);
        ShadowLayout llOrderDetail = findViewById(R.id.btn_embodiment);
        tvAccountName = findViewById(R.id.tv_account_name);
        tvAccountPhone = findViewById(R.id.tv_account_phone);
        TextView tvTipLine1 = findViewById(R.id.tv_tip_line1);
        TextView tvTipLine2 = findViewById(R.id.tv_tip_line3);
        LinearLayout llEmbodimentRecordBottom = findViewById(R.id.ll_embodiment_record_bottom);
        RelativeLayout rlBack = findViewById(R.id.rl_back);
        tvMyPurseAll.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        tvPurseDetail.setOnClickListener(this);
        llEmbodimentType.setOnClickListener(this);
        llZfbAccount.setOnClickListener(this);
        llEmbodimentRecordTop.setOnClickListener(this);
        llEmbodimentRecordBottom.setOnClickListener(this);
        llOrderDetail.setOnClickListener(this);
        setTextviewColor("1、点击立即提现，即表示已阅读并同意《充值提现规则》。", 18, 1, tvTipLine1);
        setTextviewColor("3、如有疑问，请联系客服。", 8, 2, tvTipLine2);
        // Both requests start at once with the stored token. Their results arrive in
        // getDriverAliInfoResult and getDriverWalletInfoResult, in whatever order they complete.
        String token = MMKV.defaultMMKV().decodeString("token");
        getPresenter().getDriverAliInfo(token, false, false);
        getPresenter().getDriverWalletInfo(token, false, false);

    }

    /**
     * Colours and makes clickable the text from firstCount up to, but not including, the last
     * character. For the first tip line (27 characters, firstCount 18), this covers indexes 18 to
     * 25, the bracketed rule title. For the third line (13 characters, firstCount 8), it covers
     * indexes 8 to 11, leaving the closing full stop plain. The type value chooses the tap action:
     * 1 opens the rules page and 2 dials the support number.
     */
    private void setTextviewColor(String text, int firstCount, int type, TextView tvD) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.link_color)), firstCount, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (type == 1) {
                    Intent intent = new Intent(MyPurseActivity.this, MyWebviewActivity.class);
                    intent.putExtra("url", "/rich-text?code=Withdrawal&platform=0");
                    startActivity(intent);
                } else if (type == 2) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    callPhone("4000000000");

                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // This drops the default link underline while keeping the link colour set by the
                // ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(span, firstCount, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置 MovementMethod，否则无法点击
        tvD.setMovementMethod(LinkMovementMethod.getInstance());
        // 防止点击后背景变色
        tvD.setHighlightColor(Color.parseColor("#00000000"));
        tvD.setText(builder);
    }

    private void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    //防重复点击
    @Override
    public void onClick(View v) {
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) return;
        switch (v.getId()) {
            case R.id.tv_purse_detail:
                startActivity(new Intent(this, PurseDetailActivity.class));
                break;
            //账户
            case R.id.ll_zfb_account:
                // Without loaded account data, the popup is prefilled from the two text views.
                // Otherwise it is prefilled from data1, which holds the values as received rather
                // than the displayed text. Both branches register the same save callback, which
                // sends the edited pair to addDriverAliInfo.
                if (data1 == null) {
                    String phone = tvAccountPhone.getText().toString().trim();
                    String name = tvAccountName.getText().toString().trim();
                    accountBottomPopup = new AccountBottomPopup(this, phone, name);
                    accountBottomPopup.setOnSureClick(new AccountBottomPopup.SureClick() {
                        @Override
                        public void onSureClick(String aliAccount, String aliRealName) {
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> infoMap = new HashMap<>();
                            infoMap.put("aliAccountNumber", aliAccount);
                            infoMap.put("aliRealName", aliRealName);
                            getPresenter().addDriverAliInfo(token, infoMap, true, false);
                        }
                    });
                } else {
                    String phone = data1.getAliAccount();
                    String name = data1.getAliRealName();
                    accountBottomPopup = new AccountBottomPopup(this, phone, name);
                    accountBottomPopup.setOnSureClick(new AccountBottomPopup.SureClick() {
                        @Override
                        public void onSureClick(String aliAccount, String aliRealName) {
                            String token = MMKV.defaultMMKV().decodeString("token");
                            HashMap<String, String> infoMap = new HashMap<>();
                            infoMap.put("aliAccountNumber", aliAccount);
                            infoMap.put("aliRealName", aliRealName);
                            getPresenter().addDriverAliInfo(token, infoMap, true, false);
                        }
                    });
                }
                // isDestroyOnDismiss frees the popup on close, so every click builds a new
                // AccountBottomPopup instead of reusing the old one.
                new XPopup.Builder(this).isViewMode(true).autoOpenSoftInput(false)
                        .hasNavigationBar(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(accountBottomPopup)
                        .show();
                break;
            case R.id.ll_embodiment_record_top:
            case R.id.ll_embodiment_record_bottom:
                startActivity(new Intent(this, EmbodimentRecordActivity.class));
                break;
            case R.id.ll_embodiment_type:
                CustomBottomPopup customBottomPopup = new CustomBottomPopup(this);
                customBottomPopup.setViews(viewTop);
                // dismissOnBackPressed(false) means the back key does not close this popup.
                new XPopup.Builder(this).dismissOnBackPressed(false).hasNavigationBar(false).isDestroyOnDismiss(true).asCustom(customBottomPopup).show();
                break;
            case R.id.btn_embodiment:
                // Checks run in order: account loaded, both account fields non-empty, amount
                // entered, amount parses as a number, amount at least 0.1. The first check that
                // fails shows a toast and stops the withdrawal.
                if (data1 == null) {
                    Toaster.showLong("请先添加支付宝账户");
                    return;
                }
                aliAccountNumber = data1.getAliAccount();
                aliRealName = data1.getAliRealName();
                if (TextUtils.isEmpty(aliAccountNumber) || TextUtils.isEmpty(aliRealName)) {
                    Toaster.showLong("请先添加支付宝账户");
                    return;
                }
                String token = MMKV.defaultMMKV().decodeString("token");
                String inputMoney = etMyPurseTmoney.getText().toString().trim();
                if (TextUtils.isEmpty(inputMoney)) {
                    Toaster.showLong("请输入提现申请的金额");
                    return;
                }

                float amount;
                try {
                    amount = Float.parseFloat(inputMoney);
                } catch (NumberFormatException e) {
                    Toaster.showLong("请输入提现申请的金额");
                    return;
                }
                // A "0.1" entry passes: 0.1f widens to about 0.1000000015, which is above the
                // double 0.1. An entry such as "0.05" is refused.
                if (amount < 0.1) {
                    Toaster.showLong("提现申请的金额不可小于0.1元");
                    return;
                }
                String userId = MMKV.defaultMMKV().decodeString("userId");
                HashMap<String, String> map = new HashMap<>();
                map.put("aliAccountNumber", aliAccountNumber);
                map.put("aliRealName", aliRealName);
                map.put("driverId", userId);
                // The trimmed text is sent as entered, not the parsed float, so the request
                // carries the user's own formatting.
                map.put("withdrawalAmount", inputMoney);
                getPresenter().driverInitiateWithdrawal(token, map, true, false);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_my_purse_all:
                if (TextUtils.isEmpty(tMoney)) {
                    Toaster.showLong("请手动输入金额");
                } else {
                    // tMoney is the unformatted value, so a zero balance fills in "0", which the
                    // withdrawal check then refuses as below 0.1.
                    etMyPurseTmoney.setText(tMoney);
                }
                break;
            default:
                break;

        }

    }

    /**
     * Creates a WeChat API handle and returns whether the WeChat app is installed on the device.
     */
    public static boolean isWeixinAvilible(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        if (api.isWXAppInstalled()) {
            return true;
        }

        return false;
    }


    @Override
    public void addDriverAliInfoResult(BaseResponse response) {

        if (response != null) {
            if (response.isOk()) {
                if (accountBottomPopup != null) {
                    // The popup closes only after the server accepts the account. On failure it
                    // stays open, and the server message is shown in a toast.
                    if (accountBottomPopup.isShow()) {
                        accountBottomPopup.dismiss();
                    }
                }
                String token = MMKV.defaultMMKV().decodeString("token");
                getPresenter().getDriverAliInfo(token, false, false);
            } else {
                Toaster.showLong(response.getMsg());
            }
        }
    }

    @Override
    public void getDriverAliInfoResult(BaseResponse<accountBean> response) {

        if (response != null) {
            if (response.isOk()) {
                data1 = response.getData();
                // The stored data1 keeps the response values unchanged, while the labels show them
                // after they pass through PhoneUtils.
                tvAccountName.setText(PhoneUtils.privacyStr(response.getData().getAliRealName()));
                tvAccountPhone.setText(PhoneUtils.changPhoneNumber(response.getData().getAliAccount()));
            } else {
                Toaster.showLong(response.getMsg());
            }
        }
    }

    @Override
    public void getDriverWalletInfoResult(BaseResponse<MyInfoBean> response) {

        if (response != null) {
            if (response.isOk()) {
                tMoney = response.getData().getWithdrawableAmount();
                // Only the exact string "0" is replaced with "0.00"; any other value, such as
                // "0.0", is shown as received.
                tvMyPurseMoney1.setText(response.getData().getWithdrawableAmount().equals("0") ? "0.00" : response.getData().getWithdrawableAmount());
                tvMyPurseMoney2.setText(response.getData().getWithdrawalAmount().equals("0") ? "0.00" : response.getData().getWithdrawalAmount());
                tvMyPurseMoney3.setText(response.getData().getFrozenAmount().equals("0") ? "0.00" : response.getData().getFrozenAmount());
                tvMyPurseMoney4.setText(response.getData().getUnsettledAmount().equals("0") ? "0.00" : response.getData().getUnsettledAmount());
                // The hint is built from the displayed text, so a zero balance appears as 0.00
                // after the currency sign.
                etMyPurseTmoney.setHint("可提现金额¥" + tvMyPurseMoney1.getText().toString().trim());
            } else {
                Toaster.showLong(response.getMsg());
            }
        }
    }

    @Override
    public void driverInitiateWithdrawalResult(BaseResponse response) {
        if (response != null) {
            if (response.isOk()) {
                // On success the input is cleared and the wallet is reloaded, so the balances
                // reflect the new request.
                etMyPurseTmoney.setText("");
                String token = MMKV.defaultMMKV().decodeString("token");
                getPresenter().getDriverWalletInfo(token, false, false);
                Toaster.showLong("提现申请成功，请等待审核");
            } else {
                Toaster.showLong(response.getMsg());
            }
        }
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // The presenter receives the activity's lifecycle-bound transformer from bindToLifecycle.
        return this.bindToLifecycle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_purse;
    }

    @Override
    public MyPurseContract.View createView() {
        return this;
    }
}
