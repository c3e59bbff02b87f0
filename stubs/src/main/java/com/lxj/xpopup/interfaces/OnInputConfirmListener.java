/*
 * Stand-in for XPopup's OnInputConfirmListener (the library is not served): the callback the app's code implements.
 */
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
