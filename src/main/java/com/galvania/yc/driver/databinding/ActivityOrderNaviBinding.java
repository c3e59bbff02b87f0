/*
 * Wraps the view tree of the activity_order_navi layout and exposes ten of its descendants through
 * typed final fields. Both inflate overloads inflate the layout and delegate to bind, which
 * searches the root for each id in turn and aborts on the first that is absent. Only when all ten
 * are present does it call the private constructor, so a returned binding always holds every view.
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

import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.view.MyAMapNaviView;
import com.galvania.yc.driver.view.slideview.SlideToConfirm;

/**
 * Fields are assigned once in the constructor and never change; each is non-null because bind
 * checks it before construction.
 */
public final class ActivityOrderNaviBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyAMapNaviView naviOverView;

  @NonNull
  public final ShadowLayout slToNext;

  @NonNull
  public final ShadowLayout slToWayPoint;

  @NonNull
  public final SlideToConfirm slideToNext2;

  @NonNull
  public final SlideToConfirm slideWayPoint;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvXsJuli;

  @NonNull
  public final TextView tvXsMoney;

  @NonNull
  public final TextView tvXsTime;

  private ActivityOrderNaviBinding(@NonNull LinearLayout rootView,
      @NonNull MyAMapNaviView naviOverView, @NonNull ShadowLayout slToNext,
      @NonNull ShadowLayout slToWayPoint, @NonNull SlideToConfirm slideToNext2,
      @NonNull SlideToConfirm slideWayPoint, @NonNull TextView tvPhone, @NonNull TextView tvTime,
      @NonNull TextView tvXsJuli, @NonNull TextView tvXsMoney, @NonNull TextView tvXsTime) {
    this.rootView = rootView;
    this.naviOverView = naviOverView;
    this.slToNext = slToNext;
    this.slToWayPoint = slToWayPoint;
    this.slideToNext2 = slideToNext2;
    this.slideWayPoint = slideWayPoint;
    this.tvPhone = tvPhone;
    this.tvTime = tvTime;
    this.tvXsJuli = tvXsJuli;
    this.tvXsMoney = tvXsMoney;
    this.tvXsTime = tvXsTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to passing no parent and no attach, so the returned root is detached and its
   * root-level layout_ attributes are not applied.
   */
  @NonNull
  public static ActivityOrderNaviBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderNaviBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the return value; parent only
    // supplies LayoutParams, and when attachToParent is true it must not be null because addView
    // is called on it.
    View root = inflater.inflate(R.layout.activity_order_navi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderNaviBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block, skipping the constructor, with id naming the view
    // that failed; the order below decides which view is reported when several are missing.
    missingId: {
      id = R.id.navi_over_view;
      MyAMapNaviView naviOverView = ViewBindings.findChildViewById(rootView, id);
      if (naviOverView == null) {
        break missingId;
      }

      id = R.id.sl_to_next;
      ShadowLayout slToNext = ViewBindings.findChildViewById(rootView, id);
      if (slToNext == null) {
        break missingId;
      }

      id = R.id.sl_to_way_point;
      ShadowLayout slToWayPoint = ViewBindings.findChildViewById(rootView, id);
      if (slToWayPoint == null) {
        break missingId;
      }

      id = R.id.slide_to_next2;
      SlideToConfirm slideToNext2 = ViewBindings.findChildViewById(rootView, id);
      if (slideToNext2 == null) {
        break missingId;
      }

      id = R.id.slide_way_point;
      SlideToConfirm slideWayPoint = ViewBindings.findChildViewById(rootView, id);
      if (slideWayPoint == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // Lookups are limited to this root's subtree, so the same tv_time id used in another layout
      // does not clash with this one.
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_xs_juli;
      TextView tvXsJuli = ViewBindings.findChildViewById(rootView, id);
      if (tvXsJuli == null) {
        break missingId;
      }

      id = R.id.tv_xs_money;
      TextView tvXsMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvXsMoney == null) {
        break missingId;
      }

      id = R.id.tv_xs_time;
      TextView tvXsTime = ViewBindings.findChildViewById(rootView, id);
      if (tvXsTime == null) {
        break missingId;
      }

      // Reached only after all ten views were found; the cast requires the layout's root to be a
      // LinearLayout.
      return new ActivityOrderNaviBinding((LinearLayout) rootView, naviOverView, slToNext,
          slToWayPoint, slideToNext2, slideWayPoint, tvPhone, tvTime, tvXsJuli, tvXsMoney,
          tvXsTime);
    }
    // For example, with slide_way_point absent, id holds R.id.slide_way_point and the message
    // names it in package:id/slide_way_point form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
