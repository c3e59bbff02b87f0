/*
 * Binds the view tree of R.layout.activity_audit to typed fields: four ShadowLayouts, a
 * RecyclerView, a MaterialToolbar and a TextView under a LinearLayout root. Both inflate overloads
 * inflate that layout and hand the root to bind. bind looks up all seven ids in order. It either
 * returns a complete instance or throws NullPointerException with the resource name of the first
 * missing id.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;

public final class ActivityAuditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShadowLayout btnNewUp;

  @NonNull
  public final RecyclerView rlvAuditImg;

  /**
   * This class sets no visibility or state on slAuditFalse, slAuditTrue or slYuanyin; each is
   * bound just as it appears in the inflated layout.
   */
  @NonNull
  public final ShadowLayout slAuditFalse;

  @NonNull
  public final ShadowLayout slAuditTrue;

  @NonNull
  public final ShadowLayout slYuanyin;

  @NonNull
  public final MaterialToolbar titleBar;

  @NonNull
  public final TextView tvDetailsContent;

  /**
   * The constructor is private, so bind is the only caller and it passes only non-null views.
   */
  private ActivityAuditBinding(@NonNull LinearLayout rootView, @NonNull ShadowLayout btnNewUp,
      @NonNull RecyclerView rlvAuditImg, @NonNull ShadowLayout slAuditFalse,
      @NonNull ShadowLayout slAuditTrue, @NonNull ShadowLayout slYuanyin,
      @NonNull MaterialToolbar titleBar, @NonNull TextView tvDetailsContent) {
    this.rootView = rootView;
    this.btnNewUp = btnNewUp;
    this.rlvAuditImg = rlvAuditImg;
    this.slAuditFalse = slAuditFalse;
    this.slAuditTrue = slAuditTrue;
    this.slYuanyin = slYuanyin;
    this.titleBar = titleBar;
    this.tvDetailsContent = tvDetailsContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new root rather than parent; attaching,
    // when asked for, is done by the addView below.
    View root = inflater.inflate(R.layout.activity_audit, parent, false);
    // This branch needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuditBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // For example, if btn_new_up resolves but rlv_audit_img does not, id is left as
    // R.id.rlv_audit_img and the remaining five ids are skipped.
    missingId: {
      id = R.id.btn_new_up;
      ShadowLayout btnNewUp = ViewBindings.findChildViewById(rootView, id);
      if (btnNewUp == null) {
        break missingId;
      }

      id = R.id.rlv_audit_img;
      RecyclerView rlvAuditImg = ViewBindings.findChildViewById(rootView, id);
      if (rlvAuditImg == null) {
        break missingId;
      }

      id = R.id.sl_audit_false;
      ShadowLayout slAuditFalse = ViewBindings.findChildViewById(rootView, id);
      if (slAuditFalse == null) {
        break missingId;
      }

      id = R.id.sl_audit_true;
      ShadowLayout slAuditTrue = ViewBindings.findChildViewById(rootView, id);
      if (slAuditTrue == null) {
        break missingId;
      }

      id = R.id.sl_yuanyin;
      ShadowLayout slYuanyin = ViewBindings.findChildViewById(rootView, id);
      if (slYuanyin == null) {
        break missingId;
      }

      id = R.id.titleBar;
      MaterialToolbar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_details_content;
      TextView tvDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailsContent == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the layout root is a LinearLayout, and it runs
      // only after every lookup has passed.
      return new ActivityAuditBinding((LinearLayout) rootView, btnNewUp, rlvAuditImg, slAuditFalse,
          slAuditTrue, slYuanyin, titleBar, tvDetailsContent);
    }
    // getResourceName gives the readable package:type/entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
