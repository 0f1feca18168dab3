package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for FFmpeg for Android, whose ffmpeg binaries are Android executables that cannot run
 * on this host: it runs the host's own ffmpeg (Debian's) instead.
 */
public class FFmpeg {
    /**
     * The ffmpeg that runs, by default the one on the PATH.
     */
    public static String binary = "ffmpeg";
    private static FFmpeg instance;

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null)
            instance = new FFmpeg();
        return instance;
    }

    /**
     * Checks that ffmpeg runs and tells the handler.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) {
        handler.onStart();
        if (execute("-version"))
            handler.onSuccess();
        else
            handler.onFailure();
    }

    /**
     * Runs ffmpeg with these arguments and waits for it; true when it ends without an error.
     */
    public boolean execute(String... args) {
        List<String> command = new ArrayList<>();
        command.add(binary);
        command.addAll(Arrays.asList(args));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            return process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }
}
