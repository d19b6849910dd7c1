/*
 * Candidate sample rates, mono and stereo input channel masks, and 16-bit and 8-bit PCM encodings,
 * each held as an array.
 */
package com.cydetec.sdk.audio_engine.config;

import android.media.AudioFormat;

/**
 * @Description: candidate audio recording parameters
 */

public interface AudioConstants {
    int[] sampleRates = {44100, 22050, 11025, 8000, 16000};
    int[] configs = {AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO};
    int[] formats = {AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT};
}
