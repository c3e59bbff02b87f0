/*
 * Stand-in for Luban 1.x's OnCompressListener (Luban 1.x is not served): called on the main thread
 * for each image: onStart, then onSuccess with the compressed (or untouched) file, or onError.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
