/*
 * KtvSong is a song model that extends SongBase with public, directly writable fields for lyric,
 * audio, size, play count and segment data, plus plain getters and setters over the same fields.
 * The capability and local-file methods here return fixed values: false, null or 1.0. It sorts by
 * local save time, newest first, and builds a disk-cache key from the song id.
 */
package com.obtara.common.service.ktv;

import com.obtara.common.service.base.SongBase;

import java.io.File;
import java.io.Serializable;

public class KtvSong extends SongBase implements Serializable, Comparable<KtvSong> {

    public String lyric;
    public String invalid;
    public int playNum;
    public String mp3;
    public String music;
    public String melp;
    public int startIndex;
    public int endIndex;
    public String size;
    public int segmentNum;

    /**
     * Holds the named index ranges that SegmentInfo.getPartType matches startIndex and endIndex
     * against to choose a part type.
     */
    public SegmentInfo segmentInfo;
    public KtvUserWork recommendWork;

    /**
     * 本地歌曲的保存时间
     */
    private long localSaveTimestamp;

    /**
     * 用于歌曲缓存的key
     */
    public String getKeyForDisk() {
        // The key is the fixed prefix followed by the id, so a song id of 42 gives "#ksong42".
        return "#ksong" + getSongId();
    }

    public double getAccompanymax() {
        // Always 1.0 in this class, whatever the song.
        return 1.0;
    }

    /**
     * This flag and the other capability checks below always return false, and the file getters
     * and getMelcor always return null, so callers must handle a null File.
     */
    public boolean isErasure() {
        return false;
    }

    public boolean isServerZrcExist() {
        return false;
    }

    public boolean isLocalHQMusicExist() {
        return false;
    }

    public File getLocalHQMusicFile() {
        return null;
    }

    public boolean isPlaysingSong() {
        return false;
    }

    public boolean isLyricEditSong() {
        return false;
    }

    public boolean isAdaptationSong() {
        return false;
    }

    public boolean isServerHQMusicExist() {
        return false;
    }

    public boolean isBigPK() {
        return false;
    }

    public String getMelcor() {
        return null;
    }

    public File getLocalZrcFile() {
        return null;
    }

    public File getLocalZrcxFile() {
        return null;
    }

    public File getLocalMp3File() {
        return null;
    }

    public boolean isServerMelExist() {
        return false;
    }

    public File getLocalMelFile() {
        return null;
    }

    public File getLocalMusicFile() {
        return null;
    }

    public File getLocalMelcorFile(boolean isClaw) {
        return null;
    }

    public String getInvalid() {
        return invalid;
    }

    public long getLocalSaveTimestamp() {
        return localSaveTimestamp;
    }

    public String getLyric() {
        return lyric;
    }

    public String getMelp() {
        return melp;
    }

    public String getMp3() {
        return mp3;
    }

    public String getMusic() {
        return music;
    }

    public int getPlayNum() {
        return playNum;
    }

    public KtvUserWork getRecommendWork() {
        return recommendWork;
    }

    public SegmentInfo getSegmentInfo() {
        return segmentInfo;
    }

    public int getSegmentNum() {
        return segmentNum;
    }

    public String getSize() {
        return size;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setInvalid(String invalid) {
        this.invalid = invalid;
    }

    public void setLocalSaveTimestamp(long localSaveTimestamp) {
        this.localSaveTimestamp = localSaveTimestamp;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public void setMelp(String melp) {
        this.melp = melp;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public void setRecommendWork(KtvUserWork recommendWork) {
        this.recommendWork = recommendWork;
    }

    public void setSegmentInfo(SegmentInfo segmentInfo) {
        this.segmentInfo = segmentInfo;
    }

    public void setSegmentNum(int segmentNum) {
        this.segmentNum = segmentNum;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * The public fields can also be written directly, bypassing these setters, and both paths
     * change the same value.
     */
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * A larger localSaveTimestamp sorts earlier, so the newest save comes first. A null argument
     * returns -1, placing this song ahead of it. Equal timestamps return 0.
     */
    @Override
    public int compareTo(KtvSong compareSong) {
        if (compareSong == null) {
            return -1;
        }
        // The arguments are swapped to get descending order. For example, if this song's timestamp
        // is 100 and the other's is 200, Long.compare(200, 100) returns 1, so the newer song comes
        // first.
        return Long.compare(compareSong.localSaveTimestamp, localSaveTimestamp);
    }

    public int getEndIndex() {
        return endIndex;
    }
}
