/*
 * Converts little-endian 16-bit PCM bytes to shorts, e.g. bytes 0x34, 0x12 become 0x1234; an odd
 * trailing byte is dropped.
 */
package com.cydetec.sdk.audio_engine.util;

public class PcmConverter {

    public static short[] toShortArray(byte[] bytes, int bytesSize) {
        //换成合适的size
        int size = bytesSize / 2;
        short[] buffer = new short[size];
        for (int i = 0; i < size; i++) {
            int idx = 2 * i;
            buffer[i] = (short) ((bytes[idx] & 0xff) + ((bytes[idx + 1] & 0xff) << 8));
        }
        return buffer;
    }
}
