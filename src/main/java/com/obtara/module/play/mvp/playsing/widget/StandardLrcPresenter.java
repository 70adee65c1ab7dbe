/*
 * Drives a ClawStandardLrcView for chord-and-lyric play. It loads the lyric through the view and,
 * once loading finishes, builds a ChordLayoutBuilder over the parsed lines. It then maps playback
 * events, scrolling and chord-button taps onto view calls. Chord state lives on ChordSegment
 * objects: handleChordTap sets their highlighted flags and resetPosition clears them. Members that
 * read the builder see nothing until loadLyric's listener has run.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.view.ViewGroup;

import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.jess.arms.utils.CLog;
import com.obtara.module.play.mvp.model.ChordSegment;
import com.obtara.module.play.mvp.model.LyricData;
import com.obtara.module.play.mvp.model.TimeWindow;
import com.obtara.module.play.mvp.model.chord.ChordLayoutBuilder;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.view.standardchord.ChordButtonState;

import java.util.List;

import rx.functions.Action1;

public class StandardLrcPresenter extends PlaySingLyricWrapper {

	private ClawStandardLrcView lrcView;
	/**
	 * Null until the lyric has loaded; getSavedChordInfo and getLineCount check for this, while
	 * getLyricSentences does not.
	 */
	private ChordLayoutBuilder lrcBuilder;

	private int startIndex;
	private int endIndex;
	private int markIndex;
	private static final String TAG = "com.obtara.module.play.mvp.playsing.widget.h";
	private TimeWindow baseLine;

	public StandardLrcPresenter(ClawStandardLrcView lrcView) {
		this.lrcView = lrcView;
		this.autoHighlight = false;
	}

	@Override
	public void advance() {

	}

	@Override
	public SavingLyricChordInfo getSavedChordInfo() {
		if (lrcBuilder == null) {
			CLog.e(TAG, "标准弹唱，歌词未解析完成");
			return null;
		}
		return lrcBuilder.getChordInfoBuilder().getSavingInfo();
	}

	@Override
	public void resetPosition() {
		scrollLine = 0;
		finished = false;
		lrcView.seekTo(0);
		lrcView.scrollToLine(0);
		if (lines != null) {
			for (LyricData lrc : lines) {
				// Lines without chord segments are skipped.
				if (lrc.effects == null) {continue;}
				for (ChordSegment sentence : lrc.effects) {
					sentence.highlighted = false;
				}
			}
		}
	}

	@Override
	public CharSequence buildText() {
		return null;
	}

	@Override
	public void scrollToBottom() {
		lrcView.scrollToLine(0);
	}

	@Override
	public void scrollToTop() {
		if (lrcView.getLineCount() <= lrcView.getMaxLineNums()) {
			return;
		}
		int topPos = lrcView.getLineCount() - lrcView.getMaxLineNums();
		lrcView.scrollToLine(topPos);
	}

	public List<ChordSegment> getLyricSentences() {
		return lrcBuilder.getChordSegments();
	}

	public int getLineCount() {
		if (lrcBuilder == null) {
			return 0;
		}
		// Reports the builder's time offset, or 0 before the lyric has loaded.
		return lrcBuilder.getTimeOffset();
	}

	public TimeWindow getBaseLine() {
		return baseLine;
	}

	@Override
	public void onTick(int millis) {
		lrcView.setMode(1);
	}

	@Override
	public void onSeek(int to) {
		lrcView.seekTo(to);
	}

	/**
	 * Must be called before loadLyric completes, because these values reach setLayoutMetrics only
	 * when the layout is built. endIndex is also the fallback in startCountDown.
	 */
	public void setChordRange(int fixedChords, int chordTiming, int mode) {
		this.startIndex = fixedChords;
		this.endIndex = chordTiming;
		this.markIndex = mode;
	}

	public void showWordAt(int sentenceIndex, int linePos) {
		// Only the first segment whose index matches is used, and the view is updated only if that
		// segment carries a word.
		for (ChordSegment sentence : getLines().get(linePos).effects) {
			if (sentence.index != sentenceIndex) {
				continue;
			}
			if (sentence.getWord() != null) {
				lrcView.setLineData(sentence);
			}
			break;
		}
	}

	@Override
	public void loadLyric(final String lrcFile, final ParseCallback callback) {
		final long duration = System.currentTimeMillis();
		// The cast requires the view's layout params to be MarginLayoutParams.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lrcView.getLayoutParams();
		// Built from the view's height and top margin as they stand at this call.
		baseLine = new TimeWindow(lrcView.getHeight(), params.topMargin);
		lrcView.setVerticalBaseLine(baseLine);
		lrcView.loadLrc(lrcFile, new ClawStandardLrcView.OnLrcLoadListener() {
			@Override
			public void onLoaded(String path, boolean success) {
				CLog.d("lh", "parselrc cost:" + (System.currentTimeMillis() - duration));
				// Runs the same steps whether or not success is true; the caller learns the result
				// only after chords are measured.
				setLines(lrcView.getLrcSentence());
				lrcBuilder = new ChordLayoutBuilder(getLines(), keyScales, chordButtonMap);
				lrcBuilder.setLayoutMetrics(startIndex, endIndex, markIndex);
				lrcBuilder.layout();
				lrcBuilder.measureChords(lrcView.getLyricMetaInfo(), lrcView.getWidth());
				callback.onParsed(success);
				CLog.d("lh", "buildlrc total cost:" + (System.currentTimeMillis() - duration));
			}
		});
	}

	@Override
	public void setLyricListener(LyricListener listener) {
		this.listener = listener;
	}

	@Override
	public void startCountDown(int hiddenTop, int hiddenBottom) {
		// A zero top count falls back to endIndex: with endIndex 8, (0, 3) sets the point to (8,
		// 3).
		int topChordCount = hiddenTop == 0 ? endIndex : hiddenTop;
		lrcView.setPoint(topChordCount, hiddenBottom);
	}

	public void handleChordTap(ChordButtonState button, long sinceLastClick, Action1<ChordButtonState> autoHideCallback) {
		// Taps for which isLongDuration holds on the time since the last click are ignored.
		if (PlaySingFileUtils.isLongDuration(sinceLastClick)) {
			return;
		}
		int linePos = button.getLinePos();
		for (ChordSegment sentence : getLines().get(linePos).effects) {
			if (sentence.index != button.getChordIndex()) {
				continue;
			}
			// The auto-hide callback runs for the matched segment before the view is updated, even
			// when the segment has no word.
			autoHideCallback.call(button);
			if (sentence.isTerminal()) {
				// A terminal segment also makes the view finish its last line.
				lrcView.finishLastLine();
			}
			if (sentence.getWord() != null) {
				// Marks both the segment and its word as highlighted before the view redraws that
				// segment.
				sentence.highlighted = true;
				sentence.getWord().highlighted = true;
				lrcView.updateLine(sentence);
			}
			break;
		}
	}
}
