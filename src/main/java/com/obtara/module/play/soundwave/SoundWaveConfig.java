/*
 * Supplies the sound-wave choices and a default video effect for the play module. getSoundWaves
 * builds a new list on each call from fresh beans, and only the piano and drum constants are
 * shared instances. The drum entry is included only when it is requested.
 */
package com.obtara.module.play.soundwave;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.play.R;
import com.obtara.module.play.bean.SoundWaveBean;
import com.obtara.module.play.bean.VideoEffectBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SoundWaveConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance placed first in every list that getSoundWaves returns.
     */
    public static final SoundWaveBean piano = new SoundWaveBean(0, -1, "琴键", R.drawable.soundwave0);
    /**
     * Shared instance that appears only when drum is requested, at index 1.
     */
    public static final SoundWaveBean drum = new SoundWaveBean(9, -1, "鼓点", R.drawable.soundwave_drum);

    static {
        Arrays.asList(

                piano,

                new SoundWaveBean(1, 3, "水波", R.drawable.soundwave1),

                new SoundWaveBean(2, 3, "射线", R.drawable.soundwave2),

                new SoundWaveBean(3, 2, "音阶", R.drawable.soundwave3),

                new SoundWaveBean(5, 1, "冰山", R.drawable.soundwave5),

                new SoundWaveBean(6, 3, "雨滴", R.drawable.soundwave6),

                new SoundWaveBean(7, 3, "星尘", R.drawable.soundwave7),

                new SoundWaveBean(8, 2, "孤岛", R.drawable.soundwave8)
        );
    }

    public static VideoEffectBean noneEffect = new VideoEffectBean(0, "无", "file:///android_asset/videoEffect/none_effect.png", "");

    public static List<SoundWaveBean> getSoundWaves(boolean isContainDrum) {
        // The flag is passed to PatchProxy as byte 1 or 0, and a patched result is cast and
        // returned unchecked.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{(byte) (isContainDrum ? 1 : 0)}, null, changeQuickRedirect, true, 19397, new Class[]{boolean.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<SoundWaveBean> lists = new ArrayList<>();
        // getSoundWaves(true) yields nine entries with ids 0, 9, 1, 2, 3, 5, 6, 7, 8, and false
        // yields eight entries without 9. Arrays.asList returns a fixed-size list, so set works
        // but add or remove throws UnsupportedOperationException.
        return isContainDrum ? Arrays.asList(
                piano,
                drum,
                new SoundWaveBean(1, 3, "水波", R.drawable.soundwave1),

                new SoundWaveBean(2, 3, "射线", R.drawable.soundwave2),

                new SoundWaveBean(3, 2, "音阶", R.drawable.soundwave3),

                new SoundWaveBean(5, 1, "冰山", R.drawable.soundwave5),

                new SoundWaveBean(6, 3, "雨滴", R.drawable.soundwave6),

                new SoundWaveBean(7, 3, "星尘", R.drawable.soundwave7),

                new SoundWaveBean(8, 2, "孤岛", R.drawable.soundwave8)) :

                Arrays.asList(
                        piano,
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
