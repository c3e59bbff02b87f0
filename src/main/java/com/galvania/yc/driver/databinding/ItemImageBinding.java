/*
 * Gives typed access to the three child views of the item_image layout plus its RelativeLayout
 * root. inflate builds the layout and passes its root to bind. bind looks up each child by ID and
 * either returns a fully filled instance or throws, naming the first ID it could not find.
 */
package com.galvania.yc.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvania.yc.driver.R;

public final class ItemImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDeleteImg;

  @NonNull
  public final ImageView ivImages;

  @NonNull
  public final RelativeLayout rlImages;

  private ItemImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDeleteImg,
      @NonNull ImageView ivImages, @NonNull RelativeLayout rlImages) {
    this.rootView = rootView;
    this.ivDeleteImg = ivDeleteImg;
    this.ivImages = ivImages;
    this.rlImages = rlImages;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching happens below, and only when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is set before each lookup, a break leaves it pointing at the view that is
    // missing. The cast below needs the root to be a RelativeLayout.
    missingId: {
      id = R.id.iv_delete_img;
      ImageView ivDeleteImg = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteImg == null) {
        break missingId;
      }

      id = R.id.iv_images;
      ImageView ivImages = ViewBindings.findChildViewById(rootView, id);
      if (ivImages == null) {
        break missingId;
      }

      id = R.id.rl_images;
      RelativeLayout rlImages = ViewBindings.findChildViewById(rootView, id);
      if (rlImages == null) {
        break missingId;
      }

      return new ItemImageBinding((RelativeLayout) rootView, ivDeleteImg, ivImages, rlImages);
    }
    // For example, if only iv_images is absent, iv_delete_img is found first, id is left at
    // R.id.iv_images, and the thrown message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
