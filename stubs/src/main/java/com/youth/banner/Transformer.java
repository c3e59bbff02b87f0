/*
 * Stand-in for Banner 1.x's Transformer (Banner 1.x is not served): the page animations a banner
 * can be given, as transformer classes.
 */
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.transformer.DepthPageTransformer;

public final class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;

    private Transformer() {
    }
}
