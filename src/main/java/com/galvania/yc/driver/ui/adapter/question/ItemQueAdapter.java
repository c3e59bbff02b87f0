package com.galvania.yc.driver.ui.adapter.question;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.ItemQueBean;

import java.util.List;

/**
 * Single-choice row of feedback types. Tapping a type checks it, unchecks the others and tells
 * the listener; a checked type is drawn in its selected state.
 */
public class ItemQueAdapter extends RecyclerView.Adapter<ItemQueAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ItemQueBean itemQueBean);
    }

    private final List<ItemQueBean> items;
    private final OnItemClickListener listener;

    public ItemQueAdapter(List<ItemQueBean> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_que, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemQueBean bean = items.get(position);
        holder.name.setText(bean.getItemName());
        holder.name.setSelected(bean.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setSelected(i == pos);
                }
                notifyDataSetChanged();
                listener.onItemClick(items.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item_title);
        }
    }
}
