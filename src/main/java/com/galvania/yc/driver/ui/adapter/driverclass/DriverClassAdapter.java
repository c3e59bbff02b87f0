package com.galvania.yc.driver.ui.adapter.driverclass;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.activity.DriverClassDetailsActivity;
import com.galvania.yc.driver.ui.bean.DriverClassFirstBean;

import java.util.List;

/**
 * Second-level columns of one classroom tab. Tapping a column opens its course list
 * (DriverClassDetailsActivity, extra "topId" = the column id).
 */
public class DriverClassAdapter extends RecyclerView.Adapter<DriverClassAdapter.ViewHolder> {

    private final Context mContext;
    private final List<DriverClassFirstBean> columns;

    public DriverClassAdapter(Context context, List<DriverClassFirstBean> columns) {
        this.mContext = context;
        this.columns = columns;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_driver_class, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DriverClassFirstBean column = columns.get(position);
        holder.title.setText(column.getColumnName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DriverClassDetailsActivity.class);
                intent.putExtra("topId", column.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_class_title);
        }
    }
}
