/*
 * Shows driver cancel reasons as a single-choice list of checkboxes, or one empty-page row when
 * there are no reasons. The adapter keeps the chosen position in selectedItem and writes the
 * choice back into the beans through setCheck. Because of this, the shared list decides the
 * checked state whenever a row is rebound. A tap unchecks the previous bean, checks the new one,
 * refreshes both rows and reports the position to the optional listener set by
 * setOnItemSelectedListener.
 */
package com.galvania.yc.driver.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.DriverCancelReasonBean;

import java.util.List;

public class DriverCancelReasonRAdapter extends RecyclerView.Adapter<DriverCancelReasonRAdapter.ViewHolder> {

    /**
     * Position of the currently checked reason, or -1 before the first tap; it is not derived from
     * beans that arrive already checked.
     */
    private int selectedItem = -1;

    /**
     * The two view types depend only on whether itemList is empty, never on the position.
     */
    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    private List<DriverCancelReasonBean> itemList;

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private OnItemSelectedListener listener;

    public DriverCancelReasonRAdapter(List<DriverCancelReasonBean> itemList) {
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The placeholder layout still goes through the ViewHolder constructor, so the checkbox
        // and text ids are looked up in page_empty2 as well.
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_empty2, parent, false);
            return new ViewHolder(view) {};
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_cancel_reason, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With no reasons, the single placeholder row at position 0 is left as inflated, because
        // itemList.get(0) would throw on an empty list.
        if (!(holder instanceof ViewHolder) || itemList.isEmpty()) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) holder;
        DriverCancelReasonBean item = itemList.get(position);
        // The checked state is read from the bean rather than kept in the holder, so recycled rows
        // show the state of the reason they now display.
        viewHolder.checkBox.setChecked(item.isCheck());
        viewHolder.textView.setText(item.getName());

        // The handler captures the position from this bind; notifyItemChanged rebinds the affected
        // rows, which installs fresh handlers on them.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断点击的item是否与上一次点击的item相同
                if (selectedItem != position) {
                    // Tapping the already selected row keeps it checked, so a choice can be switched
                    // but never cleared.
                    if (selectedItem != -1) {
                        itemList.get(selectedItem).setCheck(false); // 取消上一次选中的状态
                        notifyItemChanged(selectedItem);
                    }
                    selectedItem = position; // 更新选中状态
                    item.setCheck(true); // 设置当前item为选中状态
                    notifyItemChanged(selectedItem);
                    if (listener != null) {
                        listener.onItemSelected(selectedItem);
                    }
                } else {
                    // On a re-tap the CheckBox has already toggled itself off before this listener
                    // runs, so its state is restored from the bean, which is still checked.
                    viewHolder.checkBox.setChecked(item.isCheck());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so that the placeholder can appear; for example 0
        // reasons give 1 item, and 3 reasons give 3.
        if (itemList.size() == 0) {
            return 1;
        } else {
            return itemList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (itemList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_reason);
            textView = itemView.findViewById(R.id.tv_reason_content);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
