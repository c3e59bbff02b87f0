/*
 * Binds the layout_shoot_bg layout, a RelativeLayout root holding one ImageView, ivBg, which is
 * exposed as a final field. Both inflate paths end in bind, so each instance has already checked
 * that the image view exists and that the root is a RelativeLayout.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvania.yc.driver.R;

public final class LayoutShootBgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBg;

  private LayoutShootBgBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBg) {
    this.rootView = rootView;
    this.ivBg = ivBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShootBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShootBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; if attachToParent is true it must be non-null,
    // because addView below is called on it without a check.
    View root = inflater.inflate(R.layout.layout_shoot_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShootBgBinding bind(@NonNull View rootView) {
    int id;
    // If iv_bg is absent, the break skips the return and the code below reports iv_bg as missing.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      // Casting here means a root of any type other than RelativeLayout fails with
      // ClassCastException even when iv_bg is present.
      return new LayoutShootBgBinding((RelativeLayout) rootView, ivBg);
    }
    // getResourceName resolves the stored id into the name used in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
