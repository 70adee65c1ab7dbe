/*
 * Sends initialization, audio pushes and teardown to NativeEngine by name, passing this instance
 * and the arguments unchanged. Audio arrives either as a ByteBuffer or as a short array, each with
 * a size.
 */
package com.tortavio.songstudio.recording.guide;

import com.tortavio.songstudio.SongstudioInitor;

import java.nio.ByteBuffer;

public class SmartGuideProcessorService {
    public void init(int sampleRate, int channels) { com.tortavio.songstudio.NativeEngine.v(this, "SmartGuideProcessorService.init", sampleRate, channels); }

    public void pushAudioByteBuffer(ByteBuffer data, int size) { com.tortavio.songstudio.NativeEngine.v(this, "SmartGuideProcessorService.pushAudioByteBuffer", data, size); }

    public void pushAudioBuffer(short[] data, int size) { com.tortavio.songstudio.NativeEngine.v(this, "SmartGuideProcessorService.pushAudioBuffer", data, size); }

    public void destroy() { com.tortavio.songstudio.NativeEngine.v(this, "SmartGuideProcessorService.destroy"); }

	static {
		// Runs once when the class is first initialized, so the library loader has run before any
		// method here executes.
		SongstudioInitor.loadSongstudioLibrary();
	}

}
