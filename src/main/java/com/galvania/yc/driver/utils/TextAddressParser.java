package com.galvania.yc.driver.utils;

import androidx.annotation.NonNull;

import com.github.gzuliyujiang.wheelpicker.contract.AddressParser;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 "省代码,省名;市代码,市名;…" 形式的省市文本。Each province comes first, followed by its cities; a
 * city's code begins with its province's code (with the province code's trailing "00" pairs dropped,
 * so both "41"/"4101" and "410000"/"410100" work). An entry that does not continue the current
 * province starts a new one.
 */
public class TextAddressParser implements AddressParser {

    @NonNull
    @Override
    public List<ProvinceEntity> parseData(@NonNull String text) {
        List<ProvinceEntity> provinces = new ArrayList<>();
        ProvinceEntity province = null;
        String prefix = null;
        for (String item : text.split(";")) {
            int comma = item.indexOf(',');
            if (comma <= 0) {
                continue;
            }
            String code = item.substring(0, comma).trim();
            String name = item.substring(comma + 1).trim();
            if (province != null && code.startsWith(prefix)) {
                CityEntity city = new CityEntity();
                city.setCode(code);
                city.setName(name);
                province.getCityList().add(city);
            } else {
                province = new ProvinceEntity();
                province.setCode(code);
                province.setName(name);
                provinces.add(province);
                prefix = regionPrefix(code);
            }
        }
        return provinces;
    }

    private static String regionPrefix(String code) {
        String prefix = code;
        while (prefix.length() > 2 && prefix.endsWith("00")) {
            prefix = prefix.substring(0, prefix.length() - 2);
        }
        return prefix;
    }
}
