/*
 * Gives typed access to the two TextViews of the item_lc_layout layout under a LinearLayout root.
 * inflate builds the layout and passes its root to bind. bind returns an instance only when both
 * views are found; otherwise it throws, naming the missing ID.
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

import com.galvania.yc.driver.R;

public final class ItemLcLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLcInfo;

  @NonNull
  public final TextView tvLcMoney;

  private ItemLcLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLcInfo,
      @NonNull TextView tvLcMoney) {
    this.rootView = rootView;
    this.tvLcInfo = tvLcInfo;
    this.tvLcMoney = tvLcMoney;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLcLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLcLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching is done below when requested, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.item_lc_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLcLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it holding the ID that failed. tv_lc_info is
    // checked before tv_lc_money.
    missingId: {
      id = R.id.tv_lc_info;
      TextView tvLcInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLcInfo == null) {
        break missingId;
      }

      id = R.id.tv_lc_money;
      TextView tvLcMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvLcMoney == null) {
        break missingId;
      }

      return new ItemLcLayoutBinding((LinearLayout) rootView, tvLcInfo, tvLcMoney);
    }
    // If both views are absent, only tv_lc_info is reported, because the first failure ends the
    // lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
