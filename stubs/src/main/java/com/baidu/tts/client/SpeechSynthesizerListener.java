/*
 * Stand-in for Baidu's speech synthesis SDK (com.baidu.tts), which is not served: the real engine is
 * native code that needs an app licence checked by Baidu's servers. The licence check stays in
 * force and always refuses, so nothing is ever spoken and the app's own failure paths run. Only
 * what the app calls is kept.
 */
package com.baidu.tts.client;

/**
 * Hears the engine synthesising and speaking each utterance, or failing.
 */
public interface SpeechSynthesizerListener {
    void onSynthesizeStart(String utteranceId);

    void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress, int engineType);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
