/*
 * Describes the accompaniment and video layout of a work: instrument, track list, chorus points,
 * segment range and an audio gain. None of its fields carry @SerializedName. When Gson fills it
 * through WorkBase's "meta" key, the JSON keys must match the field names exactly.
 */
package com.obtara.common.service.base;

import java.io.Serializable;
import java.util.List;

/**
 * [歌曲跟伴奏信息]
 */
public class MetaBean implements Serializable {
    private static final long serialVersionUID = -2269565992100555078L;
    private int standardOffset;
    private String instrumentIcon;
    private int videoWidth;
    private int videoHeight;
    /**
     * The key must be "instrumentid" exactly, because "instrumentId" would leave this at 0.
     * TrackListInfo holds the same id as a String.
     */
    private int instrumentid;
    /**
     * Reuses WorkBase.TrackListInfo, so any change to that nested class also changes the shape of
     * this list.
     */
    private List<WorkBase.TrackListInfo> trackListInfo;
    private List<Integer> chorusInfo;
    private String instrumentName;
    private String trackName;
    private SegmentInfoBean segmentInfo;
    /**
     * Gson builds this class through its implicit no-arg constructor, so this initializer runs. A
     * payload without agcGain keeps 1.0f, while an explicit 0 overrides it.
     */
    private float agcGain = 1.0f;
    /**
     * The element type is left open as a wildcard, so readers must check each element's class
     * before using it.
     */
    private List<?> instrumentTracks;

    public float getAgcGain() {
        return agcGain;
    }

    public List<Integer> getChorusInfo() {
        return chorusInfo;
    }

    public String getInstrumentIcon() {
        return instrumentIcon;
    }

    public String getInstrumentName() {
        return instrumentName;
    }

    public List<?> getInstrumentTracks() {
        return instrumentTracks;
    }

    public int getInstrumentid() {
        return instrumentid;
    }

    public SegmentInfoBean getSegmentInfo() {
        return segmentInfo;
    }

    public int getStandardOffset() {
        return standardOffset;
    }

    public List<WorkBase.TrackListInfo> getTrackListInfo() {
        return trackListInfo;
    }

    public String getTrackName() {
        return trackName;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setAgcGain(float agcGain) {
        this.agcGain = agcGain;
    }

    public void setChorusInfo(List<Integer> chorusInfo) {
        this.chorusInfo = chorusInfo;
    }

    public void setInstrumentIcon(String instrumentIcon) {
        this.instrumentIcon = instrumentIcon;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }

    public void setInstrumentTracks(List<?> instrumentTracks) {
        this.instrumentTracks = instrumentTracks;
    }

    public void setInstrumentid(int instrumentid) {
        this.instrumentid = instrumentid;
    }

    public void setSegmentInfo(SegmentInfoBean segmentInfo) {
        this.segmentInfo = segmentInfo;
    }

    public void setStandardOffset(int standardOffset) {
        this.standardOffset = standardOffset;
    }

    public void setTrackListInfo(List<WorkBase.TrackListInfo> trackListInfo) {
        this.trackListInfo = trackListInfo;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
