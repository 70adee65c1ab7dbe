/*
 * Serializable bundle of preview-filter settings: a filter type, five beautify strengths or
 * ratios, and a face-detection config file and id. The only constructor requires the filter type,
 * so the float values start at 0 and the face-detection strings start at null until they are set.
 * The two face-detection setters return the instance for chaining, while the other setters return
 * nothing.
 */
package com.tortavio.songstudio.recording.video;

import java.io.Serializable;

public class VideoFilterParam implements Serializable {
    /**
     * A fixed UID keeps serialized instances compatible for as long as the fields stay unchanged.
     */
    private static final long serialVersionUID = -3024490764227568123L;
    private float beautifyWhitenStrength;
    private float beautifyReddenStrength;
    private float beautifySmoothStrength;
    private float beautifyEnlargeEyeratio;
    private float beautifyShrinkFaceratio;
    private PreviewFilterType filterType;
    private String faceDetectConfigFile;
    private String faceDetectId;

    public float getBeautifyEnlargeEyeratio() {
        return beautifyEnlargeEyeratio;
    }

    public float getBeautifyReddenStrength() {
        return beautifyReddenStrength;
    }

    public float getBeautifyShrinkFaceratio() {
        return beautifyShrinkFaceratio;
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

    public String getFaceDetectId() {
        return faceDetectId;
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

    public void setBeautifySmoothStrength(float beautifySmoothStrength) {
        this.beautifySmoothStrength = beautifySmoothStrength;
    }

    public void setBeautifyWhitenStrength(float beautifyWhitenStrength) {
        this.beautifyWhitenStrength = beautifyWhitenStrength;
    }

    /**
     * Returns this so it can be chained with setFaceDetectId.
     */
    public VideoFilterParam setFaceDetectConfigFile(String faceDetectConfigFile) {
        this.faceDetectConfigFile = faceDetectConfigFile;
        return this;
    }

    public VideoFilterParam setFaceDetectId(String faceDetectId) {
        this.faceDetectId = faceDetectId;
        return this;
    }

    public void setFilterType(PreviewFilterType filterType) {
        this.filterType = filterType;
    }
    /**
     * The filter type is the only value needed at construction; every other field keeps its Java
     * default until its setter is called.
     */
    public VideoFilterParam(PreviewFilterType filterType)
    {
        this.filterType = filterType;
    }
}
