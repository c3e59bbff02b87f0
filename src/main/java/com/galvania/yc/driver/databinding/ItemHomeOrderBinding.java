/*
 * Gives typed access to the views of the item_home_order layout, so callers do not look up each
 * view by ID themselves. Both inflate overloads build the view tree from that layout and hand its
 * root to bind. bind finds twelve child views by ID and passes them to the private constructor. A
 * caller that already holds an inflated view can call bind directly. If any expected child is
 * absent, bind throws instead of returning a partly filled object, so every public field of a
 * returned instance refers to a real view.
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

public final class ItemHomeOrderBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the view it is given to
   * LinearLayout, so a root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llOrderhomeTime;

  @NonNull
  public final ShadowLayout slOrderhomeState;

  @NonNull
  public final ShadowLayout slOrderhomeSure;

  @NonNull
  public final ShadowLayout slWayPoint;

  @NonNull
  public final TextView tvDistanceUnit;

  @NonNull
  public final TextView tvOrderhomeDistance;

  @NonNull
  public final TextView tvOrderhomeEndAddress;

  @NonNull
  public final TextView tvOrderhomePrice;

  @NonNull
  public final TextView tvOrderhomeStartAddress;

  @NonNull
  public final TextView tvOrderhomeState;

  @NonNull
  public final TextView tvOrderhomeTime;

  @NonNull
  public final TextView tvWayPoint;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup has succeeded.
   */
  private ItemHomeOrderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llOrderhomeTime, @NonNull ShadowLayout slOrderhomeState,
      @NonNull ShadowLayout slOrderhomeSure, @NonNull ShadowLayout slWayPoint,
      @NonNull TextView tvDistanceUnit, @NonNull TextView tvOrderhomeDistance,
      @NonNull TextView tvOrderhomeEndAddress, @NonNull TextView tvOrderhomePrice,
      @NonNull TextView tvOrderhomeStartAddress, @NonNull TextView tvOrderhomeState,
      @NonNull TextView tvOrderhomeTime, @NonNull TextView tvWayPoint) {
    this.rootView = rootView;
    this.llOrderhomeTime = llOrderhomeTime;
    this.slOrderhomeState = slOrderhomeState;
    this.slOrderhomeSure = slOrderhomeSure;
    this.slWayPoint = slWayPoint;
    this.tvDistanceUnit = tvDistanceUnit;
    this.tvOrderhomeDistance = tvOrderhomeDistance;
    this.tvOrderhomeEndAddress = tvOrderhomeEndAddress;
    this.tvOrderhomePrice = tvOrderhomePrice;
    this.tvOrderhomeStartAddress = tvOrderhomeStartAddress;
    this.tvOrderhomeState = tvOrderhomeState;
    this.tvOrderhomeTime = tvOrderhomeTime;
    this.tvWayPoint = tvWayPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes are not turned into layout params and the
    // view is not attached. The caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater create layout params that
    // suit that parent, and leaves attaching to the lines below. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_home_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this labeled block straight to the error code after it. id is
    // assigned before each lookup, so after a break it still holds the ID that was not found.
    missingId: {
      id = R.id.ll_orderhome_time;
      LinearLayout llOrderhomeTime = ViewBindings.findChildViewById(rootView, id);
      if (llOrderhomeTime == null) {
        break missingId;
      }

      id = R.id.sl_orderhome_state;
      ShadowLayout slOrderhomeState = ViewBindings.findChildViewById(rootView, id);
      if (slOrderhomeState == null) {
        break missingId;
      }

      id = R.id.sl_orderhome_sure;
      ShadowLayout slOrderhomeSure = ViewBindings.findChildViewById(rootView, id);
      if (slOrderhomeSure == null) {
        break missingId;
      }

      id = R.id.sl_way_point;
      ShadowLayout slWayPoint = ViewBindings.findChildViewById(rootView, id);
      if (slWayPoint == null) {
        break missingId;
      }

      id = R.id.tv_distance_unit;
      TextView tvDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceUnit == null) {
        break missingId;
      }

      id = R.id.tv_orderhome_distance;
      TextView tvOrderhomeDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderhomeDistance == null) {
        break missingId;
      }

      id = R.id.tv_orderhome_end_address;
      TextView tvOrderhomeEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderhomeEndAddress == null) {
        break missingId;
      }

      id = R.id.tv_orderhome_price;
      TextView tvOrderhomePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderhomePrice == null) {
        break missingId;
      }

      id = R.id.tv_orderhome_start_address;
      TextView tvOrderhomeStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderhomeStartAddress == null) {
        break missingId;
      }

      id = R.id.tv_orderhome_state;
      TextView tvOrderhomeState = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderhomeState == null) {
        break missingId;
      }

      id = R.id.tv_orderhome_time;
      TextView tvOrderhomeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderhomeTime == null) {
        break missingId;
      }

      id = R.id.tv_way_point;
      TextView tvWayPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvWayPoint == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view.
      return new ItemHomeOrderBinding((LinearLayout) rootView, llOrderhomeTime, slOrderhomeState,
          slOrderhomeSure, slWayPoint, tvDistanceUnit, tvOrderhomeDistance, tvOrderhomeEndAddress,
          tvOrderhomePrice, tvOrderhomeStartAddress, tvOrderhomeState, tvOrderhomeTime, tvWayPoint);
    }
    // For example, if tv_orderhome_price is absent, the seven lookups before it succeed and id
    // stays at R.id.tv_orderhome_price. The message then ends with that ID's full resource name,
    // in the form package:id/tv_orderhome_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
