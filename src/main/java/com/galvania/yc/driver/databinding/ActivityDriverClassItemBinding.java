/*
 * Binds R.layout.activity_driver_class_item and exposes its LinearLayout root twice, through
 * getRoot and as container, together with a MaterialToolbar found under R.id.titleBars. The
 * inflate overloads inflate the layout and call bind. bind checks only that one id, so the toolbar
 * lookup is the only one that can end in NullPointerException.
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

public final class ActivityDriverClassItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * The id is titleBars, not the titleBar the other bindings here use, so a toolbar declared as
   * titleBar in this layout would not be found.
   */
  @NonNull
  public final MaterialToolbar titleBars;

  private ActivityDriverClassItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull MaterialToolbar titleBars) {
    this.rootView = rootView;
    // container and rootView hold the same object, so changes made through either field affect the
    // same view.
    this.container = container;
    this.titleBars = titleBars;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDriverClassItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriverClassItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the root that bind casts; attaching happens
    // below, and only with a non-null parent.
    View root = inflater.inflate(R.layout.activity_driver_class_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDriverClassItemBinding bind(@NonNull View rootView) {
    // The root view itself serves as the container.
    LinearLayout container = (LinearLayout) rootView;

    // The container cast above runs before any lookup, so a root that is not a LinearLayout fails
    // with ClassCastException before titleBars is checked.
    int id;
    missingId: {
      id = R.id.titleBars;
      MaterialToolbar titleBars = ViewBindings.findChildViewById(rootView, id);
      if (titleBars == null) {
        break missingId;
      }

      return new ActivityDriverClassItemBinding((LinearLayout) rootView, container, titleBars);
    }
    // This is reached only when titleBars is missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
