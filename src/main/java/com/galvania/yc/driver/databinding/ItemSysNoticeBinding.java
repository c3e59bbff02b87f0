/*
 * Binds the item_sys_notice layout, a LinearLayout root with three TextViews, and exposes those
 * views as final fields. Callers either inflate a new tree, which then flows into bind, or call
 * bind on a tree they already hold. Either way, an instance exists only after every required view
 * has been found, and a missing one ends in an exception instead of a partly filled binding.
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

import com.galvania.yc.driver.R;

public final class ItemSysNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSysNoticeTime;

  @NonNull
  public final TextView tvSystemContent;

  @NonNull
  public final TextView tvSystemTitles;

  private ItemSysNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSysNoticeTime, @NonNull TextView tvSystemContent,
      @NonNull TextView tvSystemTitles) {
    this.rootView = rootView;
    this.tvSysNoticeTime = tvSysNoticeTime;
    this.tvSystemContent = tvSystemContent;
    this.tvSystemTitles = tvSystemTitles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSysNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSysNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params, and attaching
    // is left to the next step so the order stays inflate, attach, bind.
    View root = inflater.inflate(R.layout.item_sys_notice, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView, because
    // nothing checks parent first.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSysNoticeBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the return, and id then holds whichever of
    // tv_sys_notice_time, tv_system_content or tv_system_titles was not found first.
    missingId: {
      id = R.id.tv_sys_notice_time;
      TextView tvSysNoticeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSysNoticeTime == null) {
        break missingId;
      }

      id = R.id.tv_system_content;
      TextView tvSystemContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemContent == null) {
        break missingId;
      }

      id = R.id.tv_system_titles;
      TextView tvSystemTitles = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemTitles == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a different root type throws
      // ClassCastException here, after all three children were found.
      return new ItemSysNoticeBinding((LinearLayout) rootView, tvSysNoticeTime, tvSystemContent,
          tvSystemTitles);
    }
    // The thrown message ends with the resource name of the failing id, so the error shows which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
