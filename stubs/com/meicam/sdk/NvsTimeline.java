/*
 * Holds tracks and effect renderers; its length is that of its longest track.
 */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Meishe video SDK: the edit (tracks and effects) that is played or compiled. */
public class NvsTimeline {
    final NvsVideoResolution videoRes;
    final NvsRational fps;
    final NvsAudioResolution audioRes;
    final List<NvsVideoTrack> videoTracks = new ArrayList<>();
    final List<NvsAudioTrack> audioTracks = new ArrayList<>();
    final List<NvsCustomVideoFx.Renderer> timelineFx = new ArrayList<>();

    NvsTimeline(NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes) {
        this.videoRes = videoRes;
        this.fps = fps;
        this.audioRes = audioRes;
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack();
        videoTracks.add(track);
        return track;
    }

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack track = new NvsAudioTrack();
        audioTracks.add(track);
        return track;
    }

    public int videoTrackCount() {
        return videoTracks.size();
    }

    public int audioTrackCount() {
        return audioTracks.size();
    }

    public NvsVideoTrack getVideoTrackByIndex(int index) {
        return index < videoTracks.size() ? videoTracks.get(index) : null;
    }

    public NvsAudioTrack getAudioTrackByIndex(int index) {
        return index < audioTracks.size() ? audioTracks.get(index) : null;
    }

    /** The longest track's length, in µs. */
    public long getDuration() {
        long duration = 0;
        for (NvsTrack<?> track : videoTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        for (NvsTrack<?> track : audioTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        return duration;
    }

    public NvsVideoResolution getVideoRes() {
        return videoRes;
    }

    public NvsAudioResolution getAudioRes() {
        return audioRes;
    }

    public NvsRational getVideoFps() {
        return fps;
    }

    /**
     * inPoint and duration are ignored, and nothing here calls the stored renderer, whereas the
     * SDK renders it over that span.
     */
    public Object addCustomTimelineVideoFx(long inPoint, long duration, NvsCustomVideoFx.Renderer renderer) {
        timelineFx.add(renderer);
        return renderer;
    }
}
