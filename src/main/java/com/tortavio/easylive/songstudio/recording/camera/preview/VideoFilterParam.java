/*
 * Carries one preview filter's settings as a Serializable value: its filter type, six beauty
 * strengths or ratios, and a face-detection config file name. The constructor sets only the type,
 * so the floats stay 0 and the file name stays null until their setters run. The setters store the
 * value as given, with no range or null checks. Only setFaceDetectConfigFile returns this, so it
 * alone can be chained.
 */
package com.tortavio.easylive.songstudio.recording.camera.preview;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class VideoFilterParam implements Serializable {
    /**
     * Kept fixed so that serialized instances still read back after the class changes; altering it
     * makes older serialized data fail to load.
     */
    private static final long serialVersionUID = -3024490764227568123L;

    public VideoFilterParam(PreviewFilterType type) {
        this.filterType = type;
    }

    public float getBeautifyEnlargeEyeratio() {
        return beautifyEnlargeEyeratio;
    }

    public float getBeautifyReddenStrength() {
        return beautifyReddenStrength;
    }

    public float getBeautifyShrinkFaceratio() {
        return beautifyShrinkFaceratio;
    }

    public float getBeautifyShrinkJawratio() {
        return beautifyShrinkJawratio;
    }

    public float getBeautifySmoothStrength() {
        return beautifySmoothStrength;
    }

    public float getBeautifyWhitenStrength() {
        return beautifyWhitenStrength;
    }

    public String getFaceDetectConfigFile() {
        return faceDetectConfigFile;
    }

    public PreviewFilterType getFilterType() {
        return filterType;
    }

    public void setBeautifyEnlargeEyeratio(float beautifyEnlargeEyeratio) {
        this.beautifyEnlargeEyeratio = beautifyEnlargeEyeratio;
    }

    public void setBeautifyReddenStrength(float beautifyReddenStrength) {
        this.beautifyReddenStrength = beautifyReddenStrength;
    }

    public void setBeautifyShrinkFaceratio(float beautifyShrinkFaceratio) {
        this.beautifyShrinkFaceratio = beautifyShrinkFaceratio;
    }

    public void setBeautifyShrinkJawratio(float beautifyShrinkJawratio) {
        this.beautifyShrinkJawratio = beautifyShrinkJawratio;
    }

    public void setBeautifySmoothStrength(float beautifySmoothStrength) {
        this.beautifySmoothStrength = beautifySmoothStrength;
    }

    public void setBeautifyWhitenStrength(float beautifyWhitenStrength) {
        this.beautifyWhitenStrength = beautifyWhitenStrength;
    }

    public VideoFilterParam setFaceDetectConfigFile(String faceDetectConfigFile) {
        this.faceDetectConfigFile = faceDetectConfigFile;
        return this;
    }

    public void setFilterType(PreviewFilterType filterType) {
        this.filterType = filterType;
    }

    private PreviewFilterType filterType;

    //美颜参数
    private float beautifyWhitenStrength; //美白
    private float beautifySmoothStrength; //磨皮
    private float beautifyEnlargeEyeratio; //大眼
    private float beautifyShrinkFaceratio; //瘦脸
    private float beautifyShrinkJawratio; //下巴调整参数
    private float beautifyReddenStrength; //红润或者腮红

    /**
     * Stays null until setFaceDetectConfigFile is called.
     */
    private String faceDetectConfigFile;

    /**
     * Static, so it is not part of the serialized state.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
