package com.tortavio.songstudio.recording.guide;

import com.tortavio.songstudio.SongstudioInitor;

import java.nio.ByteBuffer;

public class SmartGuideProcessorService {
    public native void init(int sampleRate, int channels);

    public native void pushAudioByteBuffer(ByteBuffer data, int size);

    public native void pushAudioBuffer(short[] data, int size);

    public native void destroy();

	static {
		// The native methods resolve only after this library loads during class initialization.
		SongstudioInitor.loadSongstudioLibrary();
	}

}
