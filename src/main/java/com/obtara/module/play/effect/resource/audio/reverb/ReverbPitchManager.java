/*
 * Holds the catalogue of audio reverb and pitch presets as a process-wide singleton and keeps the
 * chosen preset's style id in default preferences. getItems fills the shared list on its first
 * call with ten fixed entries. Each entry pairs a color, a label, a reverb or pitch type, a flag,
 * an AudioEffectStyleEnum and a path string, and getItems returns that same list, not a copy.
 * getSelectedItem looks up the stored style id among those entries, and saveSelectedId writes the
 * id it reads. getSelectedItem reads the field directly, so getItems must run before it.
 */
package com.obtara.module.play.effect.resource.audio.reverb;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 混响变调管理类
 */

public class ReverbPitchManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static ReverbPitchManager instance = new ReverbPitchManager();
    /**
     * Filled only by getItems, and exposed by it directly, so callers can change this shared list.
     */
    private final ArrayList<ReverbPitchItem> items = new ArrayList<>();

    private ReverbPitchManager() {

    }

    public static final ReverbPitchManager getInstance() {
        return instance;
    }

    public ReverbPitchItem getSelectedItem() {
        // With nothing stored the default is the RNB id, which picks the RNB entry that getItems
        // adds first.
        int selectedId = PrefsHelper.getDefault().getInt("key_audio_effect_id", AudioEffectStyleEnum.RNB.getId());
        for (ReverbPitchItem reverbPitchItem : items) {
            if (reverbPitchItem.getSongStyleEnum().getId() == selectedId) {
                return reverbPitchItem;
            }
        }
        // Reached when no entry matches, for example for an id outside the ten styles. It returns
        // the first entry, or throws IndexOutOfBoundsException if getItems has not filled the list
        // yet.
        return items.get(0);
    }

    /**
     * getSelectedItem compares the stored value with AudioEffectStyleEnum ids, so pass a style id
     * here whatever the parameter name says.
     */
    public void saveSelectedId(int resId) {
        PrefsHelper.getDefault().put("key_audio_effect_id", resId);
    }

    /**
     * Appends rather than replaces, so filling the same list twice duplicates every entry; it also
     * triggers the first fill through getItems.
     */
    public void fillSelectedList(List<ReverbPitchItem> dst) {
        dst.addAll(getItems());
    }

    public List<ReverbPitchItem> getItems() {
        // The fill runs only while the list is empty, so later calls return the same ten entries.
        if (items.size() <= 0) {
            // Order matters, because getSelectedItem falls back to index 0, which is this RNB
            // entry.
            items.add(new ReverbPitchItem(R.color.audio_effect_rb,
                    R.string.echo_rb,
                    ReverbPitchItem.ReverbPitchType.REVERB,
                    false,
                    AudioEffectStyleEnum.RNB,
                    "/r_b"));
            items.add(new ReverbPitchItem(R.color.audio_effect_surround,
                    R.string.echo_surround,
                    ReverbPitchItem.ReverbPitchType.PITCH,
                    false,
                    AudioEffectStyleEnum.SURROUND,
                    "/tdsurround"));
            items.add(new ReverbPitchItem(R.color.audio_effect_pop,
                    R.string.echo_pop,
                    ReverbPitchItem.ReverbPitchType.REVERB,
                    true,
                    AudioEffectStyleEnum.POPULAR,
                    "/liuxing"));
            items.add(new ReverbPitchItem(R.color.audio_effect_newage,
                    R.string.echo_newage,
                    ReverbPitchItem.ReverbPitchType.REVERB,
                    false,
                    AudioEffectStyleEnum.NEW_CENT,
                    "/kongling"));
            items.add(new ReverbPitchItem(R.color.audio_effect_rock,
                    R.string.echo_rock,
                    ReverbPitchItem.ReverbPitchType.REVERB,
                    false,
                    AudioEffectStyleEnum.ROCK,
                    "/yaogun"));

            items.add(new ReverbPitchItem(R.color.audio_effect_auto_tune,
                    R.string.sound_auto_tune,
                    ReverbPitchItem.ReverbPitchType.REVERB,
                    false,
                    AudioEffectStyleEnum.AUTO_TUNE,
                    "/autotune"));
            items.add(new ReverbPitchItem(R.color.audio_effect_dance,
                    R.string.echo_dance,
                    ReverbPitchItem.ReverbPitchType.REVERB,
                    false,
                    AudioEffectStyleEnum.DANCE,
                    "/xiha"));
            items.add(new ReverbPitchItem(R.color.audio_effect_double_u,
                    R.string.sound_double_u,
                    ReverbPitchItem.ReverbPitchType.REVERB,
                    false,
                    AudioEffectStyleEnum.DOUBLEYOU,
                    "/doubleU"));
            // SURROUND and GRAMOPHONE are the only PITCH entries, and POPULAR is the only entry
            // with the flag set to true.
            items.add(new ReverbPitchItem(R.color.audio_effect_phonograph,
                    R.string.sound_phonograph,
                    ReverbPitchItem.ReverbPitchType.PITCH,
                    false,
                    AudioEffectStyleEnum.GRAMOPHONE,
                    "/liushengji"));
            items.add(new ReverbPitchItem(R.color.audio_effect_original,
                    R.string.sound_original,
                    ReverbPitchItem.ReverbPitchType.REVERB,
                    false,
                    AudioEffectStyleEnum.ORIGINAL,
                    "/yuansheng"));
        }
        return items;
    }
}
