/*
 * Wraps the speech SDK's online synthesizer behind one lazily created shared instance that is
 * built on the application context. The constructor runs initTTs, which checks credentials through
 * Auth, copies the id and keys out of it, registers a MessageListener and configures the engine.
 * If the check fails, the synthesizer stays null. Every playback method first tests that field and
 * only logs while it is null; otherwise it calls the SDK and passes the integer result to
 * checkResult. cancelResource releases the engine and clears the shared instance, so the next
 * getInstance call initialises a new one.
 */
package com.galvania.yc.driver.utils.SpeechUtil;

import android.content.Context;
import android.util.Pair;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.hjq.toast.Toaster;
import com.galvania.yc.driver.utils.ContextUtils;
import com.galvania.yc.driver.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SpeakVoiceUtil {

    /**
     * Volatile so the double-checked lock in getInstance cannot hand another thread a reference to
     * a partly built instance.
     */
    private static volatile SpeakVoiceUtil speakVoiceUtil = null;

    protected String appId = "";
    protected String appKey = "";
    protected String secretKey = "";

    /**
     * TtsMode.ONLINE 纯在线合成
     */
    private final TtsMode ttsMode = TtsMode.ONLINE;

    /**
     * Null until initTTs succeeds and null again after cancelResource; each public method checks
     * it before use.
     */
    protected SpeechSynthesizer mSpeechSynthesizer;

    /**
     * Only the first caller, or the first caller after cancelResource, runs the constructor inside
     * the lock; later calls return the cached instance without locking.
     */
    public static SpeakVoiceUtil getInstance() {
        if (speakVoiceUtil == null) {
            synchronized (SpeakVoiceUtil.class) {
                if (speakVoiceUtil == null) {
                    speakVoiceUtil = new SpeakVoiceUtil(ContextUtils.getCurApplication().getApplicationContext());
                }
            }
        }
        return speakVoiceUtil;
    }

    public SpeakVoiceUtil(Context context) {
        initTTs(context);
    }

    private void initTTs(Context context) {

        LoggerProxy.printable(false); // 不在logcat中打印SDK日志

        try {
            // A failed auth check only shows a toast and leaves the engine unset.
            Auth.getInstance(context);
        } catch (Auth.AuthCheckException e) {
            Toaster.showLong("语音引擎初始化失败");
            return;
        }

        // The first Auth call above only lets a failure return before any SDK object is touched;
        // these calls read the credentials once it has passed.
        appId = Auth.getInstance(context).getAppId();
        appKey = Auth.getInstance(context).getAppKey();
        secretKey = Auth.getInstance(context).getSecretKey();

        MessageListener listener = new MessageListener();
        // The steps run in a fixed order: context and listener, then credentials, then parameters,
        // and initTts last, so the engine starts with every setting in place.
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(context);
        mSpeechSynthesizer.setSpeechSynthesizerListener(listener);

        // 设置appId，appKey.secretKey
        int result = mSpeechSynthesizer.setAppId(appId);
        // checkResult only logs a non-zero code, so setup still reaches initTts even if the id or
        // keys are rejected.
        checkResult(result, "setAppId");
        result = mSpeechSynthesizer.setApiKey(appKey, secretKey);
        checkResult(result, "setApiKey");

        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_PCM);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_PCM);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "15");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "6");

        mSpeechSynthesizer.initTts(ttsMode);

    }

    /**
     * 合成并播放
     *
     * @param text 要合成的text
     */
    public void speak(String text) {
        if (mSpeechSynthesizer == null) {
            print("[ERROR], 初始化失败");
            return;
        }
        // Each speak call is tagged with a fresh random id, so two calls with the same text still
        // carry distinct utterance ids.
        String uuid = UUID.randomUUID().toString();
        int result = mSpeechSynthesizer.speak(text, uuid);
        print("合成并播放 按钮已经点击");
        checkResult(result, "speak");
    }

    /**
     * 合成但是不播放
     *
     * @param text 要合成的text
     */
    public void synthesize(String text) {
        if (mSpeechSynthesizer == null) {
            print("[ERROR], 初始化失败");
            return;
        }
        int result = mSpeechSynthesizer.synthesize(text);
        print("合成但是不播放 按钮已经点击");
        checkResult(result, "synthesize");
    }

    /**
     * 批量播放
     */
    public void batchSpeak(List<Pair<String, String>> list) {
        if (mSpeechSynthesizer == null) {
            print("[ERROR], 初始化失败");
            return;
        }
        // The list must not be null; an empty list is still forwarded to the SDK as an empty
        // batch.
        int result = batchSpeaks(list);
        print("批量播放 按钮已经点击");
        checkResult(result, "batchSpeak");
    }

    /**
     * 批量播放使用方法。
     */
    private int batchSpeaks(List<Pair<String, String>> list) {
        List<SpeechSynthesizeBag> bags = new ArrayList<SpeechSynthesizeBag>();
        // Each pair's first value becomes the text, and a non-null second value becomes its
        // utterance id. For example, [("arrive", "a1"), ("depart", null)] gives two bags, and only
        // the first has an id set.
        for (Pair<String, String> pair : list) {
            SpeechSynthesizeBag speechSynthesizeBag = new SpeechSynthesizeBag();
            speechSynthesizeBag.setText(pair.first);
            if (pair.second != null) {
                speechSynthesizeBag.setUtteranceId(pair.second);
            }
            bags.add(speechSynthesizeBag);
        }
        return mSpeechSynthesizer.batchSpeak(bags);
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mSpeechSynthesizer == null) {
            print("[ERROR], 初始化失败");
            return;
        }
        int result = mSpeechSynthesizer.pause();
        print("暂停播放 按钮已经点击");
        checkResult(result, "pause");
    }

    /**
     * 继续播放
     */
    public void resume() {
        if (mSpeechSynthesizer == null) {
            print("[ERROR], 初始化失败");
            return;
        }
        int result = mSpeechSynthesizer.resume();
        print("继续播放 按钮已经点击");
        checkResult(result, "resume");
    }

    /**
     * 停止合成引擎。即停止播放，合成，清空内部合成队列。
     */
    public void stop() {
        if (mSpeechSynthesizer == null) {
            print("[ERROR], 初始化失败");
            return;
        }
        int result = mSpeechSynthesizer.stop();
        print("停止播放，合成，清空内部合成队列 按钮已经点击");
        checkResult(result, "stop");
    }

    private void print(String message) {
        // Every message, including plain progress notes, is logged at error level with the class
        // name as prefix.
        LogUtils.e("SpeakVoiceUtil:" + message);
    }

    /**
     * 返回码非0时打印错误信息
     */
    private void checkResult(int result, String method) {
        // Zero means success; any other code is only logged, never thrown, so callers get no
        // failure signal from these methods.
        if (result != 0) {
            print("error code :" + result + " method:" + method + ", 错误码文档:http://yuyin.baidu.com/docs/tts/122 ");
        }
    }

    /**
     * 停止播放并释放资源
     */
    public void cancelResource() {
        // stop runs before release so playback and the queue end first. Clearing the static field
        // makes getInstance build a new engine, while old references see a null synthesizer and
        // take the logging path.
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
            speakVoiceUtil = null;
            print("释放资源成功");
        }
    }
}
