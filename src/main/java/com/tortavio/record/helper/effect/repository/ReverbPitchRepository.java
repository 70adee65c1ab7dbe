/*
 * Holds the fixed catalogue of reverb and pitch voice-effect entries in one process-wide instance,
 * and remembers which entry the user picked. getItems fills the shared list on its first call and
 * then returns that same list, so every caller shares one set of objects. saveSelectedId stores
 * the picked entry's style id in app preferences. getSelectedItem maps that id back to an entry of
 * the list and falls back to the first entry.
 */
package com.tortavio.record.helper.effect.repository;

import com.tortavio.record.complete.effect.model.ReverbPitchItem;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.obtara.common.sdk.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class ReverbPitchRepository {

    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static ReverbPitchRepository INSTANCE = new ReverbPitchRepository();
    private final ArrayList<ReverbPitchItem> items = new ArrayList<>();


    private ReverbPitchRepository() {

    }

    public final static ReverbPitchRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The parameter shadows the field: entries of the shared list are appended to the caller's
     * list, and the catalogue is filled first if needed.
     */
    public void addItemsTo(List<ReverbPitchItem> items) {
        items.addAll(getItems());
    }

    public List<ReverbPitchItem> getItems() {
        // Entries are added only while the list is empty, so repeated calls do not duplicate the
        // ten entries.
        if (items.size() > 0) return items;
        // Order matters because this R&B entry comes first, so it matches the preference default
        // and is the fallback of getSelectedItem. Only the surround and gramophone entries use the
        // PITCH type, and the rest are REVERB.
        items.add(new ReverbPitchItem(com.obtara.module.ktv.R.color.audio_effect_rb, com.obtara.module.ktv.R.string.echo_rb, com.obtara.module.ktv.R.drawable.audio_effect_rb, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.RNB, "/r_b"));//R&B
        items.add(new ReverbPitchItem(com.obtara.module.ktv.R.color.audio_effect_surround, com.obtara.module.ktv.R.string.echo_surround, com.obtara.module.ktv.R.drawable.audio_effect_surround, ReverbPitchItem.ReverbPitchType.PITCH, false, AudioEffectStyleEnum.SURROUND, "/tdsurround"));
        items.add(new ReverbPitchItem(com.obtara.module.ktv.R.color.audio_effect_pop, com.obtara.module.ktv.R.string.echo_pop, com.obtara.module.ktv.R.drawable.audio_effect_pop, ReverbPitchItem.ReverbPitchType.REVERB, true, AudioEffectStyleEnum.POPULAR, "/liuxing"));//流行
        items.add(new ReverbPitchItem(com.obtara.module.ktv.R.color.audio_effect_newage, com.obtara.module.ktv.R.string.echo_newage, com.obtara.module.ktv.R.drawable.audio_effect_newage, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.NEW_CENT, "/kongling"));//空灵
        items.add(new ReverbPitchItem(com.obtara.module.ktv.R.color.audio_effect_rock, com.obtara.module.ktv.R.string.echo_rock, com.obtara.module.ktv.R.drawable.audio_effect_rock, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.ROCK, "/yaogun"));//摇滚
        items.add(new ReverbPitchItem(com.obtara.module.ktv.R.color.audio_effect_auto_tune, com.obtara.module.ktv.R.string.sound_auto_tune, com.obtara.module.ktv.R.drawable.audio_effect_auto_tune, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.AUTO_TUNE, "/autotune"));//自动调音
        items.add(new ReverbPitchItem(com.obtara.module.ktv.R.color.audio_effect_dance, com.obtara.module.ktv.R.string.echo_dance, com.obtara.module.ktv.R.drawable.audio_effect_dance, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.DANCE, "/xiha"));//嘻哈
        items.add(new ReverbPitchItem(com.obtara.module.ktv.R.color.audio_effect_double_u, com.obtara.module.ktv.R.string.sound_double_u, com.obtara.module.ktv.R.drawable.audio_effect_double_u, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.DOUBLEYOU, "/doubleU"));//双U
        items.add(new ReverbPitchItem(com.obtara.module.ktv.R.color.audio_effect_phonograph, com.obtara.module.ktv.R.string.sound_phonograph, com.obtara.module.ktv.R.drawable.audio_effect_phonograph, ReverbPitchItem.ReverbPitchType.PITCH, false, AudioEffectStyleEnum.GRAMOPHONE, "/liushengji"));//留声机
        items.add(new ReverbPitchItem(com.obtara.module.ktv.R.color.audio_effect_original, com.obtara.module.ktv.R.string.sound_original, com.obtara.module.ktv.R.drawable.audio_effect_original, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.ORIGINAL, "/yuansheng"));//原生
        return items;
    }

    public void saveSelectedId(int type) {
        AppPrefs.getPrefs().putInt("key_audio_effect_id", type);
    }


    public ReverbPitchItem getSelectedItem() {
        // The stored value is compared with each entry's style id, and the R&B id is used when
        // nothing has been saved. This scans the field directly, so it finds entries only after
        // getItems has filled the list.
        int type = AppPrefs.getPrefs().getInt("key_audio_effect_id", AudioEffectStyleEnum.RNB.getId());
        for (ReverbPitchItem item : items) {
            if (item.getSongStyleEnum().getId() == type) {
                return item;
            }
        }
        // An id that matches no entry, such as one saved for a style not in this list, yields the
        // first entry.
        return items.get(0);
    }

}
