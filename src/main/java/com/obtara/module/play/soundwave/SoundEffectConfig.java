/*
 * Holds static defaults for effect pickers: the default sound wave, the list of selectable sound
 * waves, and the default "none" video effect with a bundled preview image.
 */
package com.obtara.module.play.soundwave;

import com.obtara.module.play.R;
import com.obtara.module.play.bean.SoundWaveBean;
import com.obtara.module.play.bean.VideoEffectBean;

import java.util.Arrays;
import java.util.List;

public class SoundEffectConfig {
    //音浪
    public static final SoundWaveBean DEFAULT_SOUND_WAVE=new SoundWaveBean(0,-1,"琴键",R.drawable.soundwave0);
    /**
     * Built with Arrays.asList, so the list has a fixed size: set works, but add or remove throws.
     * Ids skip 4.
     */
    public static List<SoundWaveBean> SOUND_WAVES= Arrays.asList(
            DEFAULT_SOUND_WAVE,
            //波粒
            new SoundWaveBean(1,3,"水波",R.drawable.soundwave1),
            new SoundWaveBean(2,3,"射线",R.drawable.soundwave2),
            new SoundWaveBean(3,2,"音阶",R.drawable.soundwave3),

            new SoundWaveBean(5,1,"冰山",R.drawable.soundwave5),
            new SoundWaveBean(6,3,"雨滴",R.drawable.soundwave6),
            new SoundWaveBean(7,3,"星尘",R.drawable.soundwave7),
            new SoundWaveBean(8,2,"孤岛",R.drawable.soundwave8)
    );
    /**
     * Id 0 with an empty path; its preview is read from the bundled videoEffect asset folder.
     */
    public static VideoEffectBean DEFAULT_VIDEO_EFFECT=new VideoEffectBean(0,"无","file:///android_asset/videoEffect/none_effect.png","");

}
