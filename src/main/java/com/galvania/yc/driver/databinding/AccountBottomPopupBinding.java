/*
 * Holds direct references to the four child views of the account_bottom_popup layout, whose root
 * is a LinearLayout. The inflate methods build the view tree and pass it to bind. bind looks up
 * each child by id among rootView's descendants and builds the binding only if all four are found.
 * Otherwise it throws NullPointerException naming the first missing id. All fields are final and
 * set once, so a binding always points into the tree it was built from.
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

import com.lihang.ShadowLayout;
import com.galvania.yc.driver.R;

public final class AccountBottomPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShadowLayout btnCancel;

  @NonNull
  public final ShadowLayout btnSure;

  @NonNull
  public final EditText etZfbAccount;

  @NonNull
  public final EditText etZfbName;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private AccountBottomPopupBinding(@NonNull LinearLayout rootView,
      @NonNull ShadowLayout btnCancel, @NonNull ShadowLayout btnSure,
      @NonNull EditText etZfbAccount, @NonNull EditText etZfbName) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSure = btnSure;
    this.etZfbAccount = etZfbAccount;
    this.etZfbName = etZfbName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBottomPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBottomPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true the inflater would return the parent
    // instead of the layout root, and bind would then search the wrong view. Attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.account_bottom_popup, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBottomPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookup order decides which id is reported. For example, if btn_cancel and et_zfb_name
    // are both absent, only btn_cancel is named.
    missingId: {
      id = R.id.btn_cancel;
      ShadowLayout btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_sure;
      ShadowLayout btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.et_zfb_account;
      EditText etZfbAccount = ViewBindings.findChildViewById(rootView, id);
      if (etZfbAccount == null) {
        break missingId;
      }

      id = R.id.et_zfb_name;
      EditText etZfbName = ViewBindings.findChildViewById(rootView, id);
      if (etZfbName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new AccountBottomPopupBinding((LinearLayout) rootView, btnCancel, btnSure,
          etZfbAccount, etZfbName);
    }
    // Reached only through a break, so id still holds the failed lookup's id, which is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
