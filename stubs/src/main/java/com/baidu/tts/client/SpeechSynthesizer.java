/*
 * Stand-in for Baidu's speech synthesis SDK (com.baidu.tts), which is not served: the real engine is
 * native code that needs an app licence checked by Baidu's servers. The licence check stays in
 * force and always refuses, so nothing is ever spoken and the app's own failure paths run. Only
 * what the app calls is kept.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The synthesis engine. Credentials and parameters are kept (result 0), but initTts always fails
 * the licence check: it returns AUTH_REFUSED and reports it to the listener's onError on the main
 * thread. Every later engine call returns NOT_INITIALISED and nothing is spoken.
 */
public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_AUDIO_ENCODE = "aue";
    public static final String PARAM_AUDIO_RATE = "rate";
    public static final String AUDIO_ENCODE_PCM = "pcm";
    public static final String AUDIO_BITRATE_PCM = "16000";

    /** The licence check refused the app. */
    public static final int AUTH_REFUSED = -100;
    /** The engine has not been initialised. */
    public static final int NOT_INITIALISED = -101;

    private static SpeechSynthesizer instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int initTts(TtsMode mode) {
        SpeechSynthesizerListener current = listener;
        if (current != null) {
            SpeechError error = new SpeechError(AUTH_REFUSED, "授权不可用(license not available)");
            mainHandler.post(() -> current.onError("", error));
        }
        return AUTH_REFUSED;
    }

    public int speak(String text, String utteranceId) {
        return NOT_INITIALISED;
    }

    public int synthesize(String text) {
        return NOT_INITIALISED;
    }

    public int batchSpeak(List<SpeechSynthesizeBag> bags) {
        return NOT_INITIALISED;
    }

    public int pause() {
        return NOT_INITIALISED;
    }

    public int resume() {
        return NOT_INITIALISED;
    }

    public int stop() {
        return NOT_INITIALISED;
    }

    /**
     * Forgets the context and listener; the next getInstance makes a new engine.
     */
    public int release() {
        synchronized (SpeechSynthesizer.class) {
            instance = null;
        }
        context = null;
        listener = null;
        return 0;
    }
}
