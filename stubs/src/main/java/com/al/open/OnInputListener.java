/*
 * Stand-in for SplitEditTextView's OnInputListener (the library is not served): the text after each
 * change, and the whole code once every box is filled.
 */
package com.al.open;

public abstract class OnInputListener {

    public abstract void onInputFinished(String content);

    public void onInputChanged(String text) {
    }
}
