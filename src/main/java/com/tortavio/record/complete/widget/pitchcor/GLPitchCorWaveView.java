package com.tortavio.record.complete.widget.pitchcor;

import android.content.Context;
import android.view.TextureView;

/**
 * The pitch-correction wave that GLPitchCorWaveLayout holds: a TextureView, whose surface a
 * GLRenderThread draws on. Only its type is named.
 */
public class GLPitchCorWaveView extends TextureView {

    public GLPitchCorWaveView(Context context) {
        super(context);
    }
}
