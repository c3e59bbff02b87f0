/*
 * Stand-in for Banner 1.x's ImageLoader (Banner 1.x is not served): the app's subclass puts one
 * image into each page's ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
