/*
 * Shows problem groups as rows, each holding a title and a nested vertical list of that group's
 * question titles. Binding a group sets its name and gives the row's inner RecyclerView a new
 * LinearLayoutManager. It also attaches a fresh DriverProblemItemAdapter over the group's
 * DriverTitlesBean list. As a result the inner list matches the bound group even when rows are
 * recycled, and the outer row count equals the number of groups.
 */
package com.galvania.yc.driver.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.DriverSysProblemBean;

import java.util.List;

public class DriverSysProblemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<DriverSysProblemBean> parentList;
    /**
     * Holds only the adapter made by the latest bind; each row's RecyclerView keeps its own
     * reference, so overwriting this field does not detach earlier rows.
     */
    private DriverProblemItemAdapter driverProblemItemAdapter;

    public DriverSysProblemAdapter(Context mContext, List<DriverSysProblemBean> parentList) {
        this.parentList = parentList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quesition_list, parent, false);
        return new ParentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ParentViewHolder parentViewHolder = (ParentViewHolder) holder;
        DriverSysProblemBean bean = parentList.get(position);
        parentViewHolder.parentTitle.setText(bean.getGroupName());

        List<DriverSysProblemBean.DriverTitlesBean> driverTitles = parentList.get(position).getDriverTitles();

        // Setting a layout manager on every bind replaces whatever the recycled row's inner list
        // had before.
        parentViewHolder.rlvQuesition.setLayoutManager(new LinearLayoutManager(mContext));

        driverProblemItemAdapter = new DriverProblemItemAdapter(mContext,driverTitles);
        parentViewHolder.rlvQuesition.setAdapter(driverProblemItemAdapter);
    }

    @Override
    public int getItemCount() {
        return countOfAllItems();
    }

    /**
     * Nested question titles are not added to this count, because they scroll inside each group's
     * own RecyclerView.
     */
    private int countOfAllItems() {
        return parentList.size(); // 父分组的个数
    }

    static class ParentViewHolder extends RecyclerView.ViewHolder {
        TextView parentTitle;
        RecyclerView rlvQuesition;

        ParentViewHolder(View itemView) {
            super(itemView);
            parentTitle = itemView.findViewById(R.id.tv_one_title);
            rlvQuesition = itemView.findViewById(R.id.rlv_quesition_list);
        }
    }
}
