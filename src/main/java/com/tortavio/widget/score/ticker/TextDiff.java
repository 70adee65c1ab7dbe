/*
 * Computes a per-character edit script that turns one char array into another, returned as an int
 * array of same, add and delete codes. diffOps walks both arrays together and pairs characters
 * outside the given set one-to-one. A run of set characters present on both sides goes to
 * traceDiffBlock, which aligns the two runs with an edit-distance table and appends its ops in
 * forward order. In every result, the same plus delete codes number old.length, and the same plus
 * add codes number fresh.length.
 */
package com.tortavio.widget.score.ticker;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TextDiff {

    private static final int OP_SAME = 0;
    private static final int OP_ADD = 1;
    private static final int OP_DELETE = 2;

    /**
     * 计算两个字符数组之间的差异操作，并返回差异操作的数组。
     *
     * <p>差异操作包括三种情况，如下：</p>
     * <ul>
     *   <li>对应位置保留，使用常量 {@code OP_SAME} 表示</li>
     *   <li>插入新字符，使用常量 {@code OP_ADD} 表示</li>
     *   <li>删除旧字符，使用常量 {@code OP_DELETE} 表示</li>
     * </ul>
     *
     * @param old 原始字符数组
     * @param fresh 新的字符数组
     * @param blacklist 需要逐字比较的字符集合
     * @return 返回差异操作的数组，包括相同字符、增加字符和删除字符
     */
    public static int[] diffOps(char[] old, char[] fresh, Set<Character> blacklist) {
        List<Integer> result = new ArrayList<>();

        // 当前比较的两个索引
        int i = 0, j = 0;

        while (true) {
            // 是否到达末尾
            boolean oldEnd = i == old.length;
            boolean freshEnd = j == fresh.length;
            if (oldEnd && freshEnd) {
                break; // 结束循环
            } else if (oldEnd) {
                // 仅剩下新增的字符
                addRepeated(result, fresh.length - j, OP_ADD);
                break;
            } else if (freshEnd) {
                // 仅剩下被删除的字符
                addRepeated(result, old.length - i, OP_DELETE);
                break;
            }

            // A character outside the set is paired with the other side's current character as
            // OP_SAME whatever its content. When only one side is on a set character, the other
            // side's non-set character is consumed alone as an add or a delete.
            boolean oldIsBlacklisted = blacklist.contains(old[i]);
            boolean freshIsBlacklisted = blacklist.contains(fresh[j]);

            if (oldIsBlacklisted && freshIsBlacklisted) {
                // 对连续位于集合中的片段按编辑距离比较
                int nextOldIndex = nextNotInSet(old, i + 1, blacklist);
                int nextFreshIndex = nextNotInSet(fresh, j + 1, blacklist);
                traceDiffBlock(result, old, fresh, i, nextOldIndex, j, nextFreshIndex);
                i = nextOldIndex;
                j = nextFreshIndex;
            } else if (oldIsBlacklisted) {
                result.add(OP_ADD); // 新字符串增加字符
                ++j;
            } else if (freshIsBlacklisted) {
                result.add(OP_DELETE); // 旧字符串删除字符
                ++i;
            } else {
                result.add(OP_SAME); // 相同字符
                ++i;
                ++j;
            }
        }

        // 将结果列表转换为数组
        int[] finalResult = new int[result.size()];
        for (int c = 0; c < result.size(); ++c) {
            finalResult[c] = result.get(c);
        }

        return finalResult;
    }

    /**
     * 查找下一个不属于某个集合的字符。
     *
     * <p>该方法会从给定的起点开始，查找返回的第一个不在给定集合中的字符的索引，
     * 如果没有找到则返回数组长度。</p>
     *
     * @param chars 字符数组
     * @param startPos 查找的起始位置
     * @param blacklist 字符集合
     * @return 返回不属于该集合的字符的索引，如果没有找到则返回数组长度
     */
    private static int nextNotInSet(char[] chars, int startPos, Set<Character> blacklist) {
        for (int i = startPos; i < chars.length; ++i) {
            if (!blacklist.contains(chars[i])) {
                return i;
            }
        }
        // 如果没有找到，返回数组的长度
        return chars.length;
    }

    /**
     * 向操作结果列表中添加重复的操作。
     *
     * @param ops 操作结果列表
     * @param times 需要添加的重复次数
     * @param op 操作类型
     */
    private static void addRepeated(List<Integer> ops, int times, int op) {
        for (int i = 0; i < times; ++i) {
            ops.add(op); // 根据重复次数添加操作
        }
    }

    /**
     * 跟踪两个字符序列之间的差异块，并将操作结果添加到结果列表中。
     *
     * <p>该方法根据两个字符数组中的字符比较，构建动态规划表，并跟踪每个字符的操作类型，
     * 包括相同字符、新增字符或删除字符的操作。</p>
     *
     * @param ops 保存操作结果的列表
     * @param old 原始字符数组
     * @param fresh 新的字符数组
     * @param oldStart 原始字符数组的起始索引
     * @param oldEnd   原始字符数组的终止索引
     * @param freshStart 新的字符数组的起始索引
     * @param freshEnd   新字符数组的终止索引
     */
    private static void traceDiffBlock(List<Integer> ops, char[] old, char[] fresh, int oldStart, int oldEnd, int freshStart, int freshEnd) {
        int oldLen = oldEnd - oldStart;
        int freshLen = freshEnd - freshStart;
        int maxLen = Math.max(oldLen, freshLen);

        // 长度相同时全部按相同处理
        if (oldLen == freshLen) {
            addRepeated(ops, maxLen, OP_SAME);
            return;
        }

        // 初始化动态规划表
        int[][] dp = new int[oldLen + 1][freshLen + 1];
        for (int i = 0; i <= oldLen; ++i) {
            dp[i][0] = i; // 初始化第一列
        }
        for (int j = 0; j <= freshLen; ++j) {
            dp[0][j] = j; // 初始化第一行
        }

        // 填充动态规划表
        for (int i = 1; i <= oldLen; i++) {
            for (int j = 1; j <= freshLen; j++) {
                // dp[i][j] holds the edit distance between the first i characters of the old run
                // and the first j characters of the fresh run; the offsets map run positions back
                // into the full arrays.
                int cost = (old[i + oldStart - 1] == fresh[j + freshStart - 1]) ? 0 : 1;
                dp[i][j] = minOfThree(dp[i - 1][j] + 1, dp[i][j - 1] + 1, dp[i - 1][j - 1] + cost);
            }
        }

        // 逆向跟踪路径并记录操作
        List<Integer> trace = new ArrayList<>(maxLen * 2);
        int i = oldLen;
        int j = freshLen;
        // Walks from the bottom-right corner back to 0,0. It prefers left (add) only when that
        // value is strictly smaller than both others, then up (delete) when up is strictly below
        // the diagonal; a diagonal move is emitted as OP_SAME whether or not the two characters
        // match. Example with old "12" and fresh "123": at (2,3), left is 0, up is 2 and diagonal
        // is 1, giving ADD; then (2,2) and (1,1) give SAME, so the reversed output is SAME, SAME,
        // ADD.
        while (i > 0 || j > 0) {
            if (i == 0) {
                trace.add(OP_ADD); // 新增字符
                --j;
            } else if (j == 0) {
                trace.add(OP_DELETE); // 删除字符
                --i;
            } else {
                int left = dp[i][j - 1];
                int up = dp[i - 1][j];
                int candidate = dp[i - 1][j - 1];
                if (left < up && left < candidate) {
                    trace.add(OP_ADD); // 新增字符
                    --j;
                } else if (up < candidate) {
                    trace.add(OP_DELETE); // 删除字符
                    --i;
                } else {
                    trace.add(OP_SAME); // 相同字符
                    --i;
                    --j;
                }
            }
        }

        // 反向填充结果列表
        for (int k = trace.size() - 1; k >= 0; --k) {
            ops.add(trace.get(k));
        }
    }

    // 找出三个数字中的最小值
    private static int minOfThree(int a, int b, int c) {
        return Math.min(a,  Math.min(b, c));
    }
}
