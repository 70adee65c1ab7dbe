/*
 * Holds one shared, lazily filled catalog of ten audio effect entries and remembers the chosen one
 * across launches. getItems fills the list on its first call and returns that same list
 * afterwards, and appendItems copies the catalog into a caller's list. saveEffectId writes a style
 * id to default preferences. getSelectedItem reads that id back and matches it only against the
 * already filled list, so getItems must run before it.
 */
package com.tortavio.record.manager.effect.reverb;

import com.tortavio.record.complete.effect.model.ReverbPitchItem;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.module.ktv.R;

import java.util.ArrayList;
import java.util.List;

public class ReverbPitchManager {

    /**
     * Owned by the singleton and returned directly by getItems, so every caller shares this one
     * mutable list.
     */
    private final ArrayList<ReverbPitchItem> items = new ArrayList<>();
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static ReverbPitchManager instance = new ReverbPitchManager();

    private ReverbPitchManager() {
    }

    public static final ReverbPitchManager getInstance() {
        return instance;
    }

    /**
     * The parameter shadows the field, so the catalog is added to the caller's list, not to this
     * manager; getItems builds the catalog first if it is still empty.
     */
    public void appendItems(List<ReverbPitchItem> items) {
        items.addAll(getItems());
    }

    public List<ReverbPitchItem> getItems() {
        // Any non-empty list counts as already built, so the entries are added only once per
        // process.
        if (items.size() > 0) {
            return items;
        }
        items.add(new ReverbPitchItem(R.color.audio_effect_rb, R.string.echo_rb, R.drawable.audio_effect_rb, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.RNB, "/r_b"));// 默认排第一
        items.add(new ReverbPitchItem(R.color.audio_effect_surround, R.string.echo_surround, R.drawable.audio_effect_surround, ReverbPitchItem.ReverbPitchType.PITCH, false, AudioEffectStyleEnum.SURROUND, "/tdsurround"));
        // Only this entry passes true as the fifth argument.
        items.add(new ReverbPitchItem(R.color.audio_effect_pop, R.string.echo_pop, R.drawable.audio_effect_pop, ReverbPitchItem.ReverbPitchType.REVERB, true, AudioEffectStyleEnum.POPULAR, "/liuxing"));
        items.add(new ReverbPitchItem(R.color.audio_effect_newage, R.string.echo_newage, R.drawable.audio_effect_newage, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.NEW_CENT, "/kongling"));
        items.add(new ReverbPitchItem(R.color.audio_effect_rock, R.string.echo_rock, R.drawable.audio_effect_rock, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.ROCK, "/yaogun"));
        items.add(new ReverbPitchItem(R.color.audio_effect_auto_tune, R.string.sound_auto_tune, R.drawable.audio_effect_auto_tune, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.AUTO_TUNE, "/autotune"));
        items.add(new ReverbPitchItem(R.color.audio_effect_dance, R.string.echo_dance, R.drawable.audio_effect_dance, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.DANCE, "/xiha"));
        items.add(new ReverbPitchItem(R.color.audio_effect_double_u, R.string.sound_double_u, R.drawable.audio_effect_double_u, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.DOUBLEYOU, "/doubleU"));
        items.add(new ReverbPitchItem(R.color.audio_effect_phonograph, R.string.sound_phonograph, R.drawable.audio_effect_phonograph, ReverbPitchItem.ReverbPitchType.PITCH, false, AudioEffectStyleEnum.GRAMOPHONE, "/liushengji"));
        items.add(new ReverbPitchItem(R.color.audio_effect_original, R.string.sound_original, R.drawable.audio_effect_original, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.ORIGINAL, "/yuansheng"));
        return items;
    }

    public void saveEffectId(int songStyle){
        PrefsHelper.getDefault().putInt("key_audio_effect_id", songStyle);
    }

    public ReverbPitchItem getSelectedItem(){
        // With nothing saved, the RNB id is used, which matches the first entry.
        int id = PrefsHelper.getDefault().getInt("key_audio_effect_id", AudioEffectStyleEnum.RNB.getId());
        for(ReverbPitchItem item : items){
            if(item.getSongStyleEnum().getId() == id){
                return item;
            }
        }
        // A saved id that matches none of the styles, such as an id missing from the list, falls
        // back to the first entry.
        return items.get(0);
    }

}
