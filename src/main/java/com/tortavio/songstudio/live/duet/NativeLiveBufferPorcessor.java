/*
 * Wraps a native audio buffer consumer: start launches it with sample rate, channel count and
 * frames per pass, pushByteBufferToQueue hands it buffers along with the stored handle, and
 * stopProcessor ends it. Each public method first offers the call to the patch proxy and runs its
 * own body only when no patch handles it. The static block loads the native library when the class
 * is first initialized.
 */
package com.tortavio.songstudio.live.duet;

import com.tortavio.songstudio.SongstudioInitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class NativeLiveBufferPorcessor {

	public static ChangeQuickRedirect changeQuickRedirect;

	private int handle;

	public NativeLiveBufferPorcessor(){
	}

	public void initProcessor(int sampleRate) {

	}

	public void start(int sampleRate, int channel, int onceProcessFrame) {
		if (!PatchProxy.proxy(new Object[]{new Integer(sampleRate), new Integer(channel), new Integer(onceProcessFrame)}, this, changeQuickRedirect, false, 4380, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			startConsumer(sampleRate, channel, onceProcessFrame);
		}
	}

	public void stopProcessor() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4382, new Class[0], Void.TYPE).isSupported) {
			stop();
		}
	}

	public void pushByteBufferToQueue(ByteBuffer buffer, int size) {
		if (!PatchProxy.proxy(new Object[]{buffer, new Integer(size)}, this, changeQuickRedirect, false, 4381, new Class[]{ByteBuffer.class, Integer.TYPE}, Void.TYPE).isSupported) {
			pushByteBufferToQueue(handle, buffer, size);
		}
	}

	/**
	 * Forwards to the native engine under a string key naming this method and returns its int
	 * result, which the public wrapper discards.
	 */
	private int pushByteBufferToQueue(int handle, ByteBuffer buffer, int size) { return com.tortavio.songstudio.NativeEngine.i(this, "NativeLiveBufferPorcessor.pushByteBufferToQueue", handle, buffer, size); }
	private int startConsumer(int inputSampleRate, int channel, int onceProcessFrame) { return com.tortavio.songstudio.NativeEngine.i(this, "NativeLiveBufferPorcessor.startConsumer", inputSampleRate, channel, onceProcessFrame); }
	private void stop() { com.tortavio.songstudio.NativeEngine.v(this, "NativeLiveBufferPorcessor.stop"); }


	static {
		SongstudioInitor.loadSongstudioLibrary();
	}
}
