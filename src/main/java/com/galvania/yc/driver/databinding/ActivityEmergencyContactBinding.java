/*
 * Binds the activity_emergency_contact layout to typed fields: a ShadowLayout, two EditTexts and a
 * toolbar. inflate creates the tree and delegates to bind. bind resolves the four children in
 * order and either returns a binding with all of them set or throws, naming the first id it could
 * not find.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;

public final class ActivityEmergencyContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a ShadowLayout rather than a Button, so the view under btn_submit must be that class
   * or a subclass for bind to succeed.
   */
  @NonNull
  public final ShadowLayout btnSubmit;

  @NonNull
  public final EditText etEmergencyContactName;

  @NonNull
  public final EditText etEmergencyContactPhone;

  @NonNull
  public final MaterialToolbar titleBar;

  private ActivityEmergencyContactBinding(@NonNull LinearLayout rootView,
      @NonNull ShadowLayout btnSubmit, @NonNull EditText etEmergencyContactName,
      @NonNull EditText etEmergencyContactPhone, @NonNull MaterialToolbar titleBar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etEmergencyContactName = etEmergencyContactName;
    this.etEmergencyContactPhone = etEmergencyContactPhone;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmergencyContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root with no parent layout params; the caller decides where getRoot() is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmergencyContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false applies the parent's layout params without adding
    // the root. The add, if requested, follows explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_emergency_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmergencyContactBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    // If both EditTexts are missing, the check on et_emergency_contact_name fails first, and that
    // is the id reported.
    missingId: {
      id = R.id.btn_submit;
      ShadowLayout btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_emergency_contact_name;
      EditText etEmergencyContactName = ViewBindings.findChildViewById(rootView, id);
      if (etEmergencyContactName == null) {
        break missingId;
      }

      id = R.id.et_emergency_contact_phone;
      EditText etEmergencyContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (etEmergencyContactPhone == null) {
        break missingId;
      }

      id = R.id.titleBar;
      MaterialToolbar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityEmergencyContactBinding((LinearLayout) rootView, btnSubmit,
          etEmergencyContactName, etEmergencyContactPhone, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
