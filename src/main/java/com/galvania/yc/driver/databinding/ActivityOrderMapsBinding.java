/*
 * Wraps the view tree of the activity_order_maps layout and exposes sixteen of its descendants as
 * typed final fields. inflate turns the layout resource into views, optionally adds the root to a
 * parent, and hands it to bind. bind looks each id up in a fixed sequence, stops at the first one
 * that cannot be found, and builds the object through the private constructor only when every
 * lookup succeeded. The resulting instance is read-only: fields and getRoot return the same views
 * for its whole life.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.view.slideview.SlideToConfirm;

/**
 * All sixteen public fields are final and non-null by construction, since bind passes only views
 * it has already checked against null.
 */
public final class ActivityOrderMapsBinding implements ViewBinding {
  /**
   * Must be a LinearLayout; bind casts the view it receives without checking.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCallUser;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final LinearLayout llCancel;

  @NonNull
  public final LinearLayout llCar1;

  @NonNull
  public final LinearLayout llCar2;

  @NonNull
  public final LinearLayout llOrderStatus1;

  /**
   * The generic lookup returns whatever type the receiving variable declares, so the element with
   * id map_layout must be a FrameLayout or subclass, or bind fails with a ClassCastException at
   * this assignment rather than the missing-view error.
   */
  @NonNull
  public final FrameLayout mapLayout;

  @NonNull
  public final ShadowLayout slMessageShow;

  @NonNull
  public final ShadowLayout slNaviBottom;

  /**
   * Same typing rule as the other fields: the view under id slide_to_next has to be a
   * SlideToConfirm.
   */
  @NonNull
  public final SlideToConfirm slideToNext;

  @NonNull
  public final TextView tvEndAddress;

  @NonNull
  public final TextView tvMessageCount;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvOrderStatus2;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final TextView tvTime;

  private ActivityOrderMapsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCallUser,
      @NonNull ImageView ivMessage, @NonNull LinearLayout llCancel, @NonNull LinearLayout llCar1,
      @NonNull LinearLayout llCar2, @NonNull LinearLayout llOrderStatus1,
      @NonNull FrameLayout mapLayout, @NonNull ShadowLayout slMessageShow,
      @NonNull ShadowLayout slNaviBottom, @NonNull SlideToConfirm slideToNext,
      @NonNull TextView tvEndAddress, @NonNull TextView tvMessageCount,
      @NonNull TextView tvOrderStatus, @NonNull TextView tvOrderStatus2,
      @NonNull TextView tvStartAddress, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivCallUser = ivCallUser;
    this.ivMessage = ivMessage;
    this.llCancel = llCancel;
    this.llCar1 = llCar1;
    this.llCar2 = llCar2;
    this.llOrderStatus1 = llOrderStatus1;
    this.mapLayout = mapLayout;
    this.slMessageShow = slMessageShow;
    this.slNaviBottom = slNaviBottom;
    this.slideToNext = slideToNext;
    this.tvEndAddress = tvEndAddress;
    this.tvMessageCount = tvMessageCount;
    this.tvOrderStatus = tvOrderStatus;
    this.tvOrderStatus2 = tvOrderStatus2;
    this.tvStartAddress = tvStartAddress;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes have nothing to resolve against and the
   * caller is responsible for placing the returned root.
   */
  @NonNull
  public static ActivityOrderMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root instead of
    // the parent; attaching, when asked, is done explicitly below.
    View root = inflater.inflate(R.layout.activity_order_maps, parent, false);
    if (attachToParent) {
      // parent is only touched when attachToParent is true, so null is accepted only together with
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderMapsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order and each null breaks out of this block to the throw,
    // leaving id at the failing view; a layout missing both iv_message and tv_time reports only
    // iv_message.
    missingId: {
      id = R.id.iv_call_user;
      ImageView ivCallUser = ViewBindings.findChildViewById(rootView, id);
      if (ivCallUser == null) {
        break missingId;
      }

      id = R.id.iv_message;
      ImageView ivMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivMessage == null) {
        break missingId;
      }

      id = R.id.ll_cancel;
      LinearLayout llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      id = R.id.ll_car1;
      LinearLayout llCar1 = ViewBindings.findChildViewById(rootView, id);
      if (llCar1 == null) {
        break missingId;
      }

      id = R.id.ll_car2;
      LinearLayout llCar2 = ViewBindings.findChildViewById(rootView, id);
      if (llCar2 == null) {
        break missingId;
      }

      id = R.id.ll_order_status1;
      LinearLayout llOrderStatus1 = ViewBindings.findChildViewById(rootView, id);
      if (llOrderStatus1 == null) {
        break missingId;
      }

      id = R.id.map_layout;
      FrameLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.sl_message_show;
      ShadowLayout slMessageShow = ViewBindings.findChildViewById(rootView, id);
      if (slMessageShow == null) {
        break missingId;
      }

      id = R.id.sl_navi_bottom;
      ShadowLayout slNaviBottom = ViewBindings.findChildViewById(rootView, id);
      if (slNaviBottom == null) {
        break missingId;
      }

      id = R.id.slide_to_next;
      SlideToConfirm slideToNext = ViewBindings.findChildViewById(rootView, id);
      if (slideToNext == null) {
        break missingId;
      }

      id = R.id.tv_end_address;
      TextView tvEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEndAddress == null) {
        break missingId;
      }

      id = R.id.tv_message_count;
      TextView tvMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageCount == null) {
        break missingId;
      }

      id = R.id.tv_order_status;
      TextView tvOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderStatus == null) {
        break missingId;
      }

      id = R.id.tv_order_status2;
      TextView tvOrderStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderStatus2 == null) {
        break missingId;
      }

      id = R.id.tv_start_address;
      TextView tvStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStartAddress == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Only reachable after every one of the sixteen checks passed; the cast on rootView is the
      // last point where a wrong layout can fail.
      return new ActivityOrderMapsBinding((LinearLayout) rootView, ivCallUser, ivMessage, llCancel,
          llCar1, llCar2, llOrderStatus1, mapLayout, slMessageShow, slNaviBottom, slideToNext,
          tvEndAddress, tvMessageCount, tvOrderStatus, tvOrderStatus2, tvStartAddress, tvTime);
    }
    // Example: with sl_message_show absent, seven lookups succeed, id holds R.id.sl_message_show,
    // and the message ends in the full package:id/sl_message_show name.
    String missingId = rootView.getResources().getResourceName(id);
    // bind either returns a complete binding or throws, so callers need no null checks on the
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
