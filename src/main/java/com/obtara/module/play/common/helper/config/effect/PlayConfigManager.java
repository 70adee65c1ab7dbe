/*
 * Keeps the catalogue of reverb and pitch audio effects in one shared instance and remembers which
 * effect the user chose. getReverbPitchItems builds ten ReverbPitchItem entries on its first call
 * and returns the same cached list afterwards, and fillReverbPitchItems copies those entries into
 * a caller's list. The choice is stored in AppPrefs by AudioEffectStyleEnum id, and
 * getSelectedItem resolves it back to an entry.
 */
package com.obtara.module.play.common.helper.config.effect;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;

import java.util.ArrayList;
import java.util.List;

public class PlayConfigManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking or null check.
     */
    private static PlayConfigManager instance = new PlayConfigManager();

    /**
     * Shared cache filled once by getReverbPitchItems, which returns this list itself, so a caller
     * that modifies the result changes it for everyone.
     */
    private final ArrayList<ReverbPitchItem> reverbPitchItems = new ArrayList<>();

    private PlayConfigManager() {
    }

    public final static PlayConfigManager getInstance() {
        return instance;
    }


    public void fillReverbPitchItems(List<ReverbPitchItem> list) {
        // Appends rather than replaces, so the caller's existing entries stay and a second call
        // adds the ten entries again.
        list.addAll(getReverbPitchItems());
    }

    public List<ReverbPitchItem> getReverbPitchItems() {
        // Fills only while the list is empty, so the entries are created once and their order,
        // with R&B first, is fixed; getSelectedItem falls back to that first entry.
        if (reverbPitchItems.size() <= 0) {
            reverbPitchItems.add(new ReverbPitchItem(R.color.audio_effect_rb,
                    R.string.echo_rb,
                    R.drawable.audio_effect_rb,
                    ReverbPitchItem.ReverbPitchType.REVERB,
                    false,
                    AudioEffectStyleEnum.RNB, "/r_b"));
            reverbPitchItems.add(new ReverbPitchItem(R.color.audio_effect_surround, R.string.echo_surround, R.drawable.audio_effect_surround, ReverbPitchItem.ReverbPitchType.PITCH, false, AudioEffectStyleEnum.SURROUND, "/tdsurround"));
            // Pop is the only entry that passes true as the fifth argument; surround and
            // phonograph are the only PITCH entries.
            reverbPitchItems.add(new ReverbPitchItem(R.color.audio_effect_pop, R.string.echo_pop, R.drawable.audio_effect_pop, ReverbPitchItem.ReverbPitchType.REVERB, true, AudioEffectStyleEnum.POPULAR, "/liuxing"));
            reverbPitchItems.add(new ReverbPitchItem(R.color.audio_effect_newage, R.string.echo_newage, R.drawable.audio_effect_newage, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.NEW_CENT, "/kongling"));
            reverbPitchItems.add(new ReverbPitchItem(R.color.audio_effect_rock, R.string.echo_rock, R.drawable.audio_effect_rock, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.ROCK, "/yaogun"));

            reverbPitchItems.add(new ReverbPitchItem(R.color.audio_effect_auto_tune, R.string.sound_auto_tune, R.drawable.audio_effect_auto_tune, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.AUTO_TUNE, "/autotune"));
            reverbPitchItems.add(new ReverbPitchItem(R.color.audio_effect_dance, R.string.echo_dance, R.drawable.audio_effect_dance, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.DANCE, "/xiha"));
            reverbPitchItems.add(new ReverbPitchItem(R.color.audio_effect_double_u, R.string.sound_double_u, R.drawable.audio_effect_double_u, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.DOUBLEYOU, "/doubleU"));
            reverbPitchItems.add(new ReverbPitchItem(R.color.audio_effect_phonograph, R.string.sound_phonograph, R.drawable.audio_effect_phonograph, ReverbPitchItem.ReverbPitchType.PITCH, false, AudioEffectStyleEnum.GRAMOPHONE, "/liushengji"));
            reverbPitchItems.add(new ReverbPitchItem(R.color.audio_effect_original, R.string.sound_original, R.drawable.audio_effect_original, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.ORIGINAL, "/yuansheng"));
        }

        return reverbPitchItems;

    }

    public void saveSelectedEffectId(int effectId) {
        AppPrefs.getPrefs().putInt("key_audio_effect_id", effectId);
    }

    /**
     * Matches by AudioEffectStyleEnum id against the cached list only, which stays empty until
     * getReverbPitchItems has run. With nothing saved, the default RNB id selects the first entry,
     * and a saved id that matches no entry also returns the first entry.
     */
    public ReverbPitchItem getSelectedItem() {
        int effectId = AppPrefs.getPrefs().getInt("key_audio_effect_id", AudioEffectStyleEnum.RNB.getId());
        for (ReverbPitchItem item : reverbPitchItems) {
            if (item.getSongStyleEnum().getId() == effectId) {
                return item;
            }
        }
        return reverbPitchItems.get(0);
    }
}
