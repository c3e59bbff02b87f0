/*
 * Gives typed access to five child views of the item_in_progress layout: two ImageViews and three
 * TextViews under a RelativeLayout root. The inflate overloads build the layout, optionally attach
 * it to a parent, and then call bind. bind resolves each view by ID in a fixed order. It returns
 * an instance only when all five are found; otherwise it throws, naming the first missing ID.
 * Every field of a returned object is therefore non-null.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvania.yc.driver.R;

public final class ItemInProgressBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the view it receives, so that view must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivActivityEnd;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView tvActivityFu;

  @NonNull
  public final TextView tvActivityTimes;

  @NonNull
  public final TextView tvActivityTitle;

  private ItemInProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivActivityEnd, @NonNull ImageView ivImg, @NonNull TextView tvActivityFu,
      @NonNull TextView tvActivityTimes, @NonNull TextView tvActivityTitle) {
    this.rootView = rootView;
    this.ivActivityEnd = ivActivityEnd;
    this.ivImg = ivImg;
    this.tvActivityFu = tvActivityFu;
    this.tvActivityTimes = tvActivityTimes;
    this.tvActivityTitle = tvActivityTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent-derived layout params, so the caller places it
    // in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than by the inflater. Passing true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_in_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup jumps past the return to the error code. id holds the last ID tried,
    // which is the one that was missing.
    missingId: {
      id = R.id.iv_activity_end;
      ImageView ivActivityEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivActivityEnd == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tv_activity_fu;
      TextView tvActivityFu = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityFu == null) {
        break missingId;
      }

      id = R.id.tv_activity_times;
      TextView tvActivityTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTimes == null) {
        break missingId;
      }

      id = R.id.tv_activity_title;
      TextView tvActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTitle == null) {
        break missingId;
      }

      return new ItemInProgressBinding((RelativeLayout) rootView, ivActivityEnd, ivImg,
          tvActivityFu, tvActivityTimes, tvActivityTitle);
    }
    // For example, if tv_activity_fu is absent, both ImageView lookups succeed, id stays at
    // R.id.tv_activity_fu, and the exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
