package com.cydetec.sdk.audio_engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.cydetec.sdk.audio_engine.audio.PcmRecorder;
import com.cydetec.sdk.audio_engine.encoder.Encoder;
import com.cydetec.sdk.audio_engine.encoder.EncoderFactory;
import com.cydetec.sdk.audio_engine.util.RingBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A stereo recording through the engine's own pipeline (AudioRecord -> PcmRecorder -> AudioProvider
 * -> encoders): the encoders get the PCM with the format as Encoder.init names it, the callback
 * gets start/recording/stop with its arguments in their places, and the MP3 encoder (whose native
 * LAME is a stand-in) takes the stereo chunks without failing.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    /** Collects the PCM it is given. */
    static class PcmCapture implements Encoder {
        final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        int[] initArgs;

        @Override
        public boolean init(int samplerate, int bits, int channels, int bitrate) {
            initArgs = new int[]{samplerate, bits, channels, bitrate};
            return true;
        }

        @Override
        public synchronized boolean encode(byte[] data, int bytes) {
            pcm.write(data, 0, bytes);
            return true;
        }

        @Override
        public boolean release() {
            return true;
        }

        @Override
        public void setOutputPath(String path) {
        }
    }

    @Test
    public void recordsStereoPcmThroughItsPipeline() throws Exception {
        // the microphone: a loud square wave, in real time (32 ms per 2048-byte stereo block)
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / (16000 * 2 * 2));
                } catch (InterruptedException ignored) {
                }
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    short v = (short) (((i / 64) % 2 == 0) ? 12000 : -12000);
                    data[i] = (byte) v;
                    data[i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
        final List<String> events = new CopyOnWriteArrayList<>();
        final List<double[]> recording = new CopyOnWriteArrayList<>();
        final CountDownLatch stopped = new CountDownLatch(1);
        PcmCapture capture = new PcmCapture();
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice");

        AudioRecorder recorder = new AudioRecorder.Builder()
                .setTargetFilePath(target.getPath())
                .setChannelCount(2)
                .addEncoder(capture)
                .addEncoder(EncoderFactory.createMp3Encoder())
                .setCallback(new RecorderCallback() {
                    @Override
                    public void onStart(int sampleRate, int channelCount, int bitDepth) {
                        events.add("start " + sampleRate + "/" + channelCount + "/" + bitDepth);
                    }

                    @Override
                    public void onRecording(double volume, double duration) {
                        recording.add(new double[]{volume, duration});
                    }

                    @Override
                    public void onStop() {
                        events.add("stop");
                        stopped.countDown();
                    }

                    @Override
                    public void onMaxDurationReached() {
                        events.add("max");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        events.add("error " + msg);
                    }
                })
                .build();

        assertTrue(recorder.start());
        // until the encoders have more than 0.25 s of PCM and the engine has reported it
        long deadline = System.currentTimeMillis() + 15_000;
        while ((capture.pcm.size() < 16000 * 4 / 4 || recording.size() < 2
                || recording.get(recording.size() - 1)[1] <= 250) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        recorder.stop();
        assertTrue("engine stopped", stopped.await(15, TimeUnit.SECONDS));

        assertEquals("start 16000/2/1", events.get(0));
        assertEquals("stop", events.get(events.size() - 1));
        // Encoder.init(samplerate, bits, channels, bitrate): 16-bit code 1, two channels
        assertEquals(16000, capture.initArgs[0]);
        assertEquals(1, capture.initArgs[1]);
        assertEquals(2, capture.initArgs[2]);
        // more than 0.25 s of 16 kHz 16-bit stereo PCM, all of it the microphone's
        byte[] pcm = capture.pcm.toByteArray();
        assertTrue("pcm bytes " + pcm.length, pcm.length >= 16000 * 4 / 4);
        assertEquals(12000, (short) ((pcm[0] & 0xff) | (pcm[1] << 8)));
        // onRecording(volume, duration): the duration grows in milliseconds, the volume is loud
        double[] last = recording.get(recording.size() - 1);
        assertTrue("duration " + last[1], last[1] > 250 && last[1] < 5000);
        assertTrue("volume " + last[0], last[0] > 50);
        assertTrue(recording.get(0)[1] < last[1]);
        // the MP3 stand-in encodes nothing, so its file stays empty
        File mp3 = new File(target.getPath() + ".mp3");
        assertEquals(0, mp3.exists() ? mp3.length() : 0);
    }

    @Test(timeout = 15_000)
    public void closeRightAfterStartEndsTheReadingThread() throws Exception {
        AtomicInteger reads = countingMicrophone(2);
        PcmRecorder recorder = new PcmRecorder(16000, 1, 1);
        assertTrue(recorder.start());
        // closed at once, before the reading thread has got going: close waits for it to end
        recorder.close();
        int readsAtClose = reads.get();
        Thread.sleep(300);
        assertEquals("reads after close", readsAtClose, reads.get());
    }

    @Test(timeout = 15_000)
    public void startRightAfterStopWithoutWaitingRecordsANewSession() throws Exception {
        AtomicInteger reads = countingMicrophone(20);
        PcmRecorder recorder = new PcmRecorder(16000, 1, 1);
        assertTrue(recorder.start());
        Thread.sleep(100);
        // the last session's thread is still in a read when the next session starts
        recorder.stop(false);
        assertTrue(recorder.start());
        Thread.sleep(200);
        int readsBefore = reads.get();
        Thread.sleep(200);
        assertTrue("the new session reads", reads.get() > readsBefore);
        recorder.close();
        int readsAtClose = reads.get();
        Thread.sleep(300);
        assertEquals("reads after close", readsAtClose, reads.get());
    }

    @Test
    public void mp3EncoderInitFailsWhenItsFileCannotBeOpened() {
        Encoder mp3 = EncoderFactory.createMp3Encoder();
        mp3.setOutputPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "no-such-dir/voice").getPath());
        assertFalse(mp3.init(16000, 1, 1, 32));
    }

    /** A microphone that takes the given time for each read and counts the recorder's reads. */
    private static AtomicInteger countingMicrophone(final long millisPerRead) {
        final AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                reads.incrementAndGet();
                try {
                    Thread.sleep(millisPerRead);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        return reads;
    }

    @Test
    public void ringBufferKeepsBlocksOrderedWhenTheReaderLagsAcrossTheWrap() {
        // the recorder's buffer with the reader one block behind after the write position wrapped
        RingBuffer ring = new RingBuffer(8);
        byte[] out = new byte[8];
        ring.write(new byte[]{1, 2, 3, 4, 5, 6}, 6);
        assertEquals(6, ring.read(out, 6));
        ring.write(new byte[]{7, 8, 9, 10}, 4);
        ring.write(new byte[]{11, 12}, 2);
        assertEquals(6, ring.read(out, 8));
        assertArrayEquals(new byte[]{7, 8, 9, 10, 11, 12}, Arrays.copyOf(out, 6));
    }
}
