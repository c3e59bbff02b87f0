/*
 * Gives typed access to five child views of the item_no_started layout under a RelativeLayout
 * root, one of which is itself a RelativeLayout. inflate builds the layout, optionally attaches it
 * to a parent, and then calls bind. bind looks up each child by ID in a fixed order and returns a
 * fully filled instance. If any child is missing, it throws, naming the first missing ID.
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

public final class ItemNoStartedBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives, so that view must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivActivityEnd;

  /**
   * A separate child found by its own ID, distinct from rootView even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout rlActivityBg;

  @NonNull
  public final TextView tvActivityName;

  @NonNull
  public final TextView tvActivityTimes;

  @NonNull
  public final TextView tvActivityTitle;

  /**
   * Private, so bind is the only caller, and it calls this only once all five views are found.
   */
  private ItemNoStartedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivActivityEnd, @NonNull RelativeLayout rlActivityBg,
      @NonNull TextView tvActivityName, @NonNull TextView tvActivityTimes,
      @NonNull TextView tvActivityTitle) {
    this.rootView = rootView;
    this.ivActivityEnd = ivActivityEnd;
    this.rlActivityBg = rlActivityBg;
    this.tvActivityName = tvActivityName;
    this.tvActivityTimes = tvActivityTimes;
    this.tvActivityTitle = tvActivityTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoStartedBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoStartedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching happens below on request, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.item_no_started, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoStartedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks to the error code below. Because id is set before each lookup, it
    // then holds the ID that was not found.
    missingId: {
      id = R.id.iv_activity_end;
      ImageView ivActivityEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivActivityEnd == null) {
        break missingId;
      }

      id = R.id.rl_activity_bg;
      RelativeLayout rlActivityBg = ViewBindings.findChildViewById(rootView, id);
      if (rlActivityBg == null) {
        break missingId;
      }

      id = R.id.tv_activity_name;
      TextView tvActivityName = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityName == null) {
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

      return new ItemNoStartedBinding((RelativeLayout) rootView, ivActivityEnd, rlActivityBg,
          tvActivityName, tvActivityTimes, tvActivityTitle);
    }
    // For example, if rl_activity_bg is absent, iv_activity_end is found first, id stays at
    // R.id.rl_activity_bg, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
