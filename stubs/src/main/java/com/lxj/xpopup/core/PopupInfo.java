/*
 * Stand-in for XPopup's PopupInfo (the library is not served): the options an XPopup.Builder sets
 * on a popup. Options that only change looks (bars, blur, animation, view mode, drag) are kept and
 * not acted on by the Dialog-based stand-in.
 */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean autoDismiss = true;
    public boolean isDestroyOnDismiss = false;
    public boolean autoOpenSoftInput = false;
    public boolean autoFocusEditText = true;
    public boolean hasBlurBg = false;
    public boolean hasNavigationBar = true;
    public boolean hasStatusBar = true;
    public boolean isViewMode = false;
    public boolean enableDrag = true;
    public boolean enableShowWhenAppBackground = false;
    public PopupAnimation popupAnimation;
    public View atView;
}
