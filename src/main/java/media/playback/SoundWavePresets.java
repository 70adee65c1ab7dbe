/*
 * Holds fixed sound-wave presets and a placeholder video effect; getSoundWaves builds a new list
 * on each call with the no-effect entry first.
 */
package media.playback;

import com.tortavio.record.complete.bean.SoundWaveBean;
import com.tortavio.record.complete.bean.VideoEffectBean;
import com.obtara.module.ktv.R;

import java.util.Arrays;
import java.util.List;

/**
 * 音效， 其中None作意味是无音效
 */
public class SoundWavePresets {
    /**
     * The shared no-effect entry, reused as the first element of every list getSoundWaves returns.
     */
    public static final SoundWaveBean noneSoundWave = new SoundWaveBean(-1, -1, "无", R.drawable.soundwave_none);
    public static VideoEffectBean noneEffect = new VideoEffectBean(0, "无",
            "file:///android_asset/videoEffect/" + "none_effect_ktv" + ".png", "");

    public static List<SoundWaveBean> getSoundWaves() {

        // Arrays.asList gives a fixed-size list, so callers can replace elements, but add or
        // remove throws UnsupportedOperationException.
        return Arrays.asList(
                noneSoundWave,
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
