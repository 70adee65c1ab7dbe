/*
 * Extends SongBase with segment, play and KTV segment counts, and tags itself as
 * ITopicSong.BASESONG for mixed topic lists. The three counts have no @SerializedName, so Gson
 * reads them under their field names.
 */
package com.obtara.common.service.base;

public class SongBaseImpl extends SongBase implements ITopicSong {
    private int segmentNum;
    private int playNum;
    private int ktvSegmentNum;

    public int getKtvSegmentNum() {
        return ktvSegmentNum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public int getSegmentNum() {
        return segmentNum;
    }

    public void setKtvSegmentNum(int ktvSegmentNum) {
        this.ktvSegmentNum = ktvSegmentNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public void setSegmentNum(int segmentNum) {
        this.segmentNum = segmentNum;
    }

    @Override
    public String getSongType() {
        return ITopicSong.BASESONG;
    }
}
