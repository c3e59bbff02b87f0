/*
 * Stand-in for AndroidPicker's AddressLoader (the library is not served): gets the address text
 * (called on a background thread), turns it into provinces with the parser and hands them to the
 * receiver.
 */
package com.github.gzuliyujiang.wheelpicker.contract;

import androidx.annotation.NonNull;

public interface AddressLoader {

    void loadJson(@NonNull AddressReceiver receiver, @NonNull AddressParser parser);
}
