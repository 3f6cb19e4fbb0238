/*
 * Records microphone audio as AMR narrowband into a time-named file in one folder, with one shared
 * instance per folder. prepareAudio clears the folder, creates and starts the MediaRecorder and
 * tells the callback; release stops it and keeps the path, and cancel stops it and deletes the
 * file.
 */
package com.dranetor.yeti.util.custom_ui.sound;

import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the voice into one file in its folder: release keeps the take, cancel deletes it.
 */
public final class AudioRecorder {
    private static AudioRecorder instance;

    private final String dir;
    private MediaRecorder recorder;
    private String currentFilePath;
    private RecordStateCallback callback;

    private AudioRecorder(String dir) {
        this.dir = dir;
    }

    public static synchronized AudioRecorder getInstance(String dir) {
        // Asking for another folder replaces the shared instance, so only the last folder's
        // recorder is kept.
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new AudioRecorder(dir);
        }
        return instance;
    }

    public void setRecordStateCallback(RecordStateCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts recording into a new file; the callback hears when it runs.
     */
    public void prepareAudio() {
        File folder = new File(dir);
        folder.mkdirs();
        // Every file already in the folder is deleted, so the folder holds only the current take.
        File[] old = folder.listFiles();
        if (old != null) {
            for (File each : old) {
                each.delete();
            }
        }
        // The file is named by the current time in milliseconds, with an .amr ending.
        currentFilePath = new File(folder, System.currentTimeMillis() + ".amr").getPath();
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start; a call out of order throws.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(currentFilePath);
            recorder.prepare();
            recorder.start();
            if (callback != null) {
                callback.onPrepared();
            }
        } catch (Exception e) {
            // On any failure the recorder is released and onPrepared is never called.
            release();
        }
    }

    /**
     * Stops and keeps the file.
     */
    public void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // Stopped before any sound was taken.
            }
            recorder.release();
            // Nulling it makes a second release, or a cancel after release, a no-op for the
            // recorder.
            recorder = null;
        }
    }

    /**
     * Stops and deletes the file.
     */
    public void cancel() {
        release();
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }

    public interface RecordStateCallback {
        void onPrepared();
    }
}
