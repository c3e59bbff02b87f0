/*
 * Looks up a display text by dictionary code in a list that is stored as JSON under the MMKV key
 * "allVoice", through a lazily created single instance.
 */
package com.galvania.yc.driver.utils.SpeechUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvania.yc.driver.ui.bean.voiceBean;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.List;

public class VoiceTextUtil {
    private static VoiceTextUtil instance;

    private VoiceTextUtil() {
        // 私有构造函数，防止外部直接实例化
    }

    public static VoiceTextUtil getInstance() {
        if (instance == null) {
            synchronized (VoiceTextUtil.class) {
                if (instance == null) {
                    instance = new VoiceTextUtil();
                }
            }
        }
        return instance;
    }

    public String getVoiceText(String code){
        Gson gson = new Gson();
        String jsonData = MMKV.defaultMMKV().decodeString("allVoice");
        Type type = new TypeToken<List<voiceBean>>() {}.getType();
        // The list is parsed again on each call. With nothing stored, fromJson returns null and
        // the method returns "". Example: stored [{dictCode "A", value "x"}] gives "x" for "A" and
        // "" for "B".
        List<voiceBean> voiceBeans = gson.fromJson(jsonData, type);
        if (voiceBeans!=null&&voiceBeans.size()>0){
            for (int i=0;i<voiceBeans.size();i++){
                if (voiceBeans.get(i).getDictCode().equals(code)){
                    return voiceBeans.get(i).getValue();
                }
            }
        }
        return "";
    }
}
