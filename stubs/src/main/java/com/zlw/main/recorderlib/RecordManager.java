/*
 * Stand-in for the zlw audio recorder (not served by the reachable registry). start() records
 * 16 kHz mono 16-bit PCM from the microphone with AudioRecord on a background thread; the sound goes
 * straight into a file in the configured directory; stop() ends it and reports the file. The platform has no MP3
 * encoder, so MP3 and WAV recordings are both stored as WAV data (the file keeps the extension of
 * the format asked for); PCM is stored raw. State, loudness and result callbacks come on the main
 * thread. Needs the RECORD_AUDIO permission.
 */
package com.zlw.main.recorderlib;

import android.annotation.SuppressLint;
import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecordManager {

    private static final String TAG = "RecordManager";
    /**
     * The sample rate, mono channel and 16-bit encoding are fixed in this stub, while the recorder
     * library reads them from its RecordConfig.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final RecordManager INSTANCE = new RecordManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;
    private boolean showLog;
    private RecordConfig.RecordFormat format = RecordConfig.RecordFormat.WAV;
    private String recordDir;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private RecordSoundSizeListener soundSizeListener;
    private volatile RecordHelper.RecordState state = RecordHelper.RecordState.IDLE;
    /** Cleared by stop(); each recording has its own, so a new one never revives an old one. */
    private volatile AtomicBoolean running;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
        this.application = application;
        this.showLog = showLog;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        this.format = format;
    }

    public void changeRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        this.soundSizeListener = listener;
    }

    public RecordHelper.RecordState getState() {
        return state;
    }

    /**
     * The stub has only start() and stop(). The recorder library also offers pause() and resume(),
     * so the PAUSE state is never entered here.
     */
    @SuppressLint("MissingPermission")
    public void start() {
        if (state == RecordHelper.RecordState.RECORDING) {
            return;
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 2048));
        } catch (RuntimeException e) {
            notifyError("录音初始化失败: " + e.getMessage());
            return;
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            notifyError("录音初始化失败");
            return;
        }
        File dir = new File(recordDir != null ? recordDir : application.getCacheDir().getAbsolutePath());
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        File target = new File(dir, name + format.getExtension());
        AtomicBoolean session = new AtomicBoolean(true);
        running = session;
        setState(RecordHelper.RecordState.RECORDING);
        new Thread(() -> record(audioRecord, Math.max(bufferSize, 2048), target, session), "RecordManager").start();
    }

    public void stop() {
        // getAndSet lets only the first stop() of a session report STOP. The worker thread then
        // sees the cleared flag, finishes writing the file, and reports FINISH and the file.
        if (running != null && running.getAndSet(false)) {
            setState(RecordHelper.RecordState.STOP);
        }
    }

    private void record(AudioRecord audioRecord, int bufferSize, File target, AtomicBoolean session) {
        byte[] buffer = new byte[bufferSize];
        File dir = target.getParentFile();
        boolean wav = format != RecordConfig.RecordFormat.PCM;
        try {
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("无法创建录音目录: " + dir);
            }
            try (RandomAccessFile out = new RandomAccessFile(target, "rw")) {
                out.setLength(0);
                if (wav) {
                    out.write(new byte[44]);
                }
                long dataLength = 0;
                long startTime = System.nanoTime();
                audioRecord.startRecording();
                while (session.get()) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        throw new IOException("录音读取失败: " + read);
                    }
                    out.write(buffer, 0, read);
                    dataLength += read;
                    if (read > 0 && soundSizeListener != null) {
                        int db = soundSize(buffer, read);
                        mainHandler.post(() -> soundSizeListener.onSoundSize(db));
                    }
                    // The file holds as much sound as time went by: a source that delivers
                    // faster than real time is waited for.
                    long ahead = dataLength * 1000 / (SAMPLE_RATE * 2) - (System.nanoTime() - startTime) / 1_000_000;
                    if (ahead > 0) {
                        Thread.sleep(ahead);
                    }
                }
                audioRecord.stop();
                if (wav) {
                    out.seek(0);
                    out.write(wavHeader((int) dataLength));
                }
            }
            if (showLog) {
                Log.d(TAG, "录音文件: " + target.getAbsolutePath());
            }
            if (running == session) {
                setState(RecordHelper.RecordState.FINISH);
            }
            mainHandler.post(() -> {
                if (resultListener != null) {
                    resultListener.onResult(target);
                }
            });
        } catch (IOException | InterruptedException | RuntimeException e) {
            notifyError(e.getMessage());
        } finally {
            audioRecord.release();
            if (running == session) {
                session.set(false);
                setState(RecordHelper.RecordState.IDLE);
            }
        }
    }

    /** The 44-byte RIFF header of 16 kHz mono 16-bit PCM data. */
    private static byte[] wavHeader(int dataLength) {
        int byteRate = SAMPLE_RATE * 2;
        byte[] header = new byte[44];
        writeAscii(header, 0, "RIFF");
        writeInt(header, 4, 36 + dataLength);
        writeAscii(header, 8, "WAVE");
        writeAscii(header, 12, "fmt ");
        writeInt(header, 16, 16);
        header[20] = 1;
        header[22] = 1;
        writeInt(header, 24, SAMPLE_RATE);
        writeInt(header, 28, byteRate);
        header[32] = 2;
        header[34] = 16;
        writeAscii(header, 36, "data");
        writeInt(header, 40, dataLength);
        return header;
    }

    private static void writeAscii(byte[] target, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            target[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void writeInt(byte[] target, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            target[offset + i] = (byte) (value >> (8 * i));
        }
    }

    /** Loudness of little-endian 16-bit samples as 20·log10 of their RMS. */
    private static int soundSize(byte[] buffer, int length) {
        double sum = 0;
        int samples = length / 2;
        for (int i = 0; i + 1 < length; i += 2) {
            short sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
            sum += sample * sample;
        }
        double rms = samples == 0 ? 0 : Math.sqrt(sum / samples);
        return rms < 1 ? 0 : (int) (20 * Math.log10(rms));
    }

    private void setState(RecordHelper.RecordState newState) {
        state = newState;
        mainHandler.post(() -> {
            if (stateListener != null) {
                stateListener.onStateChange(newState);
            }
        });
    }

    private void notifyError(String error) {
        mainHandler.post(() -> {
            if (stateListener != null) {
                stateListener.onError(error);
            }
        });
    }
}
