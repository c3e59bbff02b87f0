/*
 * Stand-in for XPopup's OnSelectListener (the library is not served): the callback the app's code implements.
 */
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
