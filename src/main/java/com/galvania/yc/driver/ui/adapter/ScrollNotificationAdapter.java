/*
 * Feeds a scrolling notice view from a list of notification beans, following the classic
 * BaseAdapter pattern. Callers hand over data through setList, which also triggers a refresh.
 * getView inflates a row only when no view can be reused, and caches its three TextViews in a
 * tag-held ViewHolder. Each row shows the city, the driver name as rewritten by
 * Utils.formatNameStar, and the amount.
 */
package com.galvania.yc.driver.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.ScrollNotificationBean;
import com.galvania.yc.driver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ScrollNotificationAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before setList is called.
     */
    private List<ScrollNotificationBean> list = new ArrayList<>();

    /**
     * Keeps the passed list object itself, not a copy. Passing null would make the next getCount
     * throw.
     */
    public void setList(List<ScrollNotificationBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ScrollNotificationBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means nothing can be reused, so a new row is inflated and its holder
        // is stored as the tag. Reused rows read that holder back instead of calling findViewById
        // again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scroll_notification, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ScrollNotificationBean bean = getItem(position);
        holder.city.setText(bean.getCityName());
        // The name is not shown raw; it goes through Utils.formatNameStar first.
        holder.name.setText(Utils.formatNameStar(bean.getDriverName()));
        holder.income.setText(bean.getAmount());
        return convertView;
    }

    private static class ViewHolder {
        private final TextView city;
        private final TextView name;
        private final TextView income;

        public ViewHolder(View view) {
            city = view.findViewById(R.id.tv_city);
            name = view.findViewById(R.id.tv_name);
            income = view.findViewById(R.id.tv_income);
        }
    }
}
