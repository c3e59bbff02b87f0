/*
 * Stand-in for XPopup's ImageViewerPopupView (the library is not served): shows one picture on a
 * black full-screen popup through the given image loader; a tap closes it.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView extends FullScreenPopupView {

    private ImageView srcView;
    private Object url;
    private XPopupImageLoader imageLoader;

    public ImageViewerPopupView(@NonNull Context context) {
        super(context);
    }

    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        this.srcView = srcView;
        this.url = url;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    @Override
    protected View createImplView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(v -> dismiss());
        // Until the loader delivers, the viewer shows what the tapped view shows.
        if (srcView != null) {
            imageView.setImageDrawable(srcView.getDrawable());
        }
        return imageView;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (imageLoader != null) {
            imageLoader.loadImage(0, url, (ImageView) getPopupContentView());
        }
    }
}
