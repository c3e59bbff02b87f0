/*
 * Binds the activity_face_home layout, whose root is a RelativeLayout rather than the LinearLayout
 * of the sibling bindings. It exposes 23 typed child fields: one Button, one CheckBox, nine
 * TextViews, five ImageViews and seven RelativeLayouts. inflate builds the tree and passes the
 * root to bind, which resolves the children one id at a time in field order. bind calls the
 * private constructor only when every lookup succeeded, so a returned binding never holds a null
 * view and keeps no state beyond these final references.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvania.yc.driver.R;

public final class ActivityFaceHomeBinding implements ViewBinding {
  /**
   * Kept private and typed as RelativeLayout; bind casts the view it receives to this type, so
   * binding a root of any other class throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button butStartGather;

  @NonNull
  public final TextView faceAgreement;

  /**
   * The handset, light and mask groups each come as an ImageView, a RelativeLayout and a TextView;
   * bind looks up all three separately, so each must carry its own id in the layout.
   */
  @NonNull
  public final ImageView handsetImage;

  @NonNull
  public final RelativeLayout handsetLayout;

  @NonNull
  public final TextView handsetTxt;

  @NonNull
  public final TextView homeGreetSdkTxt;

  @NonNull
  public final TextView homeGreetTxt;

  @NonNull
  public final ImageView imageBottomBg;

  /**
   * The binding copies no checked state; read isChecked() on this view when needed.
   */
  @NonNull
  public final CheckBox isCheckBox;

  @NonNull
  public final TextView isTongyi;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView lightImage;

  @NonNull
  public final RelativeLayout lightLayout;

  @NonNull
  public final TextView lightTxt;

  @NonNull
  public final ImageView maskImage;

  @NonNull
  public final RelativeLayout maskLayout;

  @NonNull
  public final TextView maskTxt;

  @NonNull
  public final RelativeLayout relativeAgreement;

  @NonNull
  public final RelativeLayout relativeCenter;

  @NonNull
  public final RelativeLayout relativeHomeTitle;

  @NonNull
  public final TextView textHomeLogo;

  /**
   * Its id is textView, the one camelCase id in this layout, and the field name follows that id as
   * it stands.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final RelativeLayout titlebarLayout;

  /**
   * Private, so bind is the only way to get an instance; the 24 parameters arrive in the same
   * order as the fields, root first.
   */
  private ActivityFaceHomeBinding(@NonNull RelativeLayout rootView, @NonNull Button butStartGather,
      @NonNull TextView faceAgreement, @NonNull ImageView handsetImage,
      @NonNull RelativeLayout handsetLayout, @NonNull TextView handsetTxt,
      @NonNull TextView homeGreetSdkTxt, @NonNull TextView homeGreetTxt,
      @NonNull ImageView imageBottomBg, @NonNull CheckBox isCheckBox, @NonNull TextView isTongyi,
      @NonNull ImageView ivSetting, @NonNull ImageView lightImage,
      @NonNull RelativeLayout lightLayout, @NonNull TextView lightTxt,
      @NonNull ImageView maskImage, @NonNull RelativeLayout maskLayout, @NonNull TextView maskTxt,
      @NonNull RelativeLayout relativeAgreement, @NonNull RelativeLayout relativeCenter,
      @NonNull RelativeLayout relativeHomeTitle, @NonNull TextView textHomeLogo,
      @NonNull TextView textView, @NonNull RelativeLayout titlebarLayout) {
    this.rootView = rootView;
    this.butStartGather = butStartGather;
    this.faceAgreement = faceAgreement;
    this.handsetImage = handsetImage;
    this.handsetLayout = handsetLayout;
    this.handsetTxt = handsetTxt;
    this.homeGreetSdkTxt = homeGreetSdkTxt;
    this.homeGreetTxt = homeGreetTxt;
    this.imageBottomBg = imageBottomBg;
    this.isCheckBox = isCheckBox;
    this.isTongyi = isTongyi;
    this.ivSetting = ivSetting;
    this.lightImage = lightImage;
    this.lightLayout = lightLayout;
    this.lightTxt = lightTxt;
    this.maskImage = maskImage;
    this.maskLayout = maskLayout;
    this.maskTxt = maskTxt;
    this.relativeAgreement = relativeAgreement;
    this.relativeCenter = relativeCenter;
    this.relativeHomeTitle = relativeHomeTitle;
    this.textHomeLogo = textHomeLogo;
    this.textView = textView;
    this.titlebarLayout = titlebarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created detached, with no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attach false so the inflater can use its layout params. The
    // optional add follows by hand, so attachToParent true needs a non-null parent or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_face_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceHomeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    // The 23 lookups run in field order and stop at the first null. For example, if is_check_box
    // is absent but the eight ids before it exist, eight lookups succeed. The ninth breaks out
    // with id still set to R.id.is_check_box, and no later id is checked even if more are missing.
    missingId: {
      id = R.id.but_start_gather;
      // findChildViewById is generic, so a view of another class under this id passes the null
      // check but fails with ClassCastException on this assignment, not with the missing-view
      // message.
      Button butStartGather = ViewBindings.findChildViewById(rootView, id);
      if (butStartGather == null) {
        break missingId;
      }

      id = R.id.face_agreement;
      TextView faceAgreement = ViewBindings.findChildViewById(rootView, id);
      if (faceAgreement == null) {
        break missingId;
      }

      id = R.id.handset_image;
      ImageView handsetImage = ViewBindings.findChildViewById(rootView, id);
      if (handsetImage == null) {
        break missingId;
      }

      id = R.id.handset_layout;
      RelativeLayout handsetLayout = ViewBindings.findChildViewById(rootView, id);
      if (handsetLayout == null) {
        break missingId;
      }

      id = R.id.handset_txt;
      TextView handsetTxt = ViewBindings.findChildViewById(rootView, id);
      if (handsetTxt == null) {
        break missingId;
      }

      id = R.id.home_greet_sdk_txt;
      TextView homeGreetSdkTxt = ViewBindings.findChildViewById(rootView, id);
      if (homeGreetSdkTxt == null) {
        break missingId;
      }

      id = R.id.home_greet_txt;
      TextView homeGreetTxt = ViewBindings.findChildViewById(rootView, id);
      if (homeGreetTxt == null) {
        break missingId;
      }

      id = R.id.image_bottom_bg;
      ImageView imageBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomBg == null) {
        break missingId;
      }

      id = R.id.is_check_box;
      CheckBox isCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (isCheckBox == null) {
        break missingId;
      }

      id = R.id.is_tongyi;
      TextView isTongyi = ViewBindings.findChildViewById(rootView, id);
      if (isTongyi == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.light_image;
      ImageView lightImage = ViewBindings.findChildViewById(rootView, id);
      if (lightImage == null) {
        break missingId;
      }

      id = R.id.light_layout;
      RelativeLayout lightLayout = ViewBindings.findChildViewById(rootView, id);
      if (lightLayout == null) {
        break missingId;
      }

      id = R.id.light_txt;
      TextView lightTxt = ViewBindings.findChildViewById(rootView, id);
      if (lightTxt == null) {
        break missingId;
      }

      id = R.id.mask_image;
      ImageView maskImage = ViewBindings.findChildViewById(rootView, id);
      if (maskImage == null) {
        break missingId;
      }

      id = R.id.mask_layout;
      RelativeLayout maskLayout = ViewBindings.findChildViewById(rootView, id);
      if (maskLayout == null) {
        break missingId;
      }

      id = R.id.mask_txt;
      TextView maskTxt = ViewBindings.findChildViewById(rootView, id);
      if (maskTxt == null) {
        break missingId;
      }

      id = R.id.relative_agreement;
      RelativeLayout relativeAgreement = ViewBindings.findChildViewById(rootView, id);
      if (relativeAgreement == null) {
        break missingId;
      }

      id = R.id.relative_center;
      RelativeLayout relativeCenter = ViewBindings.findChildViewById(rootView, id);
      if (relativeCenter == null) {
        break missingId;
      }

      id = R.id.relative_home_title;
      RelativeLayout relativeHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (relativeHomeTitle == null) {
        break missingId;
      }

      id = R.id.text_home_logo;
      TextView textHomeLogo = ViewBindings.findChildViewById(rootView, id);
      if (textHomeLogo == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.titlebar_layout;
      RelativeLayout titlebarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titlebarLayout == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned non-null, so the @NonNull annotations on the
      // fields hold.
      return new ActivityFaceHomeBinding((RelativeLayout) rootView, butStartGather, faceAgreement,
          handsetImage, handsetLayout, handsetTxt, homeGreetSdkTxt, homeGreetTxt, imageBottomBg,
          isCheckBox, isTongyi, ivSetting, lightImage, lightLayout, lightTxt, maskImage, maskLayout,
          maskTxt, relativeAgreement, relativeCenter, relativeHomeTitle, textHomeLogo, textView,
          titlebarLayout);
    }
    // Only a break reaches this; getResourceName gives a name of the form package:id/entry, so for
    // the example above the message ends in is_check_box.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
