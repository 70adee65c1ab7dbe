/*
 * Holds the detection result for one frame: arrays of faces and hands with their counts,
 * expression flags, and a buffer index.
 */
package com.tortavio.songstudio.recording.camera.preview;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class STHumanAction implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 7512391734474255439L;
    public int bufIndex;
    public boolean[] expressions;
    /**
     * faceCount and handCount are stored apart from their arrays, and nothing here keeps them
     * matched to the array lengths.
     */
    public int faceCount;
    public STFaceInfo[] faces;
    public int handCount;
    public STHandInfo[] hands;

    public int getBufIndex() {
        return this.bufIndex;
    }

    public void setBufIndex(int bufIndex) {
        this.bufIndex = bufIndex;
    }

    public void setExpressions(boolean[] expressions) {
        this.expressions = expressions;
    }
}
