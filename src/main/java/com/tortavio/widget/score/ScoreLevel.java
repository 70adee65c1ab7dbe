/*
 * Maps an integer score to one of five grade bands (90 and up, 80–89, 70–79, 60–69, below 60). For
 * each band it returns a color resource, a letter, or Lottie asset paths with a random percentage.
 * Each of the three methods repeats the same thresholds inline, so a change to a band must be made
 * in all three. Scores above 100 land in the top band and negative scores in the bottom one.
 */
package com.tortavio.widget.score;

import androidx.annotation.ColorRes;

import com.obtara.module.ktv.R;

import java.util.Random;

public class ScoreLevel {

    /**
     * 根据分数获取等级对应的颜色
     * @param score 分数
     * @return 返回对应的颜色资源 ID
     */
    @ColorRes
    public static int getScoreColor(int score) {
        if (score >= 90) {
          return  R.color.score_level_s;
        } else if (score >= 80) {
            return  R.color.score_level_a;
        } else if (score >= 70) {
            return  R.color.score_level_b;
        } else if (score >= 60) {
            return  R.color.score_level_c;
        } else {
            return  R.color.score_level_d;
        }
    }

    /**
     * Returns a three-element array: index 0 is the Lottie JSON path, index 1 its image folder,
     * and index 2 a percentage string drawn fresh on each call, so two calls with the same score
     * can give different percentages.
     */
    public static String[] getScoreAssets(int score) {
        String[] assets_info = new String[3];
        if (score >= 90) {
            assets_info[0] = "lottie/score/s/data.json";
            assets_info[1] = "lottie/score/s/images";
            assets_info[2] = String.valueOf(new Random().nextInt(10) + 90); // 随机生成击败用户百分比 90 ~ 99
        } else if (score >= 80) {
            assets_info[0] = "lottie/score/a/data.json";
            assets_info[1] = "lottie/score/a/images";
            assets_info[2] = String.valueOf(new Random().nextInt(10) + 80);
        } else if (score >= 70) {
            assets_info[0] = "lottie/score/b/data.json";
            assets_info[1] = "lottie/score/b/images";
            assets_info[2] = String.valueOf(new Random().nextInt(10) + 70);
        } else if (score >= 60) {
            assets_info[0] = "lottie/score/c/data.json";
            assets_info[1] = "lottie/score/c/images";
            assets_info[2] = String.valueOf(new Random().nextInt(10) + 60);
        } else {
            assets_info[0] = "lottie/score/d/data.json";
            assets_info[1] = "lottie/score/d/images";
            // The bottom band draws from 20 to 59, because nextInt(40) yields 0 to 39, while every
            // other band draws ten values starting at its own threshold.
            assets_info[2] = String.valueOf(new Random().nextInt(40) + 20);
        }

        return assets_info;
    }

    /**
     * 根据分数获取等级对应的等级标识
     * <p>
     * 该方法通过比较分数来确定对应的等级标识，等级划分如下：
     * - 分数大于等于 90 为 S 级
     * - 分数大于等于 80 为 A 级
     * - 分数大于等于 70 为 B 级
     * - 分数大于等于 60 为 C 级
     * - 分数小于 60 为 D 级
     * </p>
     *
     * @param score 分数
     * @return 返回分数对应的等级标识（如 "S", "A", "B", "C", "D"）
     */
    public static String getScoreGrade(int score) {
        return score >= 90 ? "S" : score >= 80 ? "A" : score >= 70 ? "B" : score >= 60 ? "C" : "D";
    }
}
