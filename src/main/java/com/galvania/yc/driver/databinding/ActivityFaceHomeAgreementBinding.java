/*
 * Binds the activity_face_home_agreement layout, whose LinearLayout root also serves as the
 * linearWebview field. It also exposes two ImageViews, a second LinearLayout, a ProgressBar, a
 * RelativeLayout and a WebView. inflate builds the tree and passes the root to bind, which
 * resolves six children by id and wraps them with the root only if all are found. The binding
 * holds final references and does no work after construction.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvania.yc.driver.R;

public final class ActivityFaceHomeAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final LinearLayout linearRefresh;

  @NonNull
  public final LinearLayout linearWebview;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final RelativeLayout relaWebview;

  @NonNull
  public final WebView webviewDetail;

  private ActivityFaceHomeAgreementBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgBack, @NonNull ImageView imgMore, @NonNull LinearLayout linearRefresh,
      @NonNull LinearLayout linearWebview, @NonNull ProgressBar pbProgress,
      @NonNull RelativeLayout relaWebview, @NonNull WebView webviewDetail) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgMore = imgMore;
    this.linearRefresh = linearRefresh;
    // bind passes the root as this argument too, so linearWebview and getRoot() refer to the same
    // LinearLayout.
    this.linearWebview = linearWebview;
    this.pbProgress = pbProgress;
    this.relaWebview = relaWebview;
    this.webviewDetail = webviewDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceHomeAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceHomeAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_face_home_agreement, parent, false);
    // attachToParent true requires a non-null parent, since the add is done here by hand.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceHomeAgreementBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    // There are six lookups, because linearWebview is not one of them. For example, with
    // pb_progress missing, img_back, img_more and linear_refresh are found, the root cast happens,
    // and the message names pb_progress.
    missingId: {
      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.linear_refresh;
      LinearLayout linearRefresh = ViewBindings.findChildViewById(rootView, id);
      if (linearRefresh == null) {
        break missingId;
      }

      // The root itself is the view bound as linearWebview, so it is taken by casting rather than
      // looked up. It needs no null check, but the cast throws ClassCastException if the root is
      // not a LinearLayout.
      LinearLayout linearWebview = (LinearLayout) rootView;

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.rela_webview;
      RelativeLayout relaWebview = ViewBindings.findChildViewById(rootView, id);
      if (relaWebview == null) {
        break missingId;
      }

      id = R.id.webview_detail;
      WebView webviewDetail = ViewBindings.findChildViewById(rootView, id);
      if (webviewDetail == null) {
        break missingId;
      }

      return new ActivityFaceHomeAgreementBinding((LinearLayout) rootView, imgBack, imgMore,
          linearRefresh, linearWebview, pbProgress, relaWebview, webviewDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
