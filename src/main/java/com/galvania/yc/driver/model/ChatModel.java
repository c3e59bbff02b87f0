package com.galvania.yc.driver.model;

import android.content.Context;

import com.galvania.yc.driver.api.RetrofitManager;
import com.galvania.yc.driver.progress.ObserverResponseListener;

import java.util.Map;

import io.reactivex.ObservableTransformer;

/**
 * Chats with passengers: the conversations, one order's messages, and clearing the unread marks.
 * Each call runs through {@link RetrofitManager}: bound by the caller's lifecycle transformer,
 * answered on the main thread to the listener as the typed response.
 */
public class ChatModel<T> {

    /** GET app/driver/chat/getDriverChatList: answers {@code BaseResponse<List<ChatMessage>>}. */
    public void getDriverChatList(Context context, String token, Map<String, String> map, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverChatList(RetrofitManager.bearer(token), map), isLoading, cancelable, transformer, listener);
    }

    /** GET app/driver/chat/getDriverTaxiChatList: answers {@code BaseResponse<List<ChatListBean>>}. */
    public void getDriverTaxiChatList(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getDriverTaxiChatList(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }

    /** POST app/driver/chat/getRemoveUnReadMsg: answers {@code BaseResponse<Object>}. */
    public void getRemoveUnReadMsg(Context context, String token, boolean isLoading, boolean cancelable, ObservableTransformer transformer, ObserverResponseListener listener) {
        RetrofitManager.execute(context, RetrofitManager.getApi().getRemoveUnReadMsg(RetrofitManager.bearer(token)), isLoading, cancelable, transformer, listener);
    }
}
