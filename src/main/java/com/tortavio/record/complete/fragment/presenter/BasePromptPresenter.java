/*
 * Base presenter for the complete prompt panel fragment: it keeps the current KtvRecord, the
 * chosen reverb/pitch item, a playing flag and a track volume as protected state for subclasses,
 * and implements the contract's simple accessors over that state. setRecord is the entry point for
 * a new record; it assigns the field first and then calls onRecordChanged so a subclass reacts to
 * the new value.
 */
package com.tortavio.record.complete.fragment.presenter;

import ui.lifecycle.FragmentHolder;
import com.tortavio.record.complete.controller.CompletePlayerDataController;
import com.tortavio.record.complete.effect.model.ReverbPitchItem;
import com.tortavio.record.complete.fragment.CompletePromptPanelFragment;
import com.tortavio.record.complete.model.KtvRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BasePromptPresenter extends FragmentHolder<CompletePromptPanelFragment> implements PromptPresenterContract {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected KtvRecord record;
    protected ReverbPitchItem reverbPitchItem;
    private final String harmonicOnlyChorusKey = "complete_harmonic_only_chorus";
    protected final String firstUseVipEffectKey = "first_use_vipeffect";
    protected boolean playing = false;
    protected float trackVolume;

    public BasePromptPresenter(CompletePromptPanelFragment completePromptPanelFragment) {
        super(completePromptPanelFragment);
        new CompletePlayerDataController();
    }

    @Override
    public float getTrackVolume() {
        return this.trackVolume;
    }

    /**
     * Empty hook; an override runs after record already holds the new value.
     */
    public void onRecordChanged() {
    }

    @Override
    public void setRecord(KtvRecord ktvRecord) {
        // When the patch proxy reports the call as handled, the method returns without touching
        // record or firing the hook.
        if (PatchProxy.proxy(new Object[]{ktvRecord}, this, changeQuickRedirect, false, 2339, new Class[]{KtvRecord.class}, Void.TYPE).isSupported) {
            return;
        }
        this.record = ktvRecord;
        onRecordChanged();
    }

    @Override
    public boolean isPlaying() {
        return this.playing;
    }

    /**
     * Stores the value unchecked, and getTrackVolume returns exactly it: moveAudioTrack(0.5f) then
     * getTrackVolume() gives 0.5f.
     */
    @Override
    public void moveAudioTrack(float f) {
        this.trackVolume = f;
    }
}
