/*
 * Reads the music stream's current volume through an AudioManager that is looked up once, at
 * construction.
 */
package com.galvania.yc.driver.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 媒体音量（导航播报所用的音乐音量）。
 */
public class VolumeUtil {
    private final AudioManager mAudioManager;

    public VolumeUtil(Context context) {
        // Looked up from the application context, so holding the service does not keep the
        // caller's own context alive.
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 当前媒体音量（0 到该设备的最大值）。
     */
    public int getMediaVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
