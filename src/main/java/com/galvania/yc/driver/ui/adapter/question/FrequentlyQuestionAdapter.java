package com.galvania.yc.driver.ui.adapter.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.adapter.DriverProblemItemAdapter;
import com.galvania.yc.driver.ui.bean.DriverSysProblemBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * FAQ groups, folded at first. Tapping a group's header unfolds its question titles (or folds
 * them again); tapping a title opens its answer through DriverProblemItemAdapter.
 */
public class FrequentlyQuestionAdapter extends RecyclerView.Adapter<FrequentlyQuestionAdapter.GroupViewHolder> {

    private final Context mContext;
    private final List<DriverSysProblemBean> groups;
    /**
     * Positions of the unfolded groups.
     */
    private final Set<Integer> expanded = new HashSet<>();

    public FrequentlyQuestionAdapter(Context context, List<DriverSysProblemBean> groups) {
        this.mContext = context;
        this.groups = groups;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_frequently_question_list, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        DriverSysProblemBean bean = groups.get(position);
        holder.title.setText(bean.getGroupName());
        boolean open = expanded.contains(position);
        holder.icon.setImageResource(open ? R.mipmap.question_up_icon : R.mipmap.question_down_icon);
        holder.items.setVisibility(open ? View.VISIBLE : View.GONE);
        holder.items.setLayoutManager(new LinearLayoutManager(mContext));
        holder.items.setAdapter(new DriverProblemItemAdapter(mContext, bean.getDriverTitles()));
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (!expanded.remove(pos)) {
                    expanded.add(pos);
                }
                notifyItemChanged(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        final View header;
        final TextView title;
        final ImageView icon;
        final RecyclerView items;

        GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.ll_frequently_question_item);
            title = itemView.findViewById(R.id.tv_question_title);
            icon = itemView.findViewById(R.id.iv_question_icon);
            items = itemView.findViewById(R.id.rlv_frequently_question_item);
        }
    }
}
