/*
 * Binds the order_fullscreen_popup layout, a LinearLayout root holding a map view, three
 * ShadowLayouts and seven TextViews, and exposes all eleven as final fields. inflate creates the
 * tree, attaches it only on request, and hands it to bind. bind checks the eleven children one by
 * one in declaration order and builds the binding only if every lookup succeeds. Otherwise it
 * throws a NullPointerException that names the first id that was not found.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;

public final class OrderFullscreenPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind only stores this map view reference and calls no MapView method, so anything the map
   * needs beyond being found in the tree is left to the code that holds the binding.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final ShadowLayout slPass;

  @NonNull
  public final ShadowLayout slRob;

  @NonNull
  public final ShadowLayout slType;

  @NonNull
  public final TextView tvDistance1;

  @NonNull
  public final TextView tvDistance2;

  @NonNull
  public final TextView tvEndAddress;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvType;

  private OrderFullscreenPopupBinding(@NonNull LinearLayout rootView, @NonNull MapView map,
      @NonNull ShadowLayout slPass, @NonNull ShadowLayout slRob, @NonNull ShadowLayout slType,
      @NonNull TextView tvDistance1, @NonNull TextView tvDistance2, @NonNull TextView tvEndAddress,
      @NonNull TextView tvMoney, @NonNull TextView tvStartAddress, @NonNull TextView tvTime,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.map = map;
    this.slPass = slPass;
    this.slRob = slRob;
    this.slType = slType;
    this.tvDistance1 = tvDistance1;
    this.tvDistance2 = tvDistance2;
    this.tvEndAddress = tvEndAddress;
    this.tvMoney = tvMoney;
    this.tvStartAddress = tvStartAddress;
    this.tvTime = tvTime;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderFullscreenPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderFullscreenPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root the parent's layout params; the
    // optional addView follows as a separate step.
    View root = inflater.inflate(R.layout.order_fullscreen_popup, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView, since
    // parent is not checked first.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderFullscreenPopupBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so after a break id identifies exactly which view
    // stopped the sequence and later views are never looked up.
    missingId: {
      // The map is checked first; if it is missing, the exception names it even when other views
      // are absent too.
      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.sl_pass;
      ShadowLayout slPass = ViewBindings.findChildViewById(rootView, id);
      if (slPass == null) {
        break missingId;
      }

      id = R.id.sl_rob;
      ShadowLayout slRob = ViewBindings.findChildViewById(rootView, id);
      if (slRob == null) {
        break missingId;
      }

      id = R.id.sl_type;
      ShadowLayout slType = ViewBindings.findChildViewById(rootView, id);
      if (slType == null) {
        break missingId;
      }

      // For example, if both tv_distance2 and tv_money are missing, the break happens at
      // tv_distance2 and tv_money is never looked up.
      id = R.id.tv_distance1;
      TextView tvDistance1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance1 == null) {
        break missingId;
      }

      id = R.id.tv_distance2;
      TextView tvDistance2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance2 == null) {
        break missingId;
      }

      // The ids tv_endAddress and tv_startAddress use camel case inside the resource name, and the
      // matching fields drop the underscore and capitalise, giving tvEndAddress and
      // tvStartAddress.
      id = R.id.tv_endAddress;
      TextView tvEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEndAddress == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_startAddress;
      TextView tvStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStartAddress == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all eleven lookups succeed, so a wrong root class
      // throws ClassCastException instead of a missing-view error.
      return new OrderFullscreenPopupBinding((LinearLayout) rootView, map, slPass, slRob, slType,
          tvDistance1, tvDistance2, tvEndAddress, tvMoney, tvStartAddress, tvTime, tvType);
    }
    // Produces the full resource name of the failing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
