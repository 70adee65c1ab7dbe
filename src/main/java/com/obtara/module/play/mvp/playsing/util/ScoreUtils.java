/*
 * Turns counts into whole percentages and tracks completion of a key-scale list as entries are
 * removed by chord index.
 */
package com.obtara.module.play.mvp.playsing.util;

import android.util.SparseArray;

import com.tortavio.songstudio.melparser.KeyScale;
import com.obtara.module.play.view.standardchord.ChordButtonState;

import java.util.List;

/**
 * 分数统计类
 */
public class ScoreUtils {

  public static int getScoreRate(KeyScaleTracker tracker) {
    if (tracker == null) return 0;

    return tracker.getCompletionPercent();
  }

  public static int toPercent(int value, int total) {
    // Uses float division, then truncates: 1 of 3 gives 33. A total of 0 makes the float infinite
    // or NaN, which casts to Integer.MAX_VALUE or 0.
    return (int) (((float) value / total) * 100);
  }

  public static int toPercentLong(long value, long total) {
    return (int) (((float) value / total) * 100);
  }

  public static int toPercentLongFloat(long value, long total) {
    return (int) (((float) value / total) * 100);
  }

  public static class KeyScaleTracker {
    private List<KeyScale> sourceScales;
    private SparseArray<KeyScale> scales;
    private int initialSize = 1;

    public KeyScaleTracker(List<KeyScale> keyScales) {
      this.sourceScales = keyScales;
      buildScales();
    }

    public void removeChord(ChordButtonState chordState) {
      // Removing an index that is absent or already removed changes nothing.
      if (scales.get(chordState.getChordIndex()) != null)
        scales.remove(chordState.getChordIndex());
    }

    public void buildScales() {
      scales = new SparseArray<>();

      for (int i = 0; i < sourceScales.size(); i++) {
        scales.put(i, sourceScales.get(i));
      }

      // Rebuilding restores every entry and resets progress to 0.
      initialSize = scales.size();
    }

    public int getCompletionPercent() {
      // Completion is the removed share: 4 entries with 1 removed give (1 - 3/4) * 100 = 25.
      return (int) ((1.0f - scales.size() * 1.0f / initialSize) * 100);
    }
  }
}
