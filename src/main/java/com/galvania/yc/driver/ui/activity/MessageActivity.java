/*
 * Shows four entry rows, each opening its own notice or chat screen, and a badge with the total of
 * unread passenger messages. init looks up the views and creates the ChatModel once. onResume runs
 * after init and again each time the screen returns to the front, and calls getChatList so the
 * badge follows chats read elsewhere. The count request carries the token saved in MMKV and is
 * passed this screen's lifecycle transformer.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.ChatModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.bean.chat.ChatListBean;
import com.galvania.yc.driver.utils.ButtonUtils;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * 消息中心, opened from the home screen's message icon: rows for activity notices, order
 * reminders, system notices and passenger chats. The chat row shows the total of unread
 * passenger messages, refreshed whenever the screen comes back.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The badge container and its number are kept as fields because getChatList's callback updates
     * them after init has returned.
     */
    private ShadowLayout slMessageChatShow;
    private TextView tvChatNum;
    private ChatModel chatModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void init() {
        ImmersionBarUtil.setWhiteBar(this);
        // Created here, before onResume first calls getChatList, which needs it.
        chatModel = new ChatModel();
        MaterialToolbar titleBar = findViewById(R.id.titleBar);
        titleBar.setNavigationOnClickListener(v -> finish());
        LinearLayout llActivityNotice = findViewById(R.id.ll_activity_notice);
        LinearLayout llOrderRemind = findViewById(R.id.ll_order_remind);
        LinearLayout llSysNotice = findViewById(R.id.ll_sys_notice);
        LinearLayout llTakeCarMsg = findViewById(R.id.ll_take_car_msg);
        slMessageChatShow = findViewById(R.id.sl_message_chat_show);
        tvChatNum = findViewById(R.id.tv_chat_num);
        llActivityNotice.setOnClickListener(this);
        llOrderRemind.setOnClickListener(this);
        llSysNotice.setOnClickListener(this);
        llTakeCarMsg.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume, not only in init, keeps the badge current after the driver
        // reads chats on another screen.
        getChatList();
    }

    /*乘客未读消息数*/
    private void getChatList() {
        String token = MMKV.defaultMMKV().decodeString("token");
        // The false, false pair asks for no loading indicator and no cancel option, so the refresh
        // runs quietly in the background.
        chatModel.getDriverTaxiChatList(this, token, false, false, bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse response = (BaseResponse) o;
                if (response.isOk()) {
                    // Sums the unread numbers over all chat entries. Entries with 2, 0 and 3
                    // unread give 5, so the badge shows and reads 5. An empty list gives 0 and
                    // hides it.
                    int unRead = 0;
                    for (ChatListBean bean : (List<ChatListBean>) response.getData()) {
                        unRead += bean.getUnReadNum();
                    }
                    slMessageChatShow.setVisibility(unRead > 0 ? View.VISIBLE : View.GONE);
                    tvChatNum.setText(String.valueOf(unRead));
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                // A 401 error is not logged. Any other failure only writes its message to the log
                // and leaves the badge as it was.
                if (e.code != 401) {
                    LogUtils.e(e.message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A click that ButtonUtils reports as a quick repeat on the same view is dropped, so one
        // tap opens one screen.
        if (ButtonUtils.getInstance().isFastDoubleClick(this, v.getId())) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_activity_notice) {
            startActivity(new Intent(this, ActivityNoticeActivity.class));
        } else if (id == R.id.ll_order_remind) {
            startActivity(new Intent(this, OrderRemindActivity.class));
        } else if (id == R.id.ll_sys_notice) {
            startActivity(new Intent(this, SysNoticeActivity.class));
        } else if (id == R.id.ll_take_car_msg) {
            startActivity(new Intent(this, TakeCarMsgActivity.class));
        }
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
