/*
 * Holds the sound wave and video effect choices offered to the player. Each call to
 * getSoundWaveList builds a new fixed list; only the NO_WAVE and DRUM_WAVE constants are shared
 * across calls. The drum variant inserts DRUM_WAVE in second place.
 */
package com.obtara.module.play.effect;

import com.obtara.module.play.R;
import com.obtara.module.play.bean.SoundWaveBean;
import com.obtara.module.play.bean.VideoEffectBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SoundWaveConfig {

    /**
     * First entry of every list returned by getSoundWaveList.
     */
    public static final SoundWaveBean NO_WAVE = new SoundWaveBean(0, -1, "", R.drawable.soundwave0);
    public static final SoundWaveBean DRUM_WAVE = new SoundWaveBean(9, -1, "", R.drawable.soundwave_drum);

    static {
        //构建默认声波列表，结果未被使用
        Arrays.asList(NO_WAVE,
                new SoundWaveBean(1, 3, "", R.drawable.soundwave1),
                new SoundWaveBean(2, 3, "", R.drawable.soundwave2),
                new SoundWaveBean(3, 2, "", R.drawable.soundwave3),
                new SoundWaveBean(5, 1, "", R.drawable.soundwave5),
                new SoundWaveBean(6, 3, "", R.drawable.soundwave6),
                new SoundWaveBean(7, 3, "", R.drawable.soundwave7),
                new SoundWaveBean(8, 2, "", R.drawable.soundwave8));
    }


    /**
     * Returns 9 entries when isDrum is true and 8 otherwise. The first arguments run 0, 9, 1, 2,
     * 3, 5, 6, 7, 8 for drum and 0, 1, 2, 3, 5, 6, 7, 8 otherwise. The result comes from
     * Arrays.asList, so it is fixed-size: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static List<SoundWaveBean> getSoundWaveList(boolean isDrum){
        List<SoundWaveBean> lstSWaves = new ArrayList<>();
        if (isDrum){
            lstSWaves = Arrays.asList(NO_WAVE,
                    DRUM_WAVE,
                    new SoundWaveBean(1, 3, "", R.drawable.soundwave1),
                    new SoundWaveBean(2, 3, "", R.drawable.soundwave2),
                    new SoundWaveBean(3, 2, "", R.drawable.soundwave3),
                    new SoundWaveBean(5, 1, "", R.drawable.soundwave5),
                    new SoundWaveBean(6, 3, "", R.drawable.soundwave6),
                    new SoundWaveBean(7, 3, "", R.drawable.soundwave7),
                    new SoundWaveBean(8, 2, "", R.drawable.soundwave8));
        }else {
            lstSWaves = Arrays.asList(NO_WAVE,
                    new SoundWaveBean(1, 3, "", R.drawable.soundwave1),
                    new SoundWaveBean(2, 3, "", R.drawable.soundwave2),
                    new SoundWaveBean(3, 2, "", R.drawable.soundwave3),
                    new SoundWaveBean(5, 1, "", R.drawable.soundwave5),
                    new SoundWaveBean(6, 3, "", R.drawable.soundwave6),
                    new SoundWaveBean(7, 3, "", R.drawable.soundwave7),
                    new SoundWaveBean(8, 2, "", R.drawable.soundwave8));
        }
        return lstSWaves;
    }


    /**
     * Public, non-final default effect whose image is loaded from the app's assets folder.
     */
    public static VideoEffectBean NO_EFFECT = new VideoEffectBean(0, "", "file:///android_asset/videoEffect/none_effect.png", "");

}
