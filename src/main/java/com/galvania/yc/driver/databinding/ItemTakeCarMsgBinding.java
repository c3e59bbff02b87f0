/*
 * Binds the item_take_car_msg layout, a LinearLayout root holding a ShadowLayout and four
 * TextViews, and exposes each as a final field. inflate creates the tree from the layout resource,
 * optionally attaches it to a parent, and passes it to bind. bind looks up the five children in a
 * fixed order and either builds the binding or throws, naming the first view it could not find.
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

import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;

public final class ItemTakeCarMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById returns the view cast to ShadowLayout by the assignment's type, so if the
   * sl_red_message id sits on a different view class, bind throws ClassCastException instead of
   * the missing-view error.
   */
  @NonNull
  public final ShadowLayout slRedMessage;

  @NonNull
  public final TextView tvMsgContent;

  @NonNull
  public final TextView tvMsgTime;

  @NonNull
  public final TextView tvRedNum;

  @NonNull
  public final TextView tvTakeCarMsgName;

  private ItemTakeCarMsgBinding(@NonNull LinearLayout rootView,
      @NonNull ShadowLayout slRedMessage, @NonNull TextView tvMsgContent,
      @NonNull TextView tvMsgTime, @NonNull TextView tvRedNum,
      @NonNull TextView tvTakeCarMsgName) {
    this.rootView = rootView;
    this.slRedMessage = slRedMessage;
    this.tvMsgContent = tvMsgContent;
    this.tvMsgTime = tvMsgTime;
    this.tvRedNum = tvRedNum;
    this.tvTakeCarMsgName = tvTakeCarMsgName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTakeCarMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTakeCarMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps its layout params on the new root, while
    // the actual attach is done explicitly below.
    View root = inflater.inflate(R.layout.item_take_car_msg, parent, false);
    // This branch needs a non-null parent, and the one-argument inflate always passes null with
    // false, so it never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTakeCarMsgBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order sl_red_message, tv_msg_content, tv_msg_time, tv_red_num,
    // tv_take_car_msg_name; if, for example, both tv_msg_time and tv_red_num are missing, the
    // exception names tv_msg_time.
    missingId: {
      id = R.id.sl_red_message;
      ShadowLayout slRedMessage = ViewBindings.findChildViewById(rootView, id);
      if (slRedMessage == null) {
        break missingId;
      }

      id = R.id.tv_msg_content;
      TextView tvMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgContent == null) {
        break missingId;
      }

      id = R.id.tv_msg_time;
      TextView tvMsgTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTime == null) {
        break missingId;
      }

      id = R.id.tv_red_num;
      TextView tvRedNum = ViewBindings.findChildViewById(rootView, id);
      if (tvRedNum == null) {
        break missingId;
      }

      id = R.id.tv_take_car_msg_name;
      TextView tvTakeCarMsgName = ViewBindings.findChildViewById(rootView, id);
      if (tvTakeCarMsgName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five lookups pass, so a wrong root type
      // shows up as a ClassCastException rather than a missing-ID error.
      return new ItemTakeCarMsgBinding((LinearLayout) rootView, slRedMessage, tvMsgContent,
          tvMsgTime, tvRedNum, tvTakeCarMsgName);
    }
    // Reached only through a break, when id still holds the id that failed its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
