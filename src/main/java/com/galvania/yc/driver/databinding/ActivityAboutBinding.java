/*
 * Holds direct references to six views of the activity_about layout, rooted in a LinearLayout: a
 * container, the toolbar and four text views. inflate creates the tree from the layout and passes
 * its root to bind. bind checks each view by id, in a fixed order, and only then calls the private
 * constructor. A missing view stops binding with a NullPointerException that names the view's
 * resource id, so a layout edit that drops or renames an id fails at bind time rather than on
 * later use.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.galvania.yc.driver.R;

/**
 * Every public field is final and non-null once constructed, so callers can use them without null
 * checks.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSetAccount;

  @NonNull
  public final MaterialToolbar titleBar;

  @NonNull
  public final TextView tvBeian;

  @NonNull
  public final TextView tvCallPhone;

  @NonNull
  public final TextView tvHtmlUrl;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private: bind is the only path in, and it has already checked every argument for null.
   */
  private ActivityAboutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSetAccount, @NonNull MaterialToolbar titleBar,
      @NonNull TextView tvBeian, @NonNull TextView tvCallPhone, @NonNull TextView tvHtmlUrl,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.llSetAccount = llSetAccount;
    this.titleBar = titleBar;
    this.tvBeian = tvBeian;
    this.tvCallPhone = tvCallPhone;
    this.tvHtmlUrl = tvHtmlUrl;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent: no parent layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the layout's own root rather than the parent.
    // The root is what bind must receive, and attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each failed lookup breaks out with id still set. For example, if tv_beian is missing, the
    // two earlier lookups pass, id is left as R.id.tv_beian, and the message names that resource.
    missingId: {
      id = R.id.ll_set_account;
      LinearLayout llSetAccount = ViewBindings.findChildViewById(rootView, id);
      if (llSetAccount == null) {
        break missingId;
      }

      // This lookup uses the id as written in the layout, titleBar, in camel case unlike the
      // others.
      id = R.id.titleBar;
      MaterialToolbar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_beian;
      TextView tvBeian = ViewBindings.findChildViewById(rootView, id);
      if (tvBeian == null) {
        break missingId;
      }

      id = R.id.tv_call_phone;
      TextView tvCallPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvCallPhone == null) {
        break missingId;
      }

      id = R.id.tv_html_url;
      TextView tvHtmlUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvHtmlUrl == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which throws ClassCastException if the layout's top view
      // is of another type.
      return new ActivityAboutBinding((LinearLayout) rootView, llSetAccount, titleBar, tvBeian,
          tvCallPhone, tvHtmlUrl, tvVersion);
    }
    // Turns the numeric id back into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
