/*
 * Receives speech synthesis callbacks and logs synthesis and playback start and finish, plus
 * errors, with the utterance id.
 */
package com.galvania.yc.driver.utils.SpeechUtil;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

import com.galvania.yc.driver.utils.LogUtils;

/**
 * 语音合成的回调：只记日志（合成、播放的开始与结束，以及出错原因）。
 */
public class MessageListener implements SpeechSynthesizerListener {

    @Override
    public void onSynthesizeStart(String utteranceId) {
        LogUtils.d("准备开始合成, utteranceId=" + utteranceId);
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress, int engineType) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        LogUtils.d("合成结束, utteranceId=" + utteranceId);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        LogUtils.d("播放开始, utteranceId=" + utteranceId);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        LogUtils.d("播放结束, utteranceId=" + utteranceId);
    }

    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        // The SpeechError is appended through its toString().
        LogUtils.e("语音合成出错, utteranceId=" + utteranceId + ", " + speechError);
    }
}
