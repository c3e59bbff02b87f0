package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.galvania.yc.driver.R;

public final class ActivityDriverClassDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binds R.layout.activity_driver_class_details to a RecyclerView and a MaterialToolbar under a
   * LinearLayout root. The inflate overloads inflate the layout and pass its root to bind. bind
   * checks both ids in order and returns an instance only if both are found; otherwise it throws
   * NullPointerException with the missing id's resource name.
   */
  @NonNull
  public final RecyclerView rcyDriverClassDetails;

  @NonNull
  public final MaterialToolbar titleBar;

  private ActivityDriverClassDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rcyDriverClassDetails, @NonNull MaterialToolbar titleBar) {
    this.rootView = rootView;
    this.rcyDriverClassDetails = rcyDriverClassDetails;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDriverClassDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriverClassDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not parent, is returned and handed to bind;
    // with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_driver_class_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDriverClassDetailsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // For example, with rcy_driver_class_details missing, the first check breaks out and titleBar
    // is never looked up, so the message names only rcy_driver_class_details.
    missingId: {
      id = R.id.rcy_driver_class_details;
      RecyclerView rcyDriverClassDetails = ViewBindings.findChildViewById(rootView, id);
      if (rcyDriverClassDetails == null) {
        break missingId;
      }

      id = R.id.titleBar;
      MaterialToolbar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a LinearLayout.
      return new ActivityDriverClassDetailsBinding((LinearLayout) rootView, rcyDriverClassDetails,
          titleBar);
    }
    // This turns the failed numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
