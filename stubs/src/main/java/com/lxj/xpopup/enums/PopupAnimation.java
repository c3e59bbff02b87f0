/*
 * Stand-in for XPopup's PopupAnimation (the library is not served): the animations a builder can
 * name. The stand-in shows popups in a plain Dialog, so the chosen animation is kept but not played.
 */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter,
    TranslateAlphaFromLeft,
    TranslateAlphaFromRight,
    TranslateAlphaFromTop,
    TranslateAlphaFromBottom,
    TranslateFromBottom,
    NoAnimation
}
