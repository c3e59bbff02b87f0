/*
 * Stand-in for the Sophix hot-fix SDK (a vendor service, not served): the app may ask for a new
 * patch, and there never is one, so nothing is downloaded or loaded.
 */
package com.taobao.sophix;

public final class SophixManager {

    private static final SophixManager INSTANCE = new SophixManager();

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void queryAndLoadNewPatch() {
    }
}
