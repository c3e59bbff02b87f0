/*
 * AMapNaviView whose map logo is given a bottom margin of -120 on every global layout pass, once
 * getMap() returns a map. Each constructor registers the listener. Attaching to a window removes
 * it and then adds it again, so it is registered only once on the observer. Detaching removes it.
 */
package com.galvania.yc.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;

public class MyAMapNaviView extends AMapNaviView {

    private final ViewTreeObserver.OnGlobalLayoutListener logoMarginListener = () -> {
        // Layout passes that happen while getMap() returns null are skipped, and the margin is set
        // on a later pass.
        if (MyAMapNaviView.this.getMap() != null){
            MyAMapNaviView.this.getMap().getUiSettings().setLogoBottomMargin(-120);
        }
    };

    public MyAMapNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MyAMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyAMapNaviView(Context context) {
        super(context);
        init();
    }

    public MyAMapNaviView(Context context, AMapNaviViewOptions options) {
        super(context, options);
        init();
    }

    private void init() {
        this.getViewTreeObserver().addOnGlobalLayoutListener(logoMarginListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.getViewTreeObserver().removeOnGlobalLayoutListener(logoMarginListener);
        this.getViewTreeObserver().addOnGlobalLayoutListener(logoMarginListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        this.getViewTreeObserver().removeOnGlobalLayoutListener(logoMarginListener);
        super.onDetachedFromWindow();
    }
}
