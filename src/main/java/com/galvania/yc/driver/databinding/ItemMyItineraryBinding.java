/*
 * Gives typed access to fourteen child views of the item_my_itinerary layout under a LinearLayout
 * root. Both inflate overloads build the layout from its resource and then call bind. bind finds
 * each view by ID in a fixed order and passes them all to the private constructor. It throws on
 * the first ID it cannot find, so a returned instance never holds a null field. A caller that
 * already has an inflated root can call bind directly.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;

public final class ItemMyItineraryBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to LinearLayout, so a root of another
   * type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShadowLayout btnPayment;

  @NonNull
  public final ImageView ivDelMyOrder;

  @NonNull
  public final ImageView ivMyOrderNumCopy;

  @NonNull
  public final ShadowLayout slType;

  @NonNull
  public final TextView tvMyOrderEndAddress;

  @NonNull
  public final TextView tvMyOrderNum;

  @NonNull
  public final TextView tvMyOrderPrice;

  @NonNull
  public final TextView tvMyOrderPriceType;

  @NonNull
  public final TextView tvMyOrderStartAddress;

  @NonNull
  public final TextView tvMyOrderState;

  @NonNull
  public final TextView tvMyOrderTime;

  @NonNull
  public final TextView tvMyOrderTimeType;

  @NonNull
  public final TextView tvType;

  /**
   * Typed as plain View, so any view type with this ID satisfies the lookup. The other fields need
   * a view of their declared class.
   */
  @NonNull
  public final View viewShu;

  /**
   * Private, so instances come only from bind after every lookup has returned a view.
   */
  private ItemMyItineraryBinding(@NonNull LinearLayout rootView,
      @NonNull ShadowLayout btnPayment, @NonNull ImageView ivDelMyOrder,
      @NonNull ImageView ivMyOrderNumCopy, @NonNull ShadowLayout slType,
      @NonNull TextView tvMyOrderEndAddress, @NonNull TextView tvMyOrderNum,
      @NonNull TextView tvMyOrderPrice, @NonNull TextView tvMyOrderPriceType,
      @NonNull TextView tvMyOrderStartAddress, @NonNull TextView tvMyOrderState,
      @NonNull TextView tvMyOrderTime, @NonNull TextView tvMyOrderTimeType,
      @NonNull TextView tvType, @NonNull View viewShu) {
    this.rootView = rootView;
    this.btnPayment = btnPayment;
    this.ivDelMyOrder = ivDelMyOrder;
    this.ivMyOrderNumCopy = ivMyOrderNumCopy;
    this.slType = slType;
    this.tvMyOrderEndAddress = tvMyOrderEndAddress;
    this.tvMyOrderNum = tvMyOrderNum;
    this.tvMyOrderPrice = tvMyOrderPrice;
    this.tvMyOrderPriceType = tvMyOrderPriceType;
    this.tvMyOrderStartAddress = tvMyOrderStartAddress;
    this.tvMyOrderState = tvMyOrderState;
    this.tvMyOrderTime = tvMyOrderTime;
    this.tvMyOrderTimeType = tvMyOrderTimeType;
    this.tvType = tvType;
    this.viewShu = viewShu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyItineraryBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is not attached and gets no layout params from a container. The caller must add it
    // to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyItineraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can make layout params for it.
    // The explicit addView below does the attaching, and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_my_itinerary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyItineraryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks to the error code after this block. id is assigned first each
    // time, so it then names the missing view.
    missingId: {
      id = R.id.btn_payment;
      // findChildViewById is generic in its return type, so a view with this ID but of another
      // class would fail with ClassCastException at this assignment rather than return null.
      ShadowLayout btnPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnPayment == null) {
        break missingId;
      }

      id = R.id.iv_del_my_order;
      ImageView ivDelMyOrder = ViewBindings.findChildViewById(rootView, id);
      if (ivDelMyOrder == null) {
        break missingId;
      }

      id = R.id.iv_my_order_num_copy;
      ImageView ivMyOrderNumCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivMyOrderNumCopy == null) {
        break missingId;
      }

      id = R.id.sl_type;
      ShadowLayout slType = ViewBindings.findChildViewById(rootView, id);
      if (slType == null) {
        break missingId;
      }

      id = R.id.tv_my_order_end_address;
      TextView tvMyOrderEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvMyOrderEndAddress == null) {
        break missingId;
      }

      id = R.id.tv_my_order_num;
      TextView tvMyOrderNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMyOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_my_order_price;
      TextView tvMyOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMyOrderPrice == null) {
        break missingId;
      }

      id = R.id.tv_my_order_price_type;
      TextView tvMyOrderPriceType = ViewBindings.findChildViewById(rootView, id);
      if (tvMyOrderPriceType == null) {
        break missingId;
      }

      id = R.id.tv_my_order_start_address;
      TextView tvMyOrderStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvMyOrderStartAddress == null) {
        break missingId;
      }

      id = R.id.tv_my_order_state;
      TextView tvMyOrderState = ViewBindings.findChildViewById(rootView, id);
      if (tvMyOrderState == null) {
        break missingId;
      }

      id = R.id.tv_my_order_time;
      TextView tvMyOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMyOrderTime == null) {
        break missingId;
      }

      id = R.id.tv_my_order_time_type;
      TextView tvMyOrderTimeType = ViewBindings.findChildViewById(rootView, id);
      if (tvMyOrderTimeType == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.view_shu;
      View viewShu = ViewBindings.findChildViewById(rootView, id);
      if (viewShu == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups found a view.
      return new ItemMyItineraryBinding((LinearLayout) rootView, btnPayment, ivDelMyOrder,
          ivMyOrderNumCopy, slType, tvMyOrderEndAddress, tvMyOrderNum, tvMyOrderPrice,
          tvMyOrderPriceType, tvMyOrderStartAddress, tvMyOrderState, tvMyOrderTime,
          tvMyOrderTimeType, tvType, viewShu);
    }
    // For example, if tv_my_order_state is absent, the nine lookups before it succeed and id stays
    // at R.id.tv_my_order_state. The message names that resource, and the later lookups are never
    // run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
