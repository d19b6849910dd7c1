/*
 * Encoder lifecycle: set the output path, init, call encode once per PCM chunk, then release.
 */
package com.cydetec.sdk.audio_engine.encoder;

public interface Encoder {
    boolean init(int samplerate, int bits, int channels, int bitrate);
    boolean encode(byte[] pcm, int bytes);
    boolean release();
    void setOutputPath(String path);
}
