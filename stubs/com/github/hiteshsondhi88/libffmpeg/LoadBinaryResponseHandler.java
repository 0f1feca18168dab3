package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for FFmpeg for Android's load handler (see FFmpeg.loadBinary): onStart when the check
 * starts, onFailure when ffmpeg cannot run, onSuccess when it can.
 */
public interface LoadBinaryResponseHandler {

    void onStart();

    void onFailure();

    void onSuccess();
}
