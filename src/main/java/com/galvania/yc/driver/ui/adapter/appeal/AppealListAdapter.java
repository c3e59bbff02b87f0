package com.galvania.yc.driver.ui.adapter.appeal;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.activity.appeal.ViolationsDetailsActivity;
import com.galvania.yc.driver.ui.bean.appeal.AppealInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's violations, page by page: type, time, description and whether it was appealed.
 * Tapping a row opens its details (ViolationsDetailsActivity, extra "id").
 */
public class AppealListAdapter extends RecyclerView.Adapter<AppealListAdapter.ViewHolder> {

    private final Context mContext;
    private final List<AppealInfoBean> violations = new ArrayList<>();

    public AppealListAdapter(Context context, List<AppealInfoBean> firstPage) {
        this.mContext = context;
        violations.addAll(firstPage);
    }

    /**
     * Appends a further page.
     */
    public void setData(List<AppealInfoBean> page) {
        int start = violations.size();
        violations.addAll(page);
        notifyItemRangeInserted(start, page.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_appeal_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppealInfoBean bean = violations.get(position);
        holder.title.setText("违规:" + bean.getViolationTypeStr());
        holder.time.setText(bean.getCreateTime());
        holder.content.setText(bean.getReportContent());
        holder.status.setText(bean.getIsAppealed() == 1 ? "已申诉" : "未申诉");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ViolationsDetailsActivity.class);
                intent.putExtra("id", bean.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return violations.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView content;
        final TextView status;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_appeal_title);
            time = itemView.findViewById(R.id.tv_appeal_time);
            content = itemView.findViewById(R.id.tv_appeal_content);
            status = itemView.findViewById(R.id.tv_appeal_content2);
        }
    }
}
