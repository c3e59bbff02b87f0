/*
 * Callback run when the user cancels a progress dialog, so that its owner can stop the work behind
 * it.
 */
package com.galvania.yc.driver.progress;

public interface ProgressCancelListener {
    void onCancelProgress();
}
