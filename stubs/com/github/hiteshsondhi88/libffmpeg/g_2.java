package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for FFmpeg for Android's load handler (see c_2): a() when the check starts, b() when
 * ffmpeg cannot run, c() when it can.
 */
public interface g_2 {

    void a();

    void b();

    void c();
}
