/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps): the renderer is native, Arm-only code fed by
 * AMap's servers, so it cannot run here. This file keeps only what the app calls.
 */
package com.amap.api.maps.model.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Several marker animations run together.
 */
public class AnimationSet extends Animation {
    private final boolean shareInterpolator;
    private final List<Animation> animations = new ArrayList<>();

    public AnimationSet(boolean shareInterpolator) {
        this.shareInterpolator = shareInterpolator;
    }

    public void addAnimation(Animation animation) {
        animations.add(animation);
    }

    public List<Animation> getAnimations() {
        return Collections.unmodifiableList(animations);
    }

    public boolean isShareInterpolator() {
        return shareInterpolator;
    }
}
