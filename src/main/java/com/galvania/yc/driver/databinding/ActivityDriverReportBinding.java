/*
 * Binds the activity_driver_report layout, whose only required child is the toolbar titleBar.
 * inflate builds the tree and delegates to bind. bind returns a binding only after the toolbar
 * lookup succeeds; otherwise it throws with the resource name of the missing id.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.galvania.yc.driver.R;

public final class ActivityDriverReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar titleBar;

  private ActivityDriverReportBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar titleBar) {
    this.rootView = rootView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDriverReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root neither receives container layout params nor is
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriverReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_driver_report, parent, false);
    // Attaching is done by hand after inflation, so parent must be non-null when attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDriverReportBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      id = R.id.titleBar;
      MaterialToolbar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityDriverReportBinding((LinearLayout) rootView, titleBar);
    }
    // getResourceName turns the int id into a readable name of the form package:id/titleBar for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
