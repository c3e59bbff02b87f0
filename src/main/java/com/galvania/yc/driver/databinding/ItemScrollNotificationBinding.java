/*
 * Wraps the item_scroll_notification layout, whose root is a LinearLayout, and keeps direct
 * references to its three TextViews so callers skip repeated view lookups. Instances come only
 * from the static methods: inflate builds the view tree and hands it to bind, and bind on an
 * existing tree runs the same checks, so every instance holds all three views.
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

public final class ItemScrollNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvIncome;

  @NonNull
  public final TextView tvName;

  private ItemScrollNotificationBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCity,
      @NonNull TextView tvIncome, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvCity = tvCity;
    this.tvIncome = tvIncome;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScrollNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScrollNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from parent
    // without adding the view, so the attach step below happens before bind runs on the finished
    // tree.
    View root = inflater.inflate(R.layout.item_scroll_notification, parent, false);
    // When attachToParent is true, parent must not be null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScrollNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the first missing view,
    // checked in the order tv_city, tv_income, tv_name.
    missingId: {
      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_income;
      TextView tvIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvIncome == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemScrollNotificationBinding((LinearLayout) rootView, tvCity, tvIncome, tvName);
    }
    // getResourceName turns the numeric id of the first missing view into its full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
