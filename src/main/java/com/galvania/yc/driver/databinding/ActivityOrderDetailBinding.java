/*
 * Wraps the view tree of the activity_order_detail layout so callers reach fifteen of its child
 * views through typed final fields instead of repeated id lookups. Either inflate overload
 * inflates the layout resource and passes the resulting root to bind. bind resolves every id in a
 * fixed order and calls the private constructor only after all fifteen were found, so an instance
 * never exists half-bound. After construction nothing here changes: callers keep the instance and
 * read the fields or getRoot.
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
import com.robinhood.ticker.TickerView;
import com.galvania.yc.driver.R;
import com.galvania.yc.driver.view.RatingBar;

/**
 * Every field is final and marked non-null; because the constructor is private and reached only
 * from bind after each lookup returned a view, none of them can hold null.
 */
public final class ActivityOrderDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts it to LinearLayout, so the layout's root element must be
   * a LinearLayout or a subclass of it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNoSatisfaction;

  @NonNull
  public final ImageView ivSatisfaction;

  @NonNull
  public final LinearLayout llCcPayInfo;

  @NonNull
  public final LinearLayout llDriverBaobei;

  @NonNull
  public final LinearLayout llMoney;

  @NonNull
  public final LinearLayout llOrderNum;

  @NonNull
  public final RatingBar rb;

  @NonNull
  public final ShadowLayout slNaviMy;

  @NonNull
  public final ShadowLayout slNaviNoMy;

  @NonNull
  public final MaterialToolbar titleBar;

  @NonNull
  public final TickerView tvPayMoney;

  @NonNull
  public final TextView tvPayStatus;

  @NonNull
  public final TextView tvUserEnd;

  @NonNull
  public final TextView tvUserPhone;

  @NonNull
  public final TextView tvUserStart;

  private ActivityOrderDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivNoSatisfaction, @NonNull ImageView ivSatisfaction,
      @NonNull LinearLayout llCcPayInfo, @NonNull LinearLayout llDriverBaobei,
      @NonNull LinearLayout llMoney, @NonNull LinearLayout llOrderNum, @NonNull RatingBar rb,
      @NonNull ShadowLayout slNaviMy, @NonNull ShadowLayout slNaviNoMy,
      @NonNull MaterialToolbar titleBar, @NonNull TickerView tvPayMoney,
      @NonNull TextView tvPayStatus, @NonNull TextView tvUserEnd, @NonNull TextView tvUserPhone,
      @NonNull TextView tvUserStart) {
    this.rootView = rootView;
    this.ivNoSatisfaction = ivNoSatisfaction;
    this.ivSatisfaction = ivSatisfaction;
    this.llCcPayInfo = llCcPayInfo;
    this.llDriverBaobei = llDriverBaobei;
    this.llMoney = llMoney;
    this.llOrderNum = llOrderNum;
    this.rb = rb;
    this.slNaviMy = slNaviMy;
    this.slNaviNoMy = slNaviNoMy;
    this.titleBar = titleBar;
    this.tvPayMoney = tvPayMoney;
    this.tvPayStatus = tvPayStatus;
    this.tvUserEnd = tvUserEnd;
    this.tvUserPhone = tvUserPhone;
    this.tvUserStart = tvUserStart;
  }

  /**
   * Returns the same view that was passed to bind, typed as LinearLayout to match the cast made
   * there.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has nothing to build LayoutParams from, so the layout_
   * attributes on the root element are dropped and the view is left unattached.
   */
  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create LayoutParams of the parent's type for
    // the root; attaching is always done by the next step instead, which dereferences parent, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if a view is missing the exception is thrown with
      // the root already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return, and control falls
    // to the throw below with id still set to the lookup that failed; because lookups stop at the
    // first null, only the first missing view in this order is reported.
    missingId: {
      id = R.id.iv_no_satisfaction;
      ImageView ivNoSatisfaction = ViewBindings.findChildViewById(rootView, id);
      if (ivNoSatisfaction == null) {
        break missingId;
      }

      id = R.id.iv_satisfaction;
      ImageView ivSatisfaction = ViewBindings.findChildViewById(rootView, id);
      if (ivSatisfaction == null) {
        break missingId;
      }

      id = R.id.ll_cc_pay_info;
      LinearLayout llCcPayInfo = ViewBindings.findChildViewById(rootView, id);
      if (llCcPayInfo == null) {
        break missingId;
      }

      id = R.id.ll_driver_baobei;
      LinearLayout llDriverBaobei = ViewBindings.findChildViewById(rootView, id);
      if (llDriverBaobei == null) {
        break missingId;
      }

      id = R.id.ll_money;
      LinearLayout llMoney = ViewBindings.findChildViewById(rootView, id);
      if (llMoney == null) {
        break missingId;
      }

      id = R.id.ll_order_num;
      LinearLayout llOrderNum = ViewBindings.findChildViewById(rootView, id);
      if (llOrderNum == null) {
        break missingId;
      }

      id = R.id.rb;
      RatingBar rb = ViewBindings.findChildViewById(rootView, id);
      if (rb == null) {
        break missingId;
      }

      id = R.id.sl_navi_my;
      ShadowLayout slNaviMy = ViewBindings.findChildViewById(rootView, id);
      if (slNaviMy == null) {
        break missingId;
      }

      id = R.id.sl_navi_no_my;
      ShadowLayout slNaviNoMy = ViewBindings.findChildViewById(rootView, id);
      if (slNaviNoMy == null) {
        break missingId;
      }

      id = R.id.titleBar;
      MaterialToolbar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_pay_money;
      TickerView tvPayMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvPayMoney == null) {
        break missingId;
      }

      id = R.id.tv_pay_status;
      TextView tvPayStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPayStatus == null) {
        break missingId;
      }

      id = R.id.tv_user_end;
      TextView tvUserEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvUserEnd == null) {
        break missingId;
      }

      id = R.id.tv_user_phone;
      TextView tvUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPhone == null) {
        break missingId;
      }

      id = R.id.tv_user_start;
      TextView tvUserStart = ViewBindings.findChildViewById(rootView, id);
      if (tvUserStart == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeeded.
      return new ActivityOrderDetailBinding((LinearLayout) rootView, ivNoSatisfaction,
          ivSatisfaction, llCcPayInfo, llDriverBaobei, llMoney, llOrderNum, rb, slNaviMy,
          slNaviNoMy, titleBar, tvPayMoney, tvPayStatus, tvUserEnd, tvUserPhone, tvUserStart);
    }
    // Example: if ll_money is absent, the first four lookups succeed, id equals R.id.ll_money,
    // getResourceName yields the full package:id/ll_money name, and the message is the fixed
    // prefix followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means neither bind nor inflate ever returns null or a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
