/*
 * Abstract base for playback presenters hosted by a CompletePromptPanelFragment. It keeps the
 * current KtvRecord, a playing flag, a track position and a reverb/pitch item. It implements the
 * simple PlaybackController getters and setters over those fields and leaves the rest of the
 * interface to subclasses. setRecord assigns ktvRecord before calling the onRecordChanged hook, so
 * an overriding hook can already read the new record.
 */
package com.tortavio.record.complete.fragment.playback;

import app.ui.holder.FragmentHolder;
import com.tortavio.record.complete.controller.CompletePlayerDataController;
import com.tortavio.record.complete.effect.model.ReverbPitchItem;
import com.tortavio.record.complete.fragment.CompletePromptPanelFragment;
import com.tortavio.record.complete.model.KtvRecord;

public abstract class BasePlaybackPresenter extends FragmentHolder<CompletePromptPanelFragment> implements PlaybackController {

    protected KtvRecord ktvRecord;

    protected final String firstUseVipEffectKey = "first_use_vipeffect";
    /**
     * Never set in this class; isPlaying reports whatever value a subclass assigns.
     */
    protected boolean playing;
    protected float trackPosition;
    protected ReverbPitchItem reverbPitchItem;
    private final String harmonicOnlyChorusKey = "complete_harmonic_only_chorus";

    public BasePlaybackPresenter(CompletePromptPanelFragment host) {
        super(host);
        // the instance is not kept; only its construction matters
        new CompletePlayerDataController();
    }

    public void onRecordChanged(){}

    @Override
    public void setRecord(KtvRecord record) {
        this.ktvRecord = record;
        onRecordChanged();
    }

    @Override
    public float getTrackPosition() {
        return trackPosition;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void moveAudioTrack(float dx) {
        // dx is stored as the absolute position, not added as an offset, so getTrackPosition
        // returns the last value passed here.
        trackPosition = dx;
    }


}
