/*
 * Stand-in for the zlw audio recorder's RecordHelper (the library is not served): the recorder's
 * states.
 */
package com.zlw.main.recorderlib.recorder;

public class RecordHelper {

    public enum RecordState {
        IDLE,
        RECORDING,
        PAUSE,
        STOP,
        FINISH
    }
}
