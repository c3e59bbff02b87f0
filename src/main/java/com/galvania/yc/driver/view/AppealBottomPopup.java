/*
 * Drives two lists inside one sheet. The first lists categories parsed from a JSON constant. A
 * click on a category fills a shared second list with that category's reasons and swaps which
 * panel is visible. The title text and the stored category title follow each swap, and a reason
 * click builds the result string from both. Only one panel is visible at a time, and the back
 * button reads that visibility to decide whether to step back or close.
 */
package com.galvania.yc.driver.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.BottomPopupView;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.appeal.AppealArgumentBean;
import com.galvania.yc.driver.utils.Constants;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bottom sheet for choosing an appeal reason in two steps: a category from Constants.LevelList,
 * then one of its reasons. The choice, "category-reason", is posted as a sticky
 * HashMap {"str": choice} and the sheet closes. The back button returns from the reasons to the
 * categories, or closes the sheet when the categories are shown.
 */
public class AppealBottomPopup extends BottomPopupView {

    private View llArgument;
    private View llSecondList;
    private TextView tvArgumentTitle;
    private List<AppealArgumentBean> levelList;
    /**
     * One list object shared with secondAdapter. It is cleared and refilled in place, so the
     * adapter must be told of each change.
     */
    private final List<AppealArgumentBean.SecondLevelBean> secondList = new ArrayList<>();
    private SecondAdapter secondAdapter;
    /**
     * Category of the open reasons panel. showSecond sets it before that panel can be shown, so a
     * reason click always has a value.
     */
    private String firstTitle;

    public AppealBottomPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.appeal_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        llArgument = findViewById(R.id.ll_argument);
        llSecondList = findViewById(R.id.ll_second_list);
        tvArgumentTitle = findViewById(R.id.tv_argument_title);
        RecyclerView rlvFirst = findViewById(R.id.rlv_appeal_list);
        RecyclerView rlvSecond = findViewById(R.id.rlv_appeal_second_list);

        // Parsed each time the sheet is created; the JSON's shape must match AppealArgumentBean
        // and its SecondLevelBean list.
        levelList = new Gson().fromJson(Constants.LevelList, new TypeToken<List<AppealArgumentBean>>() {
        }.getType());

        rlvFirst.setLayoutManager(new LinearLayoutManager(getContext()));
        FirstAdapter firstAdapter = new FirstAdapter(levelList);
        rlvFirst.setAdapter(firstAdapter);
        firstAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position indexes levelList directly, because the adapter was built on that same
                // list.
                showSecond(levelList.get(position));
            }
        });

        rlvSecond.setLayoutManager(new LinearLayoutManager(getContext()));
        secondAdapter = new SecondAdapter(secondList);
        rlvSecond.setAdapter(secondAdapter);
        secondAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                HashMap<String, String> map = new HashMap<>();
                // E.g. category A and reason B give "A-B".
                map.put("str", firstTitle + "-" + secondList.get(position).getSecondTitle());
                // Sticky, so a subscriber that registers after the sheet has closed still receives
                // the latest choice.
                EventBus.getDefault().postSticky(map);
                dismiss();
            }
        });

        findViewById(R.id.btn_appeal_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Panel visibility is the only record of which step is showing.
                if (llSecondList.getVisibility() == VISIBLE) {
                    showFirst();
                } else {
                    dismiss();
                }
            }
        });
        // The sheet starts on the categories each time it is created.
        showFirst();
    }

    private void showFirst() {
        llArgument.setVisibility(VISIBLE);
        llSecondList.setVisibility(GONE);
        tvArgumentTitle.setText("请选择申诉理由");
    }

    private void showSecond(AppealArgumentBean bean) {
        firstTitle = bean.getTitle();
        // The previous category's reasons are dropped before the new ones are added.
        secondList.clear();
        // A category with no reasons shows an empty second list.
        if (bean.getSecondLevel() != null) {
            secondList.addAll(bean.getSecondLevel());
        }
        // Needed because the shared list was changed in place.
        secondAdapter.notifyDataSetChanged();
        tvArgumentTitle.setText(firstTitle);
        llArgument.setVisibility(GONE);
        llSecondList.setVisibility(VISIBLE);
    }

    private static class FirstAdapter extends BaseQuickAdapter<AppealArgumentBean, BaseViewHolder> {
        FirstAdapter(List<AppealArgumentBean> data) {
            super(R.layout.item_appeal_argument_popup, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, AppealArgumentBean item) {
            holder.setText(R.id.tv_first_title, item.getTitle());
        }
    }

    private static class SecondAdapter extends BaseQuickAdapter<AppealArgumentBean.SecondLevelBean, BaseViewHolder> {
        SecondAdapter(List<AppealArgumentBean.SecondLevelBean> data) {
            super(R.layout.item_appeal_argument_second_popup, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, AppealArgumentBean.SecondLevelBean item) {
            holder.setText(R.id.tv_second_title, item.getSecondTitle());
        }
    }
}
