/*
 * Abstract base for the prompt panel presenters: it holds the CompletePromptPanelFragment through
 * FragmentRef and implements the state-keeping part of PromptPlayerContract. Volume, the playing
 * flag, the current record and the reverb/pitch item live in protected fields that subclasses read
 * and update. setRecord stores the record first and then calls the onRecordChanged hook.
 */
package com.obtara.module.play.complete.tortavio.fragment.publish;

import com.obtara.module.play.ref.FragmentRef;
import com.obtara.module.play.complete.tortavio.controller.CompletePlayerDataController;
import com.obtara.module.play.complete.tortavio.fragment.CompletePromptPanelFragment;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;

public abstract class BasePromptPresenter extends FragmentRef<CompletePromptPanelFragment>
        implements PromptPlayerContract {

    protected float volume;
    /**
     * Not assigned in this class; isPlaying reports whatever subclasses store here.
     */
    protected boolean playing;
    protected Record record;
    protected ReverbPitchItem reverbPitchItem;
    private final String harmonicOnlyChorusKey = "complete_harmonic_only_chorus";
    protected final String firstVipEffectKey = "first_use_vipeffect";

    public BasePromptPresenter(CompletePromptPanelFragment fragment) {
        super(fragment);
        new CompletePlayerDataController();
    }

    @Override
    public void setRecord(Record record) {
        this.record = record;
        // Runs after the assignment, so an override already sees the new record in the field.
        onRecordChanged();
    }

    public void onRecordChanged() {

    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void moveAudioTrack(float volume) {
        // Only stores the value; getVolume returns it, and it is 0 until the first call.
        this.volume = volume;
    }
}
