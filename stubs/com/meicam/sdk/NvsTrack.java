/*
 * Lays clips end to end: a placed clip starts where the summed trimmed lengths end.
 */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Meishe video SDK: a track of clips laid one after another. */
public class NvsTrack<C extends NvsClip> {
    final List<C> clips = new ArrayList<>();
    float leftGain = 1f;
    float rightGain = 1f;

    public long getDuration() {
        long total = 0;
        for (C clip : clips) {
            total += clip.trimOut - clip.trimIn;
        }
        return total;
    }

    public int getClipCount() {
        return clips.size();
    }

    public C getClipByIndex(int index) {
        return index >= 0 && index < clips.size() ? clips.get(index) : null;
    }

    public boolean removeAllClips() {
        clips.clear();
        return true;
    }

    public void setVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        leftGain = leftVolumeGain;
        rightGain = rightVolumeGain;
    }

    C place(C clip) {
        clip.inPoint = getDuration();
        clips.add(clip);
        return clip;
    }
}
