/*
 * Stand-in for AndroidPicker's AddressParser (the library is not served): turns the loaded address
 * text into provinces with their cities and counties.
 */
package com.github.gzuliyujiang.wheelpicker.contract;

import androidx.annotation.NonNull;

import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.util.List;

public interface AddressParser {

    @NonNull
    List<ProvinceEntity> parseData(@NonNull String text);
}
