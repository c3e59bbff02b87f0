/*
 * Declares a RecyclerView adapter over DriverSysProblemBean groups. It inflates
 * item_quesition_list rows and keeps each row's title view in GroupViewHolder. The row count
 * follows mList, and a null list counts as zero rows.
 */
package com.galvania.yc.driver.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.DriverSysProblemBean;

import java.util.ArrayList;
import java.util.List;

public class DriverProblemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DriverSysProblemBean> mList;

    private Context mContext;
    private LayoutInflater inflater;
    private List<DriverSysProblemBean> childList = new ArrayList<>();

    public DriverProblemAdapter(Context context, List<DriverSysProblemBean> list) {
        mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(mContext);

    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quesition_list, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DriverSysProblemBean bean = mList.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields 0, so the list is never indexed when it is null.
        return mList == null ? 0 : mList.size();
    }



    class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            // tv_one_title is the same group-title id that DriverSysProblemAdapter looks up in
            // this layout.
            tvTitle = itemView.findViewById(R.id.tv_one_title);
        }


    }


}
