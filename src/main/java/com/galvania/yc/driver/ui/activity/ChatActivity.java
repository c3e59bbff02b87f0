/*
 * Shows the chat between the driver and one passenger for one order, and sends the driver's
 * replies over a websocket. init looks up the views and attaches the listeners; each onResume
 * rereads the intent extras, reloads the first page of history and fetches the order, whose status
 * can hide the input area. ChatMessage events from EventBus and locally sent messages both append
 * to chatMessageList, the list the chat adapter draws. A quick-phrase panel fills the text field,
 * and the send area shows only while the field has text.
 */
package com.galvania.yc.driver.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.hjq.toast.Toaster;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.base.BaseActivity;
import com.galvania.yc.driver.base.BasePresenter;
import com.galvania.yc.driver.base.BaseResponse;
import com.galvania.yc.driver.base.BaseView;
import com.galvania.yc.driver.model.ChatModel;
import com.galvania.yc.driver.model.OrderModel;
import com.galvania.yc.driver.progress.ObserverResponseListener;
import com.galvania.yc.driver.ui.adapter.chat.ChatAdapter;
import com.galvania.yc.driver.ui.adapter.chat.PhraseAdapter;
import com.galvania.yc.driver.ui.bean.ChatMessage;
import com.galvania.yc.driver.ui.bean.MsgSocketEvent;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.utils.ExceptionHandle;
import com.galvania.yc.driver.utils.ImmersionBarUtil;
import com.galvania.yc.driver.utils.ItemOffsetDecoration;
import com.galvania.yc.driver.utils.KeyboardStateObserver;
import com.galvania.yc.driver.utils.SharePreferenceUtil;
import com.galvania.yc.driver.utils.websokect.WebSocketBackgroundService;
import com.galvania.yc.driver.utils.websokect.WebSocketInitUtils;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

    private MaterialToolbar titleBar;
    private LinearLayout llInput;
    private LinearLayout rlSend;
    private Button btnSend;
    private EditText etContent;
    private RecyclerView msgListView;
    /**
     * Passenger id from the intent; each outgoing message carries it as the data userId.
     */
    private String chengkeID;
    private String chengke_Name;
    /**
     * Order id from the intent; the history request, the order-info request and every outgoing
     * message all use it.
     */
    private String orderID;
    /**
     * Shared with chatAdapter; a history reload clears it, while sends and events append to it.
     */
    private List<ChatMessage> chatMessageList = new ArrayList<>();
    private ChatModel chatModel;
    private SmartRefreshLayout refreshLayout;
    private ChatAdapter chatAdapter;
    private OrderModel orderModel;
    private RelativeLayout rlPhrase;
    private ShadowLayout slPhrases;
    private RecyclerView listPhrases;
    private PhraseAdapter phraseAdapter;
    private ImageView ivIsDown;
    private List<ChatMessage> collect;
    /**
     * Order from the last successful order-info response; it stays null until then, so a message
     * sent earlier carries no order type.
     */
    private OrderBean dataBean;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen: the stored RED_NUM count is reset to 0, and the
        // models, extras, history and order status are all fetched again.
        SharePreferenceUtil.setInt(ChatActivity.this, "RED_NUM", 0);
        chatModel=new ChatModel();
        orderModel=new OrderModel();
        chengkeID = getIntent().getStringExtra("chengkeID");
        orderID = getIntent().getStringExtra("orderID");
        chengke_Name = getIntent().getStringExtra("chengke_Name");
        // Both requests are asynchronous and their callbacks touch views found in init, so init
        // must have run before a response arrives.
        getChatDataList();
        getOrderInfo(orderID);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(chengke_Name);
    }

    private void getOrderInfo(String orderID) {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("orderId", orderID);
        orderModel.getOrderInfo(ChatActivity.this, token, stringHashMap, false, false, this.bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse response = (BaseResponse) o;
                if (response.isOk()) {
                    // Kept for onClick, which copies its order type into outgoing messages.
                    dataBean = (OrderBean) response.getData();
                    // The chat input is hidden for order statuses 9, 10 and 11
                    if (((OrderBean) response.getData()).getOrderStatus()==9||((OrderBean) response.getData()).getOrderStatus()==10
                        ||((OrderBean) response.getData()).getOrderStatus()==11){
                        rlPhrase.setVisibility(View.GONE);
                        llInput.setVisibility(View.GONE);
                    }
                } else {
                    Toaster.showLong(response.getMsg());
                }
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // A 401 is ignored here; any other failure hides the phrase button and input area
                // and shows the error text.
                if (responeThrowable.code!=401){
                    rlPhrase.setVisibility(View.GONE);
                    llInput.setVisibility(View.GONE);
                    Toaster.showLong(responeThrowable.message);
                }
            }
        });
    }

    private void getChatDataList() {
        String token = MMKV.defaultMMKV().decodeString("token");
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("pageNum", "1");
        stringStringHashMap.put("pageSize", "10");
        stringStringHashMap.put("orderId", orderID);
        chatModel.getDriverChatList(ChatActivity.this, token, stringStringHashMap, false, false, this.bindToLifecycle(), new ObserverResponseListener() {
            @Override
            public void onNext(Object o) {
                BaseResponse response = (BaseResponse) o;
                if (response.isOk()) {
                    // The data is cast without a check; only sender type, content and time are
                    // copied into fresh objects.
                    List<ChatMessage> chatMessages = (List<ChatMessage>) response.getData();
                    // Clearing first stops a reload on each resume from duplicating messages
                    // already shown.
                    chatMessageList.clear();
                    for (int i = 0; i < chatMessages.size(); i++) {
                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setSenderType(chatMessages.get(i).getSenderType());
                        chatMessage.setMsgContent(chatMessages.get(i).getMsgContent());
                        chatMessage.setCreateTime(chatMessages.get(i).getCreateTime());
                        chatMessageList.add(chatMessage);
                    }
                    // A new layout manager and adapter replace the ones from init on every
                    // successful load, then the list scrolls to the last index, the newest
                    // message.
                    msgListView.setLayoutManager(new LinearLayoutManager(ChatActivity.this));
                    chatAdapter = new ChatAdapter(ChatActivity.this, chatMessageList);
                    msgListView.setAdapter(chatAdapter);
                    chatAdapter.notifyDataSetChanged();
                    msgListView.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (responeThrowable.code!=401){
                    Toaster.showLong(responeThrowable.message);
                }

            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void init() {
        // The websocket helper is given the application rather than the activity.
        WebSocketInitUtils.getInstance().init(this.getApplication());
        ImmersionBarUtil.setWhiteBar(this);
        llInput = findViewById(R.id.ll_input);
        rlSend = findViewById(R.id.rl_multi_and_send);
        btnSend = findViewById(R.id.btn_send);
        etContent = findViewById(R.id.et_content);
        msgListView = findViewById(R.id.chatmsg_listView);
        slPhrases = findViewById(R.id.sl_phrases);
        rlPhrase = findViewById(R.id.rl_phrase);
        rlPhrase.setOnClickListener(this);
        ivIsDown = findViewById(R.id.iv_is_down);
        // When the keyboard opens, the list jumps to the last message and the phrase panel closes;
        // closing the keyboard also closes the panel. chatAdapter is read here, so it must be set
        // before any keyboard event.
        KeyboardStateObserver.getKeyboardStateObserver(this)
                .setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardShow() {
                        msgListView.scrollToPosition(chatAdapter.getItemCount() - 1);
                        if (slPhrases.getVisibility() == View.VISIBLE) {
                            slPhrases.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onKeyboardHide() {
                        slPhrases.setVisibility(View.GONE);
                    }
                });
        listPhrases = findViewById(R.id.list_phrases);
        // Fixed quick replies; a position in this list is what the click handler receives.
        List<String> phrases = new ArrayList<>();
        phrases.add("你好，我已到达上车点");
        phrases.add("你好，哈哈专车为您服务");
        phrases.add("你好，上车点准吗？我按导航来接您");
        phrases.add("你好，我马上到，请稍等");
        phrases.add("好的,我知道了");
        listPhrases.setLayoutManager(new LinearLayoutManager(this));
        listPhrases.addItemDecoration(new ItemOffsetDecoration(12));
        phraseAdapter = new PhraseAdapter(R.layout.item_phrase_content, phrases);
        listPhrases.setAdapter(phraseAdapter);
        phraseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Either branch leaves only the chosen phrase in the field. Setting the text fires
                // the watcher below, which closes the panel and shows the send area.
                if (etContent.getText().toString().equals("")) {
                    etContent.setText(phrases.get(position).toString());
                } else {
                    etContent.getText().clear();
                    etContent.setText(phrases.get(position).toString());
                }
            }
        });
        btnSend.setOnClickListener(this);
        etContent.setOnClickListener(this);
        // Any edit closes the phrase panel. The send area is visible only while the field is
        // non-empty: typing one character shows it, and deleting the last one hides it.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                slPhrases.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etContent.getText().toString().length() > 0) {
                    rlSend.setVisibility(View.VISIBLE);
                } else {
                    rlSend.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                slPhrases.setVisibility(View.GONE);
            }
        });
        // Starts with an adapter over the still-empty list, so callbacks have one before history
        // loads; getChatDataList later replaces it.
        msgListView.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new ChatAdapter(this, chatMessageList);
        msgListView.setAdapter(chatAdapter);
        msgListView.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * Sticky delivery means the latest ChatMessage posted to EventBus still arrives if it was
     * posted before this subscriber registered; MAIN runs the view updates on the UI thread. A
     * null event is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ChatMessage dataResponse) {
        if (dataResponse != null) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setMsgContent(dataResponse.getMsgContent());
            chatMessage.setSenderType(dataResponse.getSenderType());
            chatMessage.setCreateTime(dataResponse.getCreateTime());
            chatMessageList.add(chatMessage);
            msgListView.scrollToPosition(chatAdapter.getItemCount() - 1);
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The message is shown at once as sender type 1 with the local time; the code does not
        // wait for the server to echo it.
        if (v.getId() == R.id.btn_send) {
            String content = etContent.getText().toString();
            if (content.length() > 0) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setMsgContent(content);
                chatMessage.setSenderType(1);
                long currentTime = System.currentTimeMillis();
                chatMessage.setCreateTime(formatTime(currentTime + ""));
                chatMessageList.add(chatMessage);
                msgListView.scrollToPosition(chatAdapter.getItemCount() - 1);
                chatAdapter.notifyDataSetChanged();
                // Builds a type 17 socket event whose outer userId and data driverId are both the
                // stored userId, while the data userId is the passenger id. It is serialised with
                // Gson and sent as text.
                MsgSocketEvent msgSocketEvent = new MsgSocketEvent();
                MsgSocketEvent.DataBean dataBean = new MsgSocketEvent.DataBean();
                msgSocketEvent.setType(17);
                msgSocketEvent.setUserId(MMKV.defaultMMKV().decodeString("userId"));
                dataBean.setUserId(chengkeID);
                dataBean.setDriverId(MMKV.defaultMMKV().decodeString("userId"));
                dataBean.setMsgContent(content);
                // Order type is included only once order info has loaded.
                if (this.dataBean != null) {
                    dataBean.setOrderType(this.dataBean.getOrderType());
                }
                dataBean.setOrderId(orderID);
                msgSocketEvent.setData(dataBean);
                WebSocketBackgroundService.getInstance(this).sendText(new Gson().toJson(msgSocketEvent));
                // Clearing the field fires the watcher, which hides the send area; the keyboard is
                // then dismissed.
                etContent.getText().clear();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
            } else {
                // Empty text only shows a toast; nothing is added or sent.
                Toaster.showLong("消息不能为空哟");
            }
        } else if (v.getId() == R.id.rl_phrase) {
            // The tap toggles on the panel's actual visibility, since other code also hides the
            // panel.
            if (slPhrases.getVisibility() != View.VISIBLE) {
                slPhrases.setVisibility(View.VISIBLE);
            } else {
                slPhrases.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Turns milliseconds given as a decimal string into year-month-day hour:minute:second text on
     * a 24-hour clock in the default time zone. A non-numeric string makes parseLong throw
     * NumberFormatException.
     */
    private String formatTime(String time) {
        long longTime = Long.parseLong(time);
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formatStr = formater.format(new Date(longTime));
        return formatStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * No presenter is used; requests go straight through the models.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}
