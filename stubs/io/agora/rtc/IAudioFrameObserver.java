package io.agora.rtc;

/** Stand-in for Agora's IAudioFrameObserver: PCM frames of the local recording and the playback. */
public interface IAudioFrameObserver {
    boolean onRecordFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec);

    boolean onPlaybackFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec);
}
