/*
 * Wraps the page_white_empty layout, holding only its LinearLayout root since the binding exposes
 * no child fields. inflate produces the tree, attaches it when asked, and passes it to bind, which
 * rejects null and casts the root.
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

public final class PageWhiteEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PageWhiteEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageWhiteEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageWhiteEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent without attaching sets up matching layout params; addView
    // below runs only when attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.page_white_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageWhiteEmptyBinding bind(@NonNull View rootView) {
    // Since there are no children to look up, this check is the only place a null root is caught.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new PageWhiteEmptyBinding((LinearLayout) rootView);
  }
}
