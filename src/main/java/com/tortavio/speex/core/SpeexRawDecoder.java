/*
 * Decodes a raw Speex file and plays it through an 8000 Hz mono 16-bit AudioTrack in stream mode.
 * decode reads an 80-byte header, takes the frame size from the codec's reserved1 field, then
 * loops: read one frame, decode it to at most 160 PCM samples, and write them to the track.
 * setPaused and isPaused are synchronized, so the player thread can change the pause flag while
 * the decode thread polls it. The loop ends at end of file, on a non-positive decode result, or on
 * a thread interrupt. Every exit stops and releases the track and closes the codec, and only a
 * non-interrupted end calls the player's completion listener.
 */
package com.tortavio.speex.core;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.RecoverySystem;

import com.tortavio.songstudio.util.LogFileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.EOFException;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class SpeexRawDecoder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected boolean enhanced = false;
    SpeexPlayer speexPlayer;
    private boolean paused = false;
    private AudioTrack track;
    protected Speex speexDecoder;
    protected String srcFile;
    private File srcPath;
    long startTimeMills;
    private List<RecoverySystem.ProgressListener> listenerList = new ArrayList();

    public SpeexRawDecoder(File file) throws Exception {
        this.srcPath = file;
    }

    private void initializeAndroidAudio(int i) throws Exception {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 6239, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // getMinBufferSize returns a negative error code for unsupported parameters, and that case
        // is turned into an exception.
        int minBufferSize = AudioTrack.getMinBufferSize(i, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize >= 0) {
            this.track = new AudioTrack(AudioManager.STREAM_MUSIC, i, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
            return;
        }
        throw new Exception("Failed to get minimum buffer size: " + Integer.toString(minBufferSize));
    }

    public static int readInt(byte[] bytes, int i) {
        // This reads a little-endian 32-bit int. For bytes 01 02 03 04 the result is 0x04030201.
        // The top byte isn't masked, so its sign becomes the sign of the result.
        return (bytes[i + 3] << 24) | (bytes[i] & 255) | ((bytes[i + 1] & 255) << 8) | ((bytes[i + 2] & 255) << 16);
    }

    public static long readLong(byte[] bytes, int i) {
        // This reads a little-endian 64-bit value, with each byte masked into its place before the
        // bytes are ORed together.
        return (((long) bytes[i]) & 255) | ((((long) bytes[i + 7]) << 56) & -1) | ((((long) bytes[i + 1]) << 8) & 65280) | ((((long) bytes[i + 2]) << 16) & 16711680) | ((((long) bytes[i + 3]) << 24) & 4278190080L) | ((((long) bytes[i + 4]) << 32) & 1095216660480L) | ((((long) bytes[i + 5]) << 40) & 280375465082880L) | ((((long) bytes[i + 6]) << 48) & 71776119061217280L);
    }

    public static int readShort(byte[] bytes, int i) {
        // This reads a little-endian 16-bit value, keeping the sign of the high byte. For example,
        // 34 12 gives 4660, and 00 80 gives -32768.
        return (bytes[i + 1] << 8) | (bytes[i] & 255);
    }

    public void addOnMetadataListener(RecoverySystem.ProgressListener progressListener) {
        if (PatchProxy.proxy(new Object[]{progressListener}, this, changeQuickRedirect, false, 6240, new Class[]{RecoverySystem.ProgressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        this.listenerList.add(progressListener);
    }

    public void decode(final SpeexPlayer player) throws Exception {
        if (PatchProxy.proxy(new Object[]{player}, this, changeQuickRedirect, false, 6241, new Class[]{SpeexPlayer.class}, Void.TYPE).isSupported) {
            return;
        }
        // Elapsed time is measured from here, so getCurrentTimeMills also counts the time spent
        // paused.
        this.startTimeMills = System.currentTimeMillis();
        byte[] header = new byte[80];
        this.speexDecoder = new Speex();
        this.speexDecoder.init();
        RandomAccessFile randomAccessFile = new RandomAccessFile(this.srcPath, "r");
        // readFully throws EOFException if the file is shorter than 80 bytes. That happens outside
        // the try, so the track isn't created yet and the file isn't closed.
        randomAccessFile.readFully(header, 0, 80);
        // reserved1 of the header gives the frame size; missing or too large values fall back to 20 bytes
        int frameSize = this.speexDecoder.getHeaderReserved1(header);
        // Worked cases: reserved1 = 38 is logged and 38-byte frames are used; 5000 is logged and
        // replaced by 20; 0 or a negative value silently becomes 20.
        if (frameSize > 0) {
            initializeAndroidAudio(8000);
            if (frameSize != 20) {
                LogFileUtils.logRecord("SpeexRawDecoder decode()" + "  reserved1=" + frameSize);
            }
            if (frameSize >= 4096) {
                frameSize = 20;
            }
        } else {
            initializeAndroidAudio(8000);
            frameSize = 20;
        }
        byte[] frame = new byte[frameSize];
        // 160 samples at 8000 Hz is 20 ms of audio per frame.
        short[] pcm = new short[160];
        boolean interrupted = false;
        try {
            // read can return fewer bytes than the frame holds. The whole buffer is still passed
            // to decode with frameSize.
            while (randomAccessFile.read(frame) != -1) {
                // Thread.interrupted clears the flag as it checks it. interrupted records that
                // this path was taken, so completion isn't reported.
                if (Thread.interrupted()) {
                    randomAccessFile.close();
                    this.track.stop();
                    interrupted = true;
                    break;
                }
                // The track is stopped while paused. Nothing here clears paused, so the loop
                // resumes only if a caller sets it false.
                while (isPaused()) {
                    this.track.stop();
                    Thread.sleep(100);
                }
                int decode = this.speexDecoder.decode(frame, pcm, frameSize);
                // A zero or negative sample count ends playback like end of file, and the
                // completion listener is still called.
                if (decode <= 0) {
                    break;
                }
                this.track.write(pcm, 0, decode);
                // Volume is set and play is called after every write, so the track restarts after
                // a pause loop has stopped it.
                this.track.setStereoVolume(0.7f, 0.7f);
                this.track.play();
            }
        } catch (EOFException e) {
            this.track.stop();
            this.track.release();
            // An 80-byte buffer is passed to close, the same size as the header.
            this.speexDecoder.close(new byte[80]);
            player.getCompletionListener().onCompletion();
            randomAccessFile.close();
            return;
        } catch (Throwable th) {
            this.track.stop();
            this.track.release();
            this.speexDecoder.close(new byte[80]);
            randomAccessFile.close();
            // The throwable is rethrown after cleanup. An InterruptedException from the pause
            // sleep leaves by this path, so no completion callback is made.
            throw th;
        }
        this.track.stop();
        this.track.release();
        this.speexDecoder.close(new byte[80]);
        // An interrupted run leaves here, before the file close at the end. The file was already
        // closed inside the loop.
        if (interrupted) {
            return;
        }
        player.getCompletionListener().onCompletion();
        randomAccessFile.close();
    }

    public long getCurrentTimeMills() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6242, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        return System.currentTimeMillis() - this.startTimeMills;
    }

    public synchronized boolean isPaused() {
        return this.paused;
    }

    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
    }
}
