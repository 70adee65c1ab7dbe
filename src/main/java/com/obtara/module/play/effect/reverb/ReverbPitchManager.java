/*
 * Process-wide singleton that holds the reverb and pitch effect entries and remembers the chosen
 * effect id in the default prefs. getItems builds the entry list on its first call and returns the
 * same list from then on; fillItems copies those entries into a caller's list. saveEffectId stores
 * an AudioEffectStyleEnum id, and getSelectedItem maps it back to an entry, with RNB as the
 * default. getSelectedItem reads the list without building it, so getItems or fillItems must run
 * first.
 */
package com.obtara.module.play.effect.reverb;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;

import java.util.ArrayList;
import java.util.List;

public class ReverbPitchManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static ReverbPitchManager instance = new ReverbPitchManager();
    /**
     * Cache filled by getItems. Callers get this same list object, so any change they make to it
     * changes the cache.
     */
    private final ArrayList<ReverbPitchItem> items = new ArrayList<>();

    private ReverbPitchManager() {
    }

    public static final ReverbPitchManager getInstance() {
        return instance;
    }

    /**
     * The parameter shadows the field, so addAll appends the cached entries to the caller's list.
     * Calling this twice on the same list adds every entry twice.
     */
    public void fillItems(List<ReverbPitchItem> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 18976, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        items.addAll(getItems());
    }

    public List<ReverbPitchItem> getItems() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18975, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // The entries are built only while the cache is empty. Their order here is the order
        // callers receive, and index 0 (RNB) is the fallback in getSelectedItem.
        if (this.items.size() <= 0) {
            this.items.add(new ReverbPitchItem(R.color.audio_effect_rb, R.string.echo_rb, R.drawable.audio_effect_rb, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.RNB, "/r_b"));
            this.items.add(new ReverbPitchItem(R.color.audio_effect_surround, R.string.echo_surround, R.drawable.audio_effect_surround, ReverbPitchItem.ReverbPitchType.PITCH, false, AudioEffectStyleEnum.SURROUND, "/tdsurround"));
            // This is the only entry built with the boolean argument set to true.
            this.items.add(new ReverbPitchItem(R.color.audio_effect_pop, R.string.echo_pop, R.drawable.audio_effect_pop, ReverbPitchItem.ReverbPitchType.REVERB, true, AudioEffectStyleEnum.POPULAR, "/liuxing"));
            this.items.add(new ReverbPitchItem(R.color.audio_effect_newage, R.string.echo_newage, R.drawable.audio_effect_newage, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.NEW_CENT, "/kongling"));
            this.items.add(new ReverbPitchItem(R.color.audio_effect_rock, R.string.echo_rock, R.drawable.audio_effect_rock, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.ROCK, "/yaogun"));
            this.items.add(new ReverbPitchItem(R.color.audio_effect_auto_tune, R.string.sound_auto_tune, R.drawable.audio_effect_auto_tune, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.AUTO_TUNE, "/autotune"));
            this.items.add(new ReverbPitchItem(R.color.audio_effect_dance, R.string.echo_dance, R.drawable.audio_effect_dance, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.DANCE, "/xiha"));
            this.items.add(new ReverbPitchItem(R.color.audio_effect_double_u, R.string.sound_double_u, R.drawable.audio_effect_double_u, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.DOUBLEYOU, "/doubleU"));
            this.items.add(new ReverbPitchItem(R.color.audio_effect_phonograph, R.string.sound_phonograph, R.drawable.audio_effect_phonograph, ReverbPitchItem.ReverbPitchType.PITCH, false, AudioEffectStyleEnum.GRAMOPHONE, "/liushengji"));
            this.items.add(new ReverbPitchItem(R.color.audio_effect_original, R.string.sound_original, R.drawable.audio_effect_original, ReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.ORIGINAL, "/yuansheng"));
        }
        return this.items;
    }

    public void saveEffectId(int effectId) {
        if (PatchProxy.proxy(new Object[]{new Integer(effectId)}, this, changeQuickRedirect, false, 18977, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // getSelectedItem reads this same key, and the value is expected to be an
        // AudioEffectStyleEnum id.
        PrefsHelper.getDefault().setInt("key_audio_effect_id", effectId);
    }

    public ReverbPitchItem getSelectedItem() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18978, new Class[0], ReverbPitchItem.class);
        if (proxy.isSupported) {
            return (ReverbPitchItem) proxy.result;
        }
        // When no id has been saved, the RNB id is used, which matches the first entry.
        int effectId = PrefsHelper.getDefault().getInt("key_audio_effect_id", AudioEffectStyleEnum.RNB.getId());
        // A linear scan that returns the first entry whose style enum id equals the saved id.
        for (ReverbPitchItem item : this.items) {
            if (item.getSongStyleEnum().getId() == effectId) {
                return item;
            }
        }
        // A saved id that matches no entry falls back to the first entry. If the list was never
        // built, the list is empty and get(0) throws.
        return this.items.get(0);
    }
}
