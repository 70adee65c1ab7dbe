/*
 * FrameLayout that holds a GLPitchCorWaveView reference and returns it from getGLPitchCorWaveView.
 * Its protected constructor passes a null Context to FrameLayout.
 */
package com.tortavio.record.complete.widget.pitchcor;

import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;

public class GLPitchCorWaveLayout extends FrameLayout {

	private GLPitchCorWaveView waveView;

	protected GLPitchCorWaveLayout() {
		super(null);
	}

	public GLPitchCorWaveView getGLPitchCorWaveView() {
		return waveView;
	}

	public static ChangeQuickRedirect changeQuickRedirect;
}
