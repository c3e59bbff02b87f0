/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps): the renderer is native, Arm-only code fed by
 * AMap's servers, so it cannot run here. This file keeps only what the app calls.
 */
package com.amap.api.maps;

import android.content.Context;

/**
 * The map SDK's privacy switches. They are accepted and not checked: nothing is sent anywhere.
 */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
