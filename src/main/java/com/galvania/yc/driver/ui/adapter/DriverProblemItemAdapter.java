/*
 * Lists the question titles of one problem group and opens ProblemDetailsActivity for the tapped
 * title. Each row shows one DriverTitlesBean title. The click handler passes that title's id and
 * text as the itemId and itemTitle extras. DriverSysProblemAdapter builds one instance per group
 * row and nests it inside that row.
 */
package com.galvania.yc.driver.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.activity.ProblemDetailsActivity;
import com.galvania.yc.driver.ui.bean.DriverSysProblemBean;

import java.util.List;

public class DriverProblemItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<DriverSysProblemBean.DriverTitlesBean> driverTitles;

    /**
     * The list is kept by reference, and getItemCount calls size on it directly, so it must not be
     * null.
     */
    public DriverProblemItemAdapter(Context mContext, List<DriverSysProblemBean.DriverTitlesBean> driverTitles) {
        this.driverTitles = driverTitles;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_sys_problem, parent,
                false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        childViewHolder.childName.setText(driverTitles.get(position).getTitle());
        // The handler looks up driverTitles at the captured position on each click, so it reads
        // the list as it is at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started with the context given at construction;
                // DriverSysProblemAdapter passes its own mContext here.
                Intent intent = new Intent(mContext, ProblemDetailsActivity.class);
                intent.putExtra("itemId",driverTitles.get(position).getId());
                intent.putExtra("itemTitle",driverTitles.get(position).getTitle());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return driverTitles.size();
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView childName;

        ChildViewHolder(View itemView) {
            super(itemView);
            childName = itemView.findViewById(R.id.tv_problem_content);
        }
    }
}
