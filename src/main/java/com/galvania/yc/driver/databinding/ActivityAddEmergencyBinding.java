/*
 * Holds direct references to ten views of the activity_add_emergency layout under a LinearLayout
 * root: three ShadowLayouts, two LinearLayouts, the toolbar, an ImageView and three TextViews.
 * inflate creates the tree and passes its root to bind. bind finds each view by id in a fixed
 * order and builds the binding only when all ten exist. Otherwise it throws NullPointerException
 * with the first missing id's resource name. All fields are final, assigned once in the private
 * constructor, and stay tied to that one tree.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;

/**
 * Both llShowEmergency and llShowEmpty must exist in the layout, because bind requires every
 * field. A view hidden at runtime is still found by id, so switching visibility between the two
 * does not affect binding.
 */
public final class ActivityAddEmergencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShadowLayout btnCall;

  @NonNull
  public final ShadowLayout btnSubmit;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout llShowEmergency;

  @NonNull
  public final LinearLayout llShowEmpty;

  @NonNull
  public final ShadowLayout slEmergencyData;

  @NonNull
  public final MaterialToolbar titleBar;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEmergencyContactName;

  @NonNull
  public final TextView tvEmergencyContactPhone;

  /**
   * Private, so the only way to get an instance is bind, which has already checked all ten
   * arguments for null.
   */
  private ActivityAddEmergencyBinding(@NonNull LinearLayout rootView, @NonNull ShadowLayout btnCall,
      @NonNull ShadowLayout btnSubmit, @NonNull ImageView ivDelete,
      @NonNull LinearLayout llShowEmergency, @NonNull LinearLayout llShowEmpty,
      @NonNull ShadowLayout slEmergencyData, @NonNull MaterialToolbar titleBar,
      @NonNull TextView tvDelete, @NonNull TextView tvEmergencyContactName,
      @NonNull TextView tvEmergencyContactPhone) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnSubmit = btnSubmit;
    this.ivDelete = ivDelete;
    this.llShowEmergency = llShowEmergency;
    this.llShowEmpty = llShowEmpty;
    this.slEmergencyData = slEmergencyData;
    this.titleBar = titleBar;
    this.tvDelete = tvDelete;
    this.tvEmergencyContactName = tvEmergencyContactName;
    this.tvEmergencyContactPhone = tvEmergencyContactPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddEmergencyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the root gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddEmergencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the call returns the inflated root and not the parent; with true, bind
    // would receive the parent and look in the wrong tree.
    View root = inflater.inflate(R.layout.activity_add_emergency, parent, false);
    // parent is only used here; it must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddEmergencyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup overwrites id before searching, so after a break, id names exactly the view that
    // was not found. For example, if iv_delete is absent, btn_call and btn_submit pass and
    // iv_delete is reported, even if later views are also absent.
    missingId: {
      id = R.id.btn_call;
      ShadowLayout btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      ShadowLayout btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ll_show_emergency;
      LinearLayout llShowEmergency = ViewBindings.findChildViewById(rootView, id);
      if (llShowEmergency == null) {
        break missingId;
      }

      id = R.id.ll_show_empty;
      LinearLayout llShowEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llShowEmpty == null) {
        break missingId;
      }

      // A ShadowLayout is required here, like the two buttons.
      id = R.id.sl_emergency_data;
      ShadowLayout slEmergencyData = ViewBindings.findChildViewById(rootView, id);
      if (slEmergencyData == null) {
        break missingId;
      }

      // The toolbar id is titleBar, in camel case, unlike the snake_case ids around it.
      id = R.id.titleBar;
      MaterialToolbar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_emergency_contact_name;
      TextView tvEmergencyContactName = ViewBindings.findChildViewById(rootView, id);
      if (tvEmergencyContactName == null) {
        break missingId;
      }

      id = R.id.tv_emergency_contact_phone;
      TextView tvEmergencyContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvEmergencyContactPhone == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which throws ClassCastException if the layout's top-level
      // view is another type.
      return new ActivityAddEmergencyBinding((LinearLayout) rootView, btnCall, btnSubmit, ivDelete,
          llShowEmergency, llShowEmpty, slEmergencyData, titleBar, tvDelete,
          tvEmergencyContactName, tvEmergencyContactPhone);
    }
    // Reached only after a break, since a full match returns above. The resource name makes the
    // failing id readable in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
