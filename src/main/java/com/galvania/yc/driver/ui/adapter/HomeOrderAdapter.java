/*
 * Feeds the home list of orders offered to the driver into a ListView-style BaseAdapter, recycling
 * rows through a ViewHolder stored as the view tag. setList swaps the backing list and redraws.
 * getView then fills each row with the way-point count, a real-time or reservation badge, the
 * distance between user and driver, the price converted by AmountUtils, and the addresses. Tapping
 * the confirm button hands the row's OrderBean to the MyItemClick set through setOnItemClick, so
 * that callback has to be set before any row is tapped.
 */
package com.galvania.yc.driver.ui.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.ui.bean.OrderBean;
import com.galvania.yc.driver.ui.bean.WayPointBean;
import com.galvania.yc.driver.utils.AmountUtils;
import com.galvania.yc.driver.utils.mapUtil.AmapUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeOrderAdapter extends BaseAdapter {

    private MyItemClick myItemClick;

    private List<LatLonPoint> passedByPoints = new ArrayList<>();
    public void setOnItemClick(MyItemClick myItemClick) {
        this.myItemClick = myItemClick;
    }

    private List<OrderBean> list = new ArrayList<>();

    /**
     * The list is stored as given, not copied, and getCount calls size on it, so it must not be
     * null.
     */
    public void setList(List<OrderBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OrderBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available. The layout is then inflated, and
        // its views are looked up once into the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_order, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            //获取convertView绑定的ViewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderBean item = getItem(position);

        // 途径点
        if (item.getWayPoint() == null ||  item.getWayPoint().length() == 0 || "[]".equals(item.getWayPoint())){
            item.setWayPoint("[]");
            viewHolder.slWayPoint.setVisibility(View.GONE);
        }else {
            String  passByPoints = item.getWayPoint();
            try {
                // The JSON array is parsed only to count its entries; for example, two objects
                // give 2个途径点.
                List<WayPointBean> wayPointBeans = new Gson().fromJson(passByPoints,new TypeToken<List<WayPointBean>>() {}.getType());
                viewHolder.slWayPoint.setVisibility(View.VISIBLE);
                viewHolder.tvWayPoint.setText(wayPointBeans.size()+"个途径点");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //设置状态
        if (item.getOrderType() == 1) {
            viewHolder.llTime.setVisibility(View.GONE);
            viewHolder.state.setText("实时");
            // 实时颜色
            viewHolder.slState.setLayoutBackground(Color.parseColor("#12C1CB"));
        }else if (item.getOrderType() == 2) {
            viewHolder.llTime.setVisibility(View.VISIBLE);
            viewHolder.state.setText("预约");
            // 预约颜色
            viewHolder.slState.setLayoutBackground(Color.parseColor("#FAAD14"));
            viewHolder.time.setText(item.getPreOrderTime());
        }
        //如果超过1公里
        if (item.getUserBetweenDriverDistance() >= 1000) {
            // 使用round方法四舍五入
            viewHolder.distance.setText(AmapUtil.getFriendlyDistance((int) Math.round(item.getUserBetweenDriverDistance())).split("km")[0]);
            viewHolder.distanceUnit.setText("km");
        }else {
            // Below 1000 m the value is rounded to whole metres; for example, 862.4 becomes 862
            // with the unit m.
            viewHolder.distance.setText(String.valueOf(Math.round(item.getUserBetweenDriverDistance())));
            viewHolder.distanceUnit.setText("m");
        }
        //处理价格
        try {
            // The driver's estimated price is converted by changeF2Y, and a conversion failure is
            // rethrown as a RuntimeException.
            viewHolder.price.setText(AmountUtils.changeF2Y(String.valueOf(item.getEstimatedPriceDriver())));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        viewHolder.startAddress.setText(item.getEstimatedStartAddress());
        viewHolder.endAddress.setText(item.getEstimatedDestinationAddress());
        // A new listener is set on every bind so that the captured item matches the order now
        // shown in this recycled row.
        viewHolder.sureOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("222222", "onClick: "+new Gson().toJson(item));
                myItemClick.onItemClick(v,item);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views once per inflated layout, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private final ShadowLayout slState;
        private final TextView distance;
        private final TextView distanceUnit;

        private final TextView price;
        private final TextView state;
        private final TextView startAddress;
        private final TextView endAddress;
        private final TextView tvWayPoint;
        private final LinearLayout llTime;
        private final TextView time;
        private final ShadowLayout sureOrder;

        private final ShadowLayout slWayPoint;

        public ViewHolder(View convertView) {
            slState = convertView.findViewById(R.id.sl_orderhome_state);
            distance = convertView.findViewById(R.id.tv_orderhome_distance);
            distanceUnit = convertView.findViewById(R.id.tv_distance_unit);
            price = convertView.findViewById(R.id.tv_orderhome_price);
            state = convertView.findViewById(R.id.tv_orderhome_state);
            startAddress = convertView.findViewById(R.id.tv_orderhome_start_address);
            endAddress = convertView.findViewById(R.id.tv_orderhome_end_address);
            llTime = convertView.findViewById(R.id.ll_orderhome_time);
            time = convertView.findViewById(R.id.tv_orderhome_time);
            sureOrder = convertView.findViewById(R.id.sl_orderhome_sure);
            slWayPoint = convertView.findViewById(R.id.sl_way_point);
            tvWayPoint = convertView.findViewById(R.id.tv_way_point);
        }
    }

    /**
     * Receives the tapped confirm view and the order bound to that row.
     */
    public interface MyItemClick {
        void onItemClick(View v, OrderBean orderBean);
    }
}
