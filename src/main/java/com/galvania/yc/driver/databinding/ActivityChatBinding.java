/*
 * Binds R.layout.activity_chat, whose root is a RelativeLayout, to a RecyclerView, a TextView and
 * a MaterialToolbar. Both inflate overloads go through bind. bind checks the three ids in order
 * and either returns a complete instance or throws NullPointerException naming the first missing
 * id.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.galvania.yc.driver.R;

public final class ActivityChatBinding implements ViewBinding {
  /**
   * This root is typed RelativeLayout, unlike the LinearLayout roots of the other bindings here,
   * so getRoot returns RelativeLayout and the cast in bind requires that root type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView chatmsgListView;

  /**
   * The field is bound as a TextView, so an EditText declared under this id would also satisfy it,
   * because EditText extends TextView.
   */
  @NonNull
  public final TextView editOtherReason;

  @NonNull
  public final MaterialToolbar titleBar;

  private ActivityChatBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView chatmsgListView, @NonNull TextView editOtherReason,
      @NonNull MaterialToolbar titleBar) {
    this.rootView = rootView;
    this.chatmsgListView = chatmsgListView;
    this.editOtherReason = editOtherReason;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the root itself and not parent; attaching is
    // left to the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // For example, if chatmsg_listView is found but edit_other_reason is not, id holds
    // R.id.edit_other_reason when the block is left, and titleBar is never looked up.
    missingId: {
      id = R.id.chatmsg_listView;
      RecyclerView chatmsgListView = ViewBindings.findChildViewById(rootView, id);
      if (chatmsgListView == null) {
        break missingId;
      }

      id = R.id.edit_other_reason;
      TextView editOtherReason = ViewBindings.findChildViewById(rootView, id);
      if (editOtherReason == null) {
        break missingId;
      }

      id = R.id.titleBar;
      MaterialToolbar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityChatBinding((RelativeLayout) rootView, chatmsgListView, editOtherReason,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
