/*
 * Stand-in for AndroidPicker's AddressReceiver (the library is not served): takes the parsed
 * provinces; may be called from any thread.
 */
package com.github.gzuliyujiang.wheelpicker.contract;

import androidx.annotation.NonNull;

import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.util.List;

public interface AddressReceiver {

    void onAddressReceived(@NonNull List<ProvinceEntity> data);
}
