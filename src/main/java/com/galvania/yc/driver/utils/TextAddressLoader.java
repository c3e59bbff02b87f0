package com.galvania.yc.driver.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.github.gzuliyujiang.wheelpicker.contract.AddressLoader;
import com.github.gzuliyujiang.wheelpicker.contract.AddressParser;
import com.github.gzuliyujiang.wheelpicker.contract.AddressReceiver;

/**
 * 城市选择器的数据来源：开通城市列表拼成的文本 "省代码,省名;市代码,市名;…"（由 TextAddressParser 解析）。
 */
public class TextAddressLoader implements AddressLoader {
    private final String data;

    /**
     * @param data the text itself (the context is not needed: nothing is read from files)
     */
    public TextAddressLoader(Context context, String data) {
        this.data = data;
    }

    @Override
    public void loadJson(@NonNull AddressReceiver receiver, @NonNull AddressParser parser) {
        receiver.onAddressReceived(parser.parseData(data == null ? "" : data));
    }
}
