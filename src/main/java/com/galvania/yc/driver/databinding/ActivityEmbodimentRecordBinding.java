/*
 * Binds the activity_embodiment_record layout to eight required children of several widget types,
 * including a SmartRefreshLayout, a RecyclerView and a ShadowLayout from outside libraries.
 * Callers go through inflate, which builds the tree and passes the root to bind. bind resolves the
 * children one id at a time and builds the binding only once all eight exist. The binding holds
 * final references only and does no work after construction.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galvania.yc.driver.R;

public final class ActivityEmbodimentRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSelectDate;

  /**
   * Typed as SmartRefreshLayout, so the view under my_refreshLayout must be that class or a
   * subclass; otherwise the assignment from the generic findChildViewById fails with
   * ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout myRefreshLayout;

  @NonNull
  public final RecyclerView rcyEmbodimentRecord;

  @NonNull
  public final RelativeLayout rlMyStateView;

  @NonNull
  public final ShadowLayout slContent;

  @NonNull
  public final MaterialToolbar titleBar;

  @NonNull
  public final TextView tvSelectDate;

  @NonNull
  public final TextView tvTipBottom;

  private ActivityEmbodimentRecordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSelectDate, @NonNull SmartRefreshLayout myRefreshLayout,
      @NonNull RecyclerView rcyEmbodimentRecord, @NonNull RelativeLayout rlMyStateView,
      @NonNull ShadowLayout slContent, @NonNull MaterialToolbar titleBar,
      @NonNull TextView tvSelectDate, @NonNull TextView tvTipBottom) {
    this.rootView = rootView;
    this.llSelectDate = llSelectDate;
    this.myRefreshLayout = myRefreshLayout;
    this.rcyEmbodimentRecord = rcyEmbodimentRecord;
    this.rlMyStateView = rlMyStateView;
    this.slContent = slContent;
    this.titleBar = titleBar;
    this.tvSelectDate = tvSelectDate;
    this.tvTipBottom = tvTipBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmbodimentRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root is created detached, with no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmbodimentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_embodiment_record, parent, false);
    if (attachToParent) {
      // With attachToParent true the root is added to parent as its last child; a null parent then
      // fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmbodimentRecordBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    // The id variable is reassigned before each of the eight lookups so that, after a break, it
    // still holds the id that failed. For example, if only rl_my_stateView is absent, the first
    // three lookups succeed and the message names rl_my_stateView.
    missingId: {
      id = R.id.ll_select_date;
      LinearLayout llSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (llSelectDate == null) {
        break missingId;
      }

      id = R.id.my_refreshLayout;
      SmartRefreshLayout myRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (myRefreshLayout == null) {
        break missingId;
      }

      id = R.id.rcy_embodiment_record;
      RecyclerView rcyEmbodimentRecord = ViewBindings.findChildViewById(rootView, id);
      if (rcyEmbodimentRecord == null) {
        break missingId;
      }

      id = R.id.rl_my_stateView;
      RelativeLayout rlMyStateView = ViewBindings.findChildViewById(rootView, id);
      if (rlMyStateView == null) {
        break missingId;
      }

      id = R.id.sl_content;
      ShadowLayout slContent = ViewBindings.findChildViewById(rootView, id);
      if (slContent == null) {
        break missingId;
      }

      id = R.id.titleBar;
      MaterialToolbar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_select_date;
      TextView tvSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectDate == null) {
        break missingId;
      }

      id = R.id.tv_tip_bottom;
      TextView tvTipBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvTipBottom == null) {
        break missingId;
      }

      // Reached only when none of the eight lookups returned null, so every public field is
      // non-null, as annotated.
      return new ActivityEmbodimentRecordBinding((LinearLayout) rootView, llSelectDate,
          myRefreshLayout, rcyEmbodimentRecord, rlMyStateView, slContent, titleBar, tvSelectDate,
          tvTipBottom);
    }
    // Runs only after a break; the NullPointerException carries the resource name of the first id
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
