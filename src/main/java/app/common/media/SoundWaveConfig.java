/*
 * Holds the fixed sound wave choices, plus a "none" entry for both sound waves and video effects.
 * getSoundWaves puts the shared NONE_SOUND_WAVE object first, ahead of the seven effect entries.
 */
package app.common.media;

import com.tortavio.record.complete.bean.SoundWaveBean;
import com.tortavio.record.complete.bean.VideoEffectBean;
import com.obtara.module.ktv.R;

import java.util.Arrays;
import java.util.List;

/*
 * Description: 声波效果配置
 *
 */
public class SoundWaveConfig {

    /**
     * 无声波
     */
    public static final SoundWaveBean NONE_SOUND_WAVE = new SoundWaveBean(-1, -1, "无", R.drawable.soundwave_none);

    /**
     * 无视频特效
     */
    public static VideoEffectBean NONE_VIDEO_EFFECT = new VideoEffectBean(0, "无", "file:///android_asset/videoEffect/none_effect_ktv.png", "");

    /**
     * get all local soundwaves
     */
    public static List<SoundWaveBean> getSoundWaves() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove entries. Each
        // call builds new effect beans, while the none entry is the same object every time.
        return Arrays.asList(
                NONE_SOUND_WAVE,

                new SoundWaveBean(1, 3, "水波", R.drawable.soundwave1),

                new SoundWaveBean(2, 3, "射线", R.drawable.soundwave2),

                new SoundWaveBean(3, 2, "音阶", R.drawable.soundwave3),

                new SoundWaveBean(5, 1, "冰山", R.drawable.soundwave5),

                new SoundWaveBean(6, 3, "雨滴", R.drawable.soundwave6),
                new SoundWaveBean(7, 3, "星尘", R.drawable.soundwave7),

                new SoundWaveBean(8, 2, "孤岛", R.drawable.soundwave8)
        );
    }

}
