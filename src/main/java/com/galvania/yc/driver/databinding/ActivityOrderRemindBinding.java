/*
 * Wraps the view tree of the activity_order_remind layout and exposes four of its descendants as
 * typed final fields. inflate builds the view tree and hands its root to bind, which finds each id
 * in order and constructs the binding only once all four are present; otherwise it throws naming
 * the first missing id.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galvania.yc.driver.R;

/**
 * The instance holds only view references set once by the private constructor; bind guarantees
 * none of them are null.
 */
public final class ActivityOrderRemindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcyOrderRemindMsg;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlStateView;

  @NonNull
  public final MaterialToolbar titleBar;

  private ActivityOrderRemindBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rcyOrderRemindMsg, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeLayout rlStateView, @NonNull MaterialToolbar titleBar) {
    this.rootView = rootView;
    this.rcyOrderRemindMsg = rcyOrderRemindMsg;
    this.refreshLayout = refreshLayout;
    this.rlStateView = rlStateView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams during inflation; attaching is done explicitly
    // afterwards, and only then is parent dereferenced.
    View root = inflater.inflate(R.layout.activity_order_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderRemindBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out of this block with id still holding that view's id, which
    // the throw below turns into a readable name.
    missingId: {
      id = R.id.rcy_order_remind_msg;
      RecyclerView rcyOrderRemindMsg = ViewBindings.findChildViewById(rootView, id);
      if (rcyOrderRemindMsg == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_stateView;
      RelativeLayout rlStateView = ViewBindings.findChildViewById(rootView, id);
      if (rlStateView == null) {
        break missingId;
      }

      // Scoped to this root, so sharing the titleBar id with other layouts does not matter here.
      id = R.id.titleBar;
      MaterialToolbar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Runs only when all four lookups succeeded, and requires the root to be a LinearLayout.
      return new ActivityOrderRemindBinding((LinearLayout) rootView, rcyOrderRemindMsg,
          refreshLayout, rlStateView, titleBar);
    }
    // Example: if rl_stateView is missing, the first two lookups pass, id holds R.id.rl_stateView,
    // and the message ends in its package:id/rl_stateView name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
