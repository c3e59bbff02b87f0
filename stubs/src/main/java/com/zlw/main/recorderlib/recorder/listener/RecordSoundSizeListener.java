/*
 * Stand-in for the zlw audio recorder's RecordSoundSizeListener (the library is not served): the
 * loudness of the latest recorded block, in dB.
 */
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordSoundSizeListener {

    void onSoundSize(int soundSize);
}
