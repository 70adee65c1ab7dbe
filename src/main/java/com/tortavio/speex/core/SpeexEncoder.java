package com.tortavio.speex.core;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Encodes 8 kHz mono frames handed in by the recorder with Speex and writes them to an Ogg file,
 * on the thread it runs on, until recording stops and every queued frame is written.
 */
public class SpeexEncoder implements Runnable {
    private static final int SAMPLE_RATE = 8000;
    private static final int FRAME_SIZE = 160;

    private final String path;
    private final LinkedBlockingQueue<short[]> frames = new LinkedBlockingQueue<>();
    private volatile boolean recording;
    /** Set once recording is turned off, so a thread that runs before recording starts keeps waiting for frames. */
    private volatile boolean stopped;

    public SpeexEncoder(String path) {
        this.path = path;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        if (!recording) {
            stopped = true;
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void putData(short[] data, int size) {
        if (size > 0) {
            short[] frame = new short[size];
            System.arraycopy(data, 0, frame, 0, size);
            frames.add(frame);
        }
    }

    @Override
    public void run() {
        Speex speex = new Speex();
        speex.init();
        int serial = (int) System.currentTimeMillis();
        int sequence = 0;
        long granule = 0;
        byte[] encoded = new byte[2048];
        try (OutputStream out = new FileOutputStream(path)) {
            byte[] header = header();
            OggPages.write(out, header, header.length, 0x02, 0, serial, sequence++);
            byte[] comment = "tortavio".getBytes("UTF-8");
            OggPages.write(out, comment, comment.length, 0, 0, serial, sequence++);
            while (!stopped || !frames.isEmpty()) {
                short[] frame = frames.poll(100, TimeUnit.MILLISECONDS);
                if (frame == null) {
                    continue;
                }
                int length = speex.encode(frame, encoded);
                granule += frame.length;
                if (length > 0) {
                    OggPages.write(out, encoded, length, 0, granule, serial, sequence++);
                }
            }
            OggPages.write(out, new byte[0], 0, 0x04, granule, serial, sequence);
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            speex.close(new byte[80]);
        }
    }

    /** The 80-byte Speex stream header: narrowband, 8 kHz, mono, one frame per packet. */
    private static byte[] header() throws IOException {
        ByteBuffer b = ByteBuffer.allocate(80).order(ByteOrder.LITTLE_ENDIAN);
        b.put("Speex   ".getBytes("US-ASCII"));
        b.position(28);
        b.putInt(1).putInt(80).putInt(SAMPLE_RATE).putInt(0).putInt(4).putInt(1).putInt(-1)
                .putInt(FRAME_SIZE).putInt(0).putInt(1).putInt(0).putInt(0).putInt(0);
        return b.array();
    }
}
