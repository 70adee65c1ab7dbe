/*
 * Decides when lyric lines should get a scale animation by matching times against a list of vocal
 * segments. The constructor caches the first segment. detectLrcOwner asks whether a lyric time
 * range is mostly covered by vocal segments. needAnimate takes the playback time and reports true
 * once per change of the current segment, or of the gap that time falls in, remembering the last
 * segments in two fields; reset clears that memory so the next call fires again.
 */
package com.tortavio.songstudio.duet.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 缩放动画检测器
 */
public class ScaleAnimationDetector {
	public static ChangeQuickRedirect changeQuickRedirect;
	private List<VocalSegment> originalVocalSegments;
	private VocalSegment currentHitSegment; // 上次命中的行（即果动画要放大）
	/**
	 * Segment that ended just before the gap the time last fell into, compared with equals so each
	 * gap fires only once.
	 */
	private VocalSegment lastHitSegment;
	/**
	 * Null when the list is null or empty, which makes both checks return false before the list is
	 * read.
	 */
	private VocalSegment firstSegment;

	public ScaleAnimationDetector(List<VocalSegment> originalVocalSegments) {
		// The caller's list is kept as it is, so later edits to it are seen, but firstSegment
		// stays the element read here.
		this.originalVocalSegments = originalVocalSegments;
		if (this.originalVocalSegments != null
				&& !this.originalVocalSegments.isEmpty()) {
			this.firstSegment = this.originalVocalSegments.get(0);
		}
	}

	public boolean detectLrcOwner(long startTimeMills, long endTimeMills) {
		// When the patch proxy reports the call as supported, its result is returned and the body
		// below is skipped.
		PatchProxyResult result = PatchProxy.proxy(new Object[] { startTimeMills, endTimeMills },
				this, changeQuickRedirect, false, 4297,
				new Class[] { long.class, long.class }, boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		if (this.firstSegment == null)
			return false;
		// The first element is treated as the earliest segment, so a range ending before it cannot
		// overlap any of them.
		if (endTimeMills < this.firstSegment.getStartTimeMills())
			return false;

		int lineLength = (int) (endTimeMills - startTimeMills);
		int overlap = 0;
		boolean alike = false;
		int i = 0;
		// Example: range 1000–3000 (length 2000) with segment 500–1600 adds 600, then segment
		// 2500–4000 adds 500 and stops the scan.
		while (i < this.originalVocalSegments.size()) {
			VocalSegment item = this.originalVocalSegments.get(i);
			int startMills = item.getStartTimeMills();
			int endMills = item.getEndTimeMills();

			// time range
			if (startMills <= startTimeMills) {
				if (endTimeMills <= endMills) {
					alike = true; // 外层时间 包含 内层时间 100%
					break;
				}
				if (endMills <= endTimeMills && startTimeMills < endMills) {
					overlap += (int) (endMills - startTimeMills);
				}
			} else {
				if (endTimeMills <= startTimeMills) {
					break;
				} else if (startMills <= endTimeMills
						&& endTimeMills <= endMills) {
					overlap += (int) (endTimeMills - startMills);
					break; // 内部时间完全包含小于单位时间，即使是前一行的尾巴，也已经不需要再查下去
				} else if (endTimeMills >= endMills) {
					overlap += endMills - startMills;
				}
			}
			i++;
		}
		if (!alike && overlap > 0) {
			float rate0 = (float) overlap / lineLength;
			// Example: 1100 of 2000 ms covered is 0.55, which passes the 30% threshold.
			if (rate0 >= 0.3) {
				alike = true;
			}
		}
		return alike;
	}

	/**
	 * 判断是否需要做缩放动画
	 */
	public boolean needAnimate(int currentTimeMills) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { currentTimeMills }, this, changeQuickRedirect,
				false, 4296, new Class[] { int.class }, boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		int hitLineIndex = -1; // 选中的行号
		int preLineIndex = -1; // 前一句的索引

		if (this.firstSegment == null) {
			return false;
		}
		// 当前时间小于第一行歌词的开始时间
		if (currentTimeMills < firstSegment.getStartTimeMills()) {
			return false;
		}
		// 计算当前时间属于的歌词索引
		for (int i = 0; i < this.originalVocalSegments.size(); i++) {
			VocalSegment item = this.originalVocalSegments.get(i);
			// 标的歌词选中
			if (currentTimeMills >= item.getStartTimeMills()
					&& currentTimeMills <= item.getEndTimeMills()) {
				hitLineIndex = i;
				break;
			}
			// 最后一个歌词
			if (i >= this.originalVocalSegments.size() - 1) {
				preLineIndex = i;
				continue;
			}
			VocalSegment nextNode = this.originalVocalSegments.get(i + 1);
			// 当前时间处于两句歌词之间
			if (currentTimeMills > item.getEndTimeMills()
					&& currentTimeMills < nextNode.getStartTimeMills()) {
				preLineIndex = i;
				break;
			}
		}
		// 通过歌词索引找到歌词的节点
		if (-1 != hitLineIndex) {
			VocalSegment hitLineSegment = this.originalVocalSegments
					.get(hitLineIndex);
			// Repeated calls inside the same segment return false until a different segment is
			// hit.
			if (!hitLineSegment.equals(this.currentHitSegment)) {
				this.currentHitSegment = hitLineSegment;
				return true;
			}
		} else {
			if (-1 != preLineIndex) {
				VocalSegment preLineSegment = this.originalVocalSegments.get(preLineIndex);
				if (!preLineSegment.equals(this.lastHitSegment)) {
					this.lastHitSegment = preLineSegment;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * After this the next needAnimate call fires even if the segment has not changed.
	 */
	public void reset() {
		this.currentHitSegment = null;
		this.lastHitSegment = null;
	}
}
