/*
 * Wraps the view tree inflated from R.layout.activity_all_tool and gives callers typed final
 * references to thirteen LinearLayout children and one MaterialToolbar. Both inflate overloads end
 * in bind, and bind can also be called directly on a root that was inflated elsewhere. bind looks
 * up every required child by id in a fixed order. It either returns a fully populated instance or
 * throws, so no instance ever holds a null field. The root must be a LinearLayout, because bind
 * casts it and getRoot returns it under that type.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.galvania.yc.driver.R;

/**
 * Every field is final and set once by the private constructor, which only bind calls, so
 * instances come only from bind or the inflate methods.
 */
public final class ActivityAllToolBinding implements ViewBinding {
  /**
   * This is the same view that was passed to bind, cast to LinearLayout, and it is exposed only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field refers to a descendant of rootView found by its layout id. Holding a
   * binding keeps all of these views reachable for as long as the binding itself is.
   */
  @NonNull
  public final LinearLayout llToolCarInfo;

  @NonNull
  public final LinearLayout llToolHandlingComplaints;

  @NonNull
  public final LinearLayout llToolHeatMap;

  @NonNull
  public final LinearLayout llToolListeningListDetection;

  @NonNull
  public final LinearLayout llToolNavigationCenter;

  @NonNull
  public final LinearLayout llToolOrderReceivingPhone;

  @NonNull
  public final LinearLayout llToolRealName;

  @NonNull
  public final LinearLayout llToolRuleCenter;

  @NonNull
  public final LinearLayout llToolSchedulingTasks;

  @NonNull
  public final LinearLayout llToolSecurityCenter;

  @NonNull
  public final LinearLayout llToolServiceCenter;

  @NonNull
  public final LinearLayout llToolTaskCenter;

  @NonNull
  public final LinearLayout llToolWorkStatistics;

  /**
   * It is looked up under R.id.titleBar, the id the other toolbar-bearing bindings here use, but
   * it is resolved only inside this root.
   */
  @NonNull
  public final MaterialToolbar titleBar;

