/*
 * Binds the layout_infowindow layout, whose root is a ShadowLayout rather than a plain ViewGroup,
 * and keeps references to its three TextViews tvFen, tvFenDan and tvJuli. Trees from inflate and
 * trees passed straight to bind go through the same lookup sequence, so getRoot and the three
 * fields are never null on a built instance.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;

public final class LayoutInfowindowBinding implements ViewBinding {
  /**
   * The root type is ShadowLayout, so getRoot returns that class and callers can use its methods
   * without a cast.
   */
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final TextView tvFen;

  @NonNull
  public final TextView tvFenDan;

  @NonNull
  public final TextView tvJuli;

  private LayoutInfowindowBinding(@NonNull ShadowLayout rootView, @NonNull TextView tvFen,
      @NonNull TextView tvFenDan, @NonNull TextView tvJuli) {
    this.rootView = rootView;
    this.tvFen = tvFen;
    this.tvFenDan = tvFenDan;
    this.tvJuli = tvJuli;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfowindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfowindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to derive layout params; attaching is done separately so bind
    // always receives the root view itself.
    View root = inflater.inflate(R.layout.layout_infowindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfowindowBinding bind(@NonNull View rootView) {
    int id;
    // Ids are tried as tv_fen, tv_fen_dan, then tv_juli, and the first null lookup breaks out with
    // id still set to that view's id.
    missingId: {
      id = R.id.tv_fen;
      TextView tvFen = ViewBindings.findChildViewById(rootView, id);
      if (tvFen == null) {
        break missingId;
      }

      id = R.id.tv_fen_dan;
      TextView tvFenDan = ViewBindings.findChildViewById(rootView, id);
      if (tvFenDan == null) {
        break missingId;
      }

      id = R.id.tv_juli;
      TextView tvJuli = ViewBindings.findChildViewById(rootView, id);
      if (tvJuli == null) {
        break missingId;
      }

      // The cast to ShadowLayout throws ClassCastException if bind receives a tree whose root is
      // some other view type.
      return new LayoutInfowindowBinding((ShadowLayout) rootView, tvFen, tvFenDan, tvJuli);
    }
    // Converts the failing id to its resource name so the NullPointerException message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
