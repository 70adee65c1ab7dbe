/*
 * Process-wide catalog of audio effect presets for recording, built on first request and kept for
 * the life of the process. Each entry ties a color, label and icon resource to a reverb or pitch
 * type, an effect style and a path suffix. The chosen effect is saved in app preferences as the
 * style's id. It is found again by matching that id against the cached entries.
 */
package com.tortavio.record.manager.effect.audio;

import com.tortavio.record.complete.effect.model.ReverbPitchItem;
import com.tortavio.record.complete.effect.model.ReverbPitchItem.ReverbPitchType;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.module.ktv.R;

import java.util.ArrayList;
import java.util.List;

public class AudioEffectList {

    private final ArrayList<ReverbPitchItem> items = new ArrayList<ReverbPitchItem>();

    /**
     * Created eagerly at class load; the private constructor keeps this the only instance.
     */
    private static AudioEffectList instance = new AudioEffectList();


    private AudioEffectList() {
    }

    public final static AudioEffectList getInstance() {
        return instance;
    }


    /**
     * The parameter shadows the field, so this appends the catalog's entries to the caller's list
     * and leaves the catalog itself unchanged.
     */
    public void addAllItems(List<ReverbPitchItem> items) {
        items.addAll(getItems());
    }

    public List<ReverbPitchItem> getItems() {
        // Fills the ten presets only while the list is empty, so every call after the first
        // returns the same mutable list without rebuilding it.
        if (items.size() <= 0) {

            items.add(new ReverbPitchItem(R.color.audio_effect_rb, R.string.echo_rb, R.drawable.audio_effect_rb, ReverbPitchType.REVERB, false, AudioEffectStyleEnum.RNB, "/r_b"));
            items.add(new ReverbPitchItem(R.color.audio_effect_surround, R.string.echo_surround, R.drawable.audio_effect_surround, ReverbPitchType.PITCH, false, AudioEffectStyleEnum.SURROUND, "/tdsurround"));

            items.add(new ReverbPitchItem(R.color.audio_effect_pop, R.string.echo_pop, R.drawable.audio_effect_pop, ReverbPitchType.REVERB, true, AudioEffectStyleEnum.POPULAR, "/liuxing"));
            items.add(new ReverbPitchItem(R.color.audio_effect_newage, R.string.echo_newage, R.drawable.audio_effect_newage, ReverbPitchType.REVERB, false, AudioEffectStyleEnum.NEW_CENT, "/kongling"));
            items.add(new ReverbPitchItem(R.color.audio_effect_rock, R.string.echo_rock, R.drawable.audio_effect_rock, ReverbPitchType.REVERB, false, AudioEffectStyleEnum.ROCK, "/yaogun"));
            items.add(new ReverbPitchItem(R.color.audio_effect_auto_tune, R.string.sound_auto_tune, R.drawable.audio_effect_auto_tune, ReverbPitchType.REVERB, false, AudioEffectStyleEnum.AUTO_TUNE, "/autotune"));

            items.add(new ReverbPitchItem(R.color.audio_effect_dance, R.string.echo_dance, R.drawable.audio_effect_dance, ReverbPitchType.REVERB, false, AudioEffectStyleEnum.DANCE, "/xiha"));
            items.add(new ReverbPitchItem(R.color.audio_effect_double_u, R.string.sound_double_u, R.drawable.audio_effect_double_u, ReverbPitchType.REVERB, false, AudioEffectStyleEnum.DOUBLEYOU, "/doubleU"));
            items.add(new ReverbPitchItem(R.color.audio_effect_phonograph, R.string.sound_phonograph, R.drawable.audio_effect_phonograph, ReverbPitchType.PITCH, false, AudioEffectStyleEnum.GRAMOPHONE, "/liushengji"));

            items.add(new ReverbPitchItem(R.color.audio_effect_original, R.string.sound_original, R.drawable.audio_effect_original, ReverbPitchType.REVERB, false, AudioEffectStyleEnum.ORIGINAL, "/yuansheng"));
        }
        return items;
    }

    public void saveEffectId(int key) {
        // The stored value is compared against AudioEffectStyleEnum ids in getSavedItem, so it
        // should be one of those ids.
        AppPrefs.getPrefs().putInt("key_audio_effect_id", key);
    }

    public ReverbPitchItem getSavedItem() {

        // With nothing saved, the default is the R&B style id, which matches the first entry.
        int id = AppPrefs.getPrefs().getInt("key_audio_effect_id", AudioEffectStyleEnum.RNB.getId());
        // Reads the cached list directly, so getItems must have run first. An id that matches no
        // entry falls back to the first entry.
        for (ReverbPitchItem item : items) {
            if (item.getSongStyleEnum().getId() == id) {
                return item;
            }
        }
        return items.get(0);
    }

}
