/*
 * Wraps the page_empty layout, keeping only its LinearLayout root because no child views are
 * bound. Both inflate overloads end in bind, which rejects a null root and casts the rest.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galvania.yc.driver.R;

public final class PageEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PageEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; when attachToParent is true, parent must be
    // non-null for the addView call below.
    View root = inflater.inflate(R.layout.page_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageEmptyBinding bind(@NonNull View rootView) {
    // There is no id lookup here, so a null root is caught directly, and the exception message
    // names the rootView parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root class other than LinearLayout makes this cast throw ClassCastException.
    return new PageEmptyBinding((LinearLayout) rootView);
  }
}
