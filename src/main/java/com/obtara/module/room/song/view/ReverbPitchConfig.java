/*
 * Holds two fixed, ordered lists of audio-effect presets and remembers which preset the user
 * picked. Each preset entry pairs a colour, a label, a reverb or pitch type, a style enum and a
 * path string. The pick is stored in shared preferences as a style id, and read back by matching
 * that id against the style enums in pitchItems. Everything lives in static fields, so the single
 * instance only gives access to shared data.
 */
package com.obtara.module.room.song.view;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.module.room.R;
import com.obtara.module.room.song.model.AgoraAudioEffectStyleEnum;
import com.obtara.module.room.song.model.RoomAgoraReverbPitchItem;
import com.obtara.module.room.song.model.RoomReverbPitchItem;

import java.util.ArrayList;
import java.util.List;

public class ReverbPitchConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presets whose style enums are matched against the stored id; the order of the adds below
     * sets each preset's index.
     */
    private static List<RoomReverbPitchItem> pitchItems = new ArrayList<>();
    /**
     * A second preset list typed for the Agora style enum; selection lookups never read it.
     */
    private static List<RoomAgoraReverbPitchItem> agoraPitchItems;

    static {
        // All six entries here are REVERB and start unselected; index 0 (ORIGINAL) is also the
        // fallback that getSelectedIndex returns.
        pitchItems.add(new RoomReverbPitchItem(R.color.room_audio_effect_original, R.string.room_sound_original, RoomReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.ORIGINAL, "/yuansheng"));
        pitchItems.add(new RoomReverbPitchItem(R.color.room_audio_effect_pop, R.string.room_echo_pop, RoomReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.POPULAR, "/liuxing"));
        pitchItems.add(new RoomReverbPitchItem(R.color.room_audio_effect_rb, R.string.room_echo_rb, RoomReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.RNB, "/r_b"));
        pitchItems.add(new RoomReverbPitchItem(R.color.room_audio_effect_rock, R.string.room_echo_rock, RoomReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.ROCK, "/yaogun"));
        pitchItems.add(new RoomReverbPitchItem(R.color.room_audio_effect_dance, R.string.room_echo_xiha, RoomReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.DANCE, "/xiha"));
        pitchItems.add(new RoomReverbPitchItem(R.color.room_audio_effect_newage, R.string.room_echo_kongling, RoomReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.NEW_CENT, "/kongling"));

        // Seven entries; the last two are PITCH types, unlike every entry in pitchItems.
        agoraPitchItems = new ArrayList<>();
        agoraPitchItems.add(new RoomAgoraReverbPitchItem(R.color.room_audio_effect_original, R.string.room_sound_original, RoomAgoraReverbPitchItem.ReverbPitchType.REVERB, false, AgoraAudioEffectStyleEnum.ORIGINAL, "/yuansheng"));
        agoraPitchItems.add(new RoomAgoraReverbPitchItem(R.color.room_audio_effect_rb, R.string.room_agora_popular, RoomAgoraReverbPitchItem.ReverbPitchType.REVERB, false, AgoraAudioEffectStyleEnum.AGORA_POPULAR, "/r_b"));
        agoraPitchItems.add(new RoomAgoraReverbPitchItem(R.color.room_audio_effect_pop, R.string.room_agora_rab, RoomAgoraReverbPitchItem.ReverbPitchType.REVERB, false, AgoraAudioEffectStyleEnum.AGORA_RNB, "/liuxing"));
        agoraPitchItems.add(new RoomAgoraReverbPitchItem(R.color.room_audio_effect_rock, R.string.room_agora_hiphop, RoomAgoraReverbPitchItem.ReverbPitchType.REVERB, false, AgoraAudioEffectStyleEnum.AGORA_HIPHOP, "/yaogun"));
        agoraPitchItems.add(new RoomAgoraReverbPitchItem(R.color.room_audio_effect_dance, R.string.room_agora_ktv, RoomAgoraReverbPitchItem.ReverbPitchType.REVERB, false, AgoraAudioEffectStyleEnum.AGORA_KTV, "/xiha"));
        agoraPitchItems.add(new RoomAgoraReverbPitchItem(R.color.room_audio_effect_phonograph, R.string.room_agora_fx_sister, RoomAgoraReverbPitchItem.ReverbPitchType.PITCH, false, AgoraAudioEffectStyleEnum.AGORA_FX_SISTER, "/liushengji"));
        agoraPitchItems.add(new RoomAgoraReverbPitchItem(R.color.room_audio_effect_phonograph, R.string.room_agora_fx_studio, RoomAgoraReverbPitchItem.ReverbPitchType.PITCH, false, AgoraAudioEffectStyleEnum.AGORA_FX_STUDIO, "/liushengji"));
    }

    /**
     * Declared after the static block, so both lists are already filled when the instance is
     * created, although the constructor touches neither.
     */
    private static ReverbPitchConfig sInstance = new ReverbPitchConfig();

    private ReverbPitchConfig() {

    }

    public static ReverbPitchConfig getInstance() {
        return sInstance;
    }

    public AudioEffectStyleEnum getSelectedStyle() {
        // A hot-patch hook: when PatchProxy reports isSupported, its result replaces this method's
        // body.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27756, new Class[0], AudioEffectStyleEnum.class);
        if (result.isSupported) {
            return (AudioEffectStyleEnum) result.result;
        }
        int selectedId = getSelectedIndex();
        // The index is always between 0 and size-1, so get cannot go out of range while pitchItems
        // is non-empty.
        return pitchItems.get(selectedId).getSongStyleEnum();

    }

    public int getSelectedIndex() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27755, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The stored value is a style id, not a list position, with 0 as the default when nothing
        // has been saved.
        int playBgmId = PrefsHelper.getDefault().getInt("room_audio_effect", 0);

        // Falls back to the first item when the stored id matches none
        int selectedId = 0;
        // Linear scan for the first preset whose enum id equals the stored id; if the id sits at
        // position 3, the result is 3, and an unknown id leaves 0.
        for (int i = 0; i < pitchItems.size(); i++) {
            if (playBgmId == pitchItems.get(i).getSongStyleEnum().getId()) {
                selectedId = i;
                break;
            }
        }
        return selectedId;
    }

    public List<RoomAgoraReverbPitchItem> getAgoraPitchItems() {
        return agoraPitchItems;
    }

    /**
     * Returns the shared static list itself, so any change made through it is seen by every later
     * caller.
     */
    public List<RoomReverbPitchItem> getPitchItems() {
        return pitchItems;
    }

    public void saveSelectedStyleId(int styleId) {
        if (PatchProxy.proxy(new Object[]{new Integer(styleId)}, this, changeQuickRedirect, false, 27757, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Callers must pass an enum's getId() value; a list index or an unknown id makes
        // getSelectedIndex fall back to 0.
        PrefsHelper.getDefault().putInt("room_audio_effect", styleId);
    }
}
