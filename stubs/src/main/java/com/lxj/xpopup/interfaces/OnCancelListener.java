/*
 * Stand-in for XPopup's OnCancelListener (the library is not served): the callback the app's code implements.
 */
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
