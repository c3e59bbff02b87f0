/*
 * Stand-in for XPopup's XPopupImageLoader (the library is not served): loads one picture into the
 * image viewer's ImageView.
 */
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);
}
