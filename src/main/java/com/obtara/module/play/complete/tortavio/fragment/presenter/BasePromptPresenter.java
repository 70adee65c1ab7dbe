/*
 * Abstract base for prompt-panel presenters: it binds to a CompletePromptPanelFragment through
 * FragmentRef and keeps the playback state its subclasses share, which is the playing flag, the
 * reverb-pitch item, the track volume and the record. setRecord stores the record first and then
 * fires the onRecordSet hook, so an overriding subclass finds the new record already in place.
 */
package com.obtara.module.play.complete.tortavio.fragment.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.play.complete.tortavio.controller.CompletePlayerDataController;
import com.obtara.module.play.complete.tortavio.fragment.CompletePromptPanelFragment;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;
import com.obtara.module.play.weakref.FragmentRef;

public abstract class BasePromptPresenter
        extends FragmentRef<CompletePromptPanelFragment>
        implements PlaySingPlayerControl {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returned by isPlaying; this class never writes it, so it reads false until a subclass sets
     * it.
     */
    protected boolean playing;
    protected ReverbPitchItem reverbPitchItem;
    protected float trackVolume;
    protected Record record;
    private final String harmonicOnlyKey = "complete_harmonic_only_chorus";

    protected final String vipEffectKey = "first_use_vipeffect";
    public BasePromptPresenter(CompletePromptPanelFragment completePromptPanelFragment) {
        super(completePromptPanelFragment);
        new CompletePlayerDataController();
    }

    @Override
    public void setRecord(Record record) {
        // If a PatchProxy patch reports the call as supported, the patch replaces this body, and
        // neither the field nor the hook is touched.
        if (!PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 19231, new Class[]{Record.class}, Void.TYPE).isSupported) {
            this.record = record;
            onRecordSet();
        }
    }

    /**
     * record 设置后的回调，子类按需覆盖
     */
    public void onRecordSet() {

    }

    @Override
    public float getTrackVolume() {
        return trackVolume;
    }

    @Override
    public boolean isPlaying() {

        return playing;
    }

    @Override
    public void moveAudioTrack(float volume) {
        trackVolume = volume;
    }
}
