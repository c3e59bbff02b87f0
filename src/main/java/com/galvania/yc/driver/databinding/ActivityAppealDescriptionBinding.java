/*
 * Binds the view tree of R.layout.activity_appeal_description to typed fields: a ShadowLayout, an
 * EditText, an ImageView, a LinearLayout, a RecyclerView, a MaterialToolbar and two TextViews. The
 * inflate overloads build the tree and pass its root to bind, and bind can also be called on a
 * root inflated elsewhere. bind resolves all eight ids in a fixed order. It returns an instance
 * only when every id is found; otherwise it throws NullPointerException naming the first missing
 * id.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

public final class ActivityAppealDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as ShadowLayout, so the layout must declare this id on a ShadowLayout or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ShadowLayout btnAppealDescriptionSubmit;

  @NonNull
  public final EditText editAppealReason;

  @NonNull
  public final ImageView ivAddImage;

  @NonNull
  public final LinearLayout llAppealArgument;

  /**
   * Only the RecyclerView widget is bound here; this class sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView rlvImage;

  @NonNull
  public final MaterialToolbar titleBar;

  @NonNull
  public final TextView tvAppealArgument;

  @NonNull
  public final TextView tvCenterTitle;

  /**
   * The constructor is private, so only bind calls it, after every argument has been checked
   * against null.
   */
  private ActivityAppealDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull ShadowLayout btnAppealDescriptionSubmit, @NonNull EditText editAppealReason,
      @NonNull ImageView ivAddImage, @NonNull LinearLayout llAppealArgument,
      @NonNull RecyclerView rlvImage, @NonNull MaterialToolbar titleBar,
      @NonNull TextView tvAppealArgument, @NonNull TextView tvCenterTitle) {
    this.rootView = rootView;
    this.btnAppealDescriptionSubmit = btnAppealDescriptionSubmit;
    this.editAppealReason = editAppealReason;
    this.ivAddImage = ivAddImage;
    this.llAppealArgument = llAppealArgument;
    this.rlvImage = rlvImage;
    this.titleBar = titleBar;
    this.tvAppealArgument = tvAppealArgument;
    this.tvCenterTitle = tvCenterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppealDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppealDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that LayoutInflater returns the inflated root itself, which bind
    // requires. When parent is given, it only supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_appeal_description, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppealDescriptionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // For example, if btn_appeal_description_submit and edit_appeal_reason resolve but
    // iv_add_image does not, the break leaves id as R.id.iv_add_image and the five later ids are
    // never looked up.
    missingId: {
      id = R.id.btn_appeal_description_submit;
      ShadowLayout btnAppealDescriptionSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnAppealDescriptionSubmit == null) {
        break missingId;
      }

      id = R.id.edit_appeal_reason;
      EditText editAppealReason = ViewBindings.findChildViewById(rootView, id);
      if (editAppealReason == null) {
        break missingId;
      }

      id = R.id.iv_add_image;
      ImageView ivAddImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAddImage == null) {
        break missingId;
      }

      id = R.id.ll_appeal_argument;
      LinearLayout llAppealArgument = ViewBindings.findChildViewById(rootView, id);
      if (llAppealArgument == null) {
        break missingId;
      }

      id = R.id.rlv_image;
      RecyclerView rlvImage = ViewBindings.findChildViewById(rootView, id);
      if (rlvImage == null) {
        break missingId;
      }

      id = R.id.titleBar;
      MaterialToolbar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_appeal_argument;
      TextView tvAppealArgument = ViewBindings.findChildViewById(rootView, id);
      if (tvAppealArgument == null) {
        break missingId;
      }

      id = R.id.tv_center_title;
      TextView tvCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type ends in
      // ClassCastException here.
      return new ActivityAppealDescriptionBinding((LinearLayout) rootView,
          btnAppealDescriptionSubmit, editAppealReason, ivAddImage, llAppealArgument, rlvImage,
          titleBar, tvAppealArgument, tvCenterTitle);
    }
    // This resolves the numeric id to its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
