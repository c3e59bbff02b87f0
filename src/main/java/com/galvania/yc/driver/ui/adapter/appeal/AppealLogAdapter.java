package com.galvania.yc.driver.ui.adapter.appeal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.appeal.AppealLogBean;

import java.util.List;

/**
 * Steps of an appeal's progress, in the order the server gives them: what happened, the remark
 * and when. The timeline beside the rows is drawn by the screen's item decoration.
 */
public class AppealLogAdapter extends RecyclerView.Adapter<AppealLogAdapter.ViewHolder> {

    private final Context mContext;
    private final List<AppealLogBean> logs;

    public AppealLogAdapter(Context context, List<AppealLogBean> logs) {
        this.mContext = context;
        this.logs = logs;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_appeal_log, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppealLogBean log = logs.get(position);
        holder.title.setText(log.getTitle());
        holder.content.setText(log.getContent());
        holder.content.setVisibility(log.getContent() == null || log.getContent().isEmpty() ? View.GONE : View.VISIBLE);
        holder.time.setText(log.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.tv_time);
        }
    }
}