  /**
   * The constructor is private, so only bind can build an instance, after it has checked every
   * argument against null.
   */
  private ActivityAllToolBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llToolCarInfo, @NonNull LinearLayout llToolHandlingComplaints,
      @NonNull LinearLayout llToolHeatMap, @NonNull LinearLayout llToolListeningListDetection,
      @NonNull LinearLayout llToolNavigationCenter, @NonNull LinearLayout llToolOrderReceivingPhone,
      @NonNull LinearLayout llToolRealName, @NonNull LinearLayout llToolRuleCenter,
      @NonNull LinearLayout llToolSchedulingTasks, @NonNull LinearLayout llToolSecurityCenter,
      @NonNull LinearLayout llToolServiceCenter, @NonNull LinearLayout llToolTaskCenter,
      @NonNull LinearLayout llToolWorkStatistics, @NonNull MaterialToolbar titleBar) {
    this.rootView = rootView;
    this.llToolCarInfo = llToolCarInfo;
    this.llToolHandlingComplaints = llToolHandlingComplaints;
    this.llToolHeatMap = llToolHeatMap;
    this.llToolListeningListDetection = llToolListeningListDetection;
    this.llToolNavigationCenter = llToolNavigationCenter;
    this.llToolOrderReceivingPhone = llToolOrderReceivingPhone;
    this.llToolRealName = llToolRealName;
    this.llToolRuleCenter = llToolRuleCenter;
    this.llToolSchedulingTasks = llToolSchedulingTasks;
    this.llToolSecurityCenter = llToolSecurityCenter;
    this.llToolServiceCenter = llToolServiceCenter;
    this.llToolTaskCenter = llToolTaskCenter;
    this.llToolWorkStatistics = llToolWorkStatistics;
    this.titleBar = titleBar;
  }

  /**
   * Returns the LinearLayout that bind received, which meets ViewBinding with a narrower return
   * type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This shortcut inflates without a parent, so the XML root's layout_ attributes get no
   * LayoutParams from a parent and the view is left unattached.
   */
  @NonNull
  public static ActivityAllToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so LayoutInflater returns the new
    // root rather than parent, which bind needs. parent only supplies LayoutParams here, and the
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_all_tool, parent, false);
    // attachToParent true needs a non-null parent; with a null parent, addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind runs, so if bind throws, the root has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAllToolBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // This is a labeled block: each failed lookup leaves through break, skipping the return, so
    // control reaches the throw with id still holding the id that failed. Lookups stop at the
    // first miss. For example, if ll_tool_car_info is found but ll_tool_handling_complaints is
    // not, id is R.id.ll_tool_handling_complaints and the later ids are never looked up.
    missingId: {
      id = R.id.ll_tool_car_info;
      // findChildViewById searches the descendants of rootView and returns null when no view
      // carries the id. The result type comes from the assignment, so a view of another class
      // under this id fails with ClassCastException rather than null.
      LinearLayout llToolCarInfo = ViewBindings.findChildViewById(rootView, id);
      if (llToolCarInfo == null) {
        break missingId;
      }

      id = R.id.ll_tool_handling_complaints;
      LinearLayout llToolHandlingComplaints = ViewBindings.findChildViewById(rootView, id);
      if (llToolHandlingComplaints == null) {
        break missingId;
      }

      id = R.id.ll_tool_heat_map;
      LinearLayout llToolHeatMap = ViewBindings.findChildViewById(rootView, id);
      if (llToolHeatMap == null) {
        break missingId;
      }

      id = R.id.ll_tool_listening_list_detection;
      LinearLayout llToolListeningListDetection = ViewBindings.findChildViewById(rootView, id);
      if (llToolListeningListDetection == null) {
        break missingId;
      }

      id = R.id.ll_tool_navigation_center;
      LinearLayout llToolNavigationCenter = ViewBindings.findChildViewById(rootView, id);
      if (llToolNavigationCenter == null) {
        break missingId;
      }

      id = R.id.ll_tool_order_receiving_phone;
      LinearLayout llToolOrderReceivingPhone = ViewBindings.findChildViewById(rootView, id);
      if (llToolOrderReceivingPhone == null) {
        break missingId;
      }

      id = R.id.ll_tool_real_name;
      LinearLayout llToolRealName = ViewBindings.findChildViewById(rootView, id);
      if (llToolRealName == null) {
        break missingId;
      }

      id = R.id.ll_tool_rule_center;
      LinearLayout llToolRuleCenter = ViewBindings.findChildViewById(rootView, id);
      if (llToolRuleCenter == null) {
        break missingId;
      }

      id = R.id.ll_tool_scheduling_tasks;
      LinearLayout llToolSchedulingTasks = ViewBindings.findChildViewById(rootView, id);
      if (llToolSchedulingTasks == null) {
        break missingId;
      }

      id = R.id.ll_tool_security_center;
      LinearLayout llToolSecurityCenter = ViewBindings.findChildViewById(rootView, id);
      if (llToolSecurityCenter == null) {
        break missingId;
      }

      id = R.id.ll_tool_service_center;
      LinearLayout llToolServiceCenter = ViewBindings.findChildViewById(rootView, id);
      if (llToolServiceCenter == null) {
        break missingId;
      }

      id = R.id.ll_tool_task_center;
      LinearLayout llToolTaskCenter = ViewBindings.findChildViewById(rootView, id);
      if (llToolTaskCenter == null) {
        break missingId;
      }

      id = R.id.ll_tool_work_statistics;
      LinearLayout llToolWorkStatistics = ViewBindings.findChildViewById(rootView, id);
      if (llToolWorkStatistics == null) {
        break missingId;
      }

      id = R.id.titleBar;
      MaterialToolbar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout root is any other type,
      // and that check comes only after all fourteen lookups have succeeded.
      return new ActivityAllToolBinding((LinearLayout) rootView, llToolCarInfo,
          llToolHandlingComplaints, llToolHeatMap, llToolListeningListDetection,
          llToolNavigationCenter, llToolOrderReceivingPhone, llToolRealName, llToolRuleCenter,
          llToolSchedulingTasks, llToolSecurityCenter, llToolServiceCenter, llToolTaskCenter,
          llToolWorkStatistics, titleBar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The throw means callers of inflate and bind never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
