/*
 * Binds the page_retry layout, a LinearLayout root holding one ShadowLayout, btnRetry, as a final
 * field. inflate builds the tree and delegates to bind, which confirms that btn_retry exists
 * before returning a binding, so callers always get a non-null btnRetry.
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

import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;

public final class PageRetryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShadowLayout btnRetry;

  private PageRetryBinding(@NonNull LinearLayout rootView, @NonNull ShadowLayout btnRetry) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageRetryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is a separate step, and it requires parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.page_retry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageRetryBinding bind(@NonNull View rootView) {
    int id;
    // If btn_retry is missing, control leaves this block and the code below throws with that id's
    // name.
    missingId: {
      id = R.id.btn_retry;
      ShadowLayout btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens after the lookup, so a wrong root type fails here
      // with ClassCastException.
      return new PageRetryBinding((LinearLayout) rootView, btnRetry);
    }
    // getResourceName gives the readable name of btn_retry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
