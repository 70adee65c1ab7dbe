/*
 * Holds, as a process-wide singleton, the fixed reverb preset lists shown in the room's
 * audio-effect picker, and the user's chosen preset. The constructor builds both lists once in a
 * set order, and callers receive the same list objects, so flags set on their items are shared.
 * The choice is stored in AppPrefs as the preset's style id, and getSelectedIndex turns that id
 * back into a position in the first list.
 */
package com.obtara.module.room.song.view;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.module.room.R;
import com.obtara.module.room.song.model.AgoraAudioEffectStyleEnum;
import com.obtara.module.room.song.model.RoomAgoraReverbPitchItem;
import com.obtara.module.room.song.model.RoomReverbPitchItem;

import java.util.ArrayList;
import java.util.List;

public class RoomAudioEffectConfig {
    private static final String ROOM_AUDIO_EFFECT = "room_audio_effect";
    /**
     * Six presets in display order; the positions returned by getSelectedIndex refer to this list.
     */
    private List<RoomReverbPitchItem> reverbPitchItems = new ArrayList<>();
    /**
     * Seven presets; the last two are of PITCH type and the others are REVERB.
     */
    private List<RoomAgoraReverbPitchItem> agoraReverbPitchItems;
    /**
     * Created eagerly when the class loads.
     */
    private static RoomAudioEffectConfig INSTANCE = new RoomAudioEffectConfig();

    private RoomAudioEffectConfig() {
        reverbPitchItems.add(new RoomReverbPitchItem(R.color.room_audio_effect_original, R.string.room_sound_original, RoomReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.ORIGINAL, "/yuansheng"));
        reverbPitchItems.add(new RoomReverbPitchItem(R.color.room_audio_effect_pop, R.string.room_echo_pop, RoomReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.POPULAR, "/liuxing"));
        reverbPitchItems.add(new RoomReverbPitchItem(R.color.room_audio_effect_rb, R.string.room_echo_rb, RoomReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.RNB, "/r_b"));
        reverbPitchItems.add(new RoomReverbPitchItem(R.color.room_audio_effect_rock, R.string.room_echo_rock, RoomReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.ROCK, "/yaogun"));
        reverbPitchItems.add(new RoomReverbPitchItem(R.color.room_audio_effect_dance, R.string.room_echo_xiha, RoomReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.DANCE, "/xiha"));
        reverbPitchItems.add(new RoomReverbPitchItem(R.color.room_audio_effect_newage, R.string.room_echo_kongling, RoomReverbPitchItem.ReverbPitchType.REVERB, false, AudioEffectStyleEnum.NEW_CENT, "/kongling"));

        agoraReverbPitchItems = new ArrayList<>();
        agoraReverbPitchItems.add(new RoomAgoraReverbPitchItem(R.color.room_audio_effect_original, R.string.room_sound_original, RoomAgoraReverbPitchItem.ReverbPitchType.REVERB, false, AgoraAudioEffectStyleEnum.ORIGINAL, "/yuansheng"));
        agoraReverbPitchItems.add(new RoomAgoraReverbPitchItem(R.color.room_audio_effect_rb, R.string.room_agora_popular, RoomAgoraReverbPitchItem.ReverbPitchType.REVERB, false, AgoraAudioEffectStyleEnum.AGORA_POPULAR, "/r_b"));
        agoraReverbPitchItems.add(new RoomAgoraReverbPitchItem(R.color.room_audio_effect_pop, R.string.room_agora_rab, RoomAgoraReverbPitchItem.ReverbPitchType.REVERB, false, AgoraAudioEffectStyleEnum.AGORA_RNB, "/liuxing"));
        agoraReverbPitchItems.add(new RoomAgoraReverbPitchItem(R.color.room_audio_effect_rock, R.string.room_agora_hiphop, RoomAgoraReverbPitchItem.ReverbPitchType.REVERB, false, AgoraAudioEffectStyleEnum.AGORA_HIPHOP, "/yaogun"));
        agoraReverbPitchItems.add(new RoomAgoraReverbPitchItem(R.color.room_audio_effect_dance, R.string.room_agora_ktv, RoomAgoraReverbPitchItem.ReverbPitchType.REVERB, false, AgoraAudioEffectStyleEnum.AGORA_KTV, "/xiha"));
        agoraReverbPitchItems.add(new RoomAgoraReverbPitchItem(R.color.room_audio_effect_phonograph, R.string.room_agora_fx_sister, RoomAgoraReverbPitchItem.ReverbPitchType.PITCH, false, AgoraAudioEffectStyleEnum.AGORA_FX_SISTER, "/liushengji"));
        agoraReverbPitchItems.add(new RoomAgoraReverbPitchItem(R.color.room_audio_effect_phonograph, R.string.room_agora_fx_studio, RoomAgoraReverbPitchItem.ReverbPitchType.PITCH, false, AgoraAudioEffectStyleEnum.AGORA_FX_STUDIO, "/liushengji"));

    }

    public static RoomAudioEffectConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Goes through getSelectedIndex, so an unknown saved id yields the first item's style rather
     * than an error.
     */
    public AudioEffectStyleEnum getSelectedStyleEnum() {
        return reverbPitchItems.get(getSelectedIndex()).getSongStyleEnum();
    }

    /**
     * Reads the saved style id, 0 when none is stored, and returns the position of the first item
     * whose style id equals it; with no match it falls back to index 0.
     */
    public int getSelectedIndex() {
        int id = AppPrefs.getPrefs().getInt(ROOM_AUDIO_EFFECT, 0);
        for (int i = 0; i < reverbPitchItems.size(); i++) {
            if (id == reverbPitchItems.get(i).getSongStyleEnum().getId()) {
                return i;
            }
        }
        return 0;
    }

    public List<RoomAgoraReverbPitchItem> getAgoraReverbPitchItems() {
        return agoraReverbPitchItems;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers persist here.
     */
    public List<RoomReverbPitchItem> getReverbPitchItems() {
        return reverbPitchItems;
    }

    /**
     * Stores a style id rather than an index; getSelectedIndex maps it back to a position.
     */
    public void saveSelectedStyleId(int id) {
        AppPrefs.getPrefs().putInt(ROOM_AUDIO_EFFECT, id);
    }
}
