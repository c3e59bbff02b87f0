/*
 * Stand-in for XPopup's OnConfirmListener (the library is not served): the callback the app's code implements.
 */
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
