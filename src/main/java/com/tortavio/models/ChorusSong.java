/*
 * Holds one chorus (duet) entry as Gson fills it from the JSON keys named in the @SerializedName
 * tags, and is Serializable so it can be passed whole between components. Segment text is parsed
 * only when getSegments is called: the segments field is tried first as a JSON array, then as
 * "start,end;start,end" text, with audiosegments as the fallback. Local file paths combine the
 * "_chorus" cache directory with a key taken from the video URL when video is set, otherwise from
 * songpath. checkDownload uses that file and SongManager to set the download state on the nested
 * Song. Equality and hashing rest on chorusSongId alone, while sorting follows singingtime.
 */
package com.tortavio.models;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.obtara.common.service.publish.bean.type.SectionListItem;
import com.tortavio.models.Song.DOWNLOADSTATE;
import com.tortavio.record.download.SongManager;
import com.tortavio.songstudio.duet.model.VocalSegment;
import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.obtara.common.sdk.utils.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 合唱歌曲实体
 */
public class ChorusSong implements Serializable, SectionListItem, Comparable<ChorusSong> {

	/**
	 * Kept fixed so serialized instances stay readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 邀请
	 */
	public static final int CHORUS_BE_INVITED = 3;
	
	/**
	 * 合唱作品
	 */
	public static final int CHORUS_MYSELF = 2;
	
	/**
	 * 合唱歌曲meta信息
	 */
	public static final String CHORUSSONG_META = "chorusmeta";
	/**
	 * 合唱榜--最新
	 */
	public static final int CHORUS_HOT_LATEST = 1;
	/**
	 * 合唱榜--总榜
	 */
	public static final int CHORUS_HOT_TOTAL = 4;

	private String clkSrc;
	
	/**
	 * 合唱歌曲ID
	 */
	@SerializedName("duetid")
	private int chorusSongId;
	/**
	 * 合唱歌曲标题
	 */
	@SerializedName("duettitle")
	private String title;
	/**
	 * 合唱歌曲路径
	 */
	@SerializedName("duetpath")
	private String songpath;
	/**
	 * 合唱歌曲发布时间
	 */
	@SerializedName("addtime")
	private String addtime;
	/**
	 * 合唱歌曲音频片段：“start,end;start,end;...” 实际使用 {@link #getSegments()}
	 */
	@SerializedName("audiosegments")
	private String audiosegments;
	/**
	 * 合唱歌曲推荐id
	 */
	@SerializedName("recommendid")
	private int recommendId;
	/**
	 * 合唱歌曲推荐标题
	 */
	@SerializedName("recommendtitle")
	private String recommendTitle;
	
	/**
	 * 是否被删除
	 */
	@SerializedName("isdeleted")
	private int isdeleted;

	/**
	 * 精选歌曲标识 0：不是，1：是
	 */
	@SerializedName("isrecommend")
	private int isRecommend;
	/**
	 * 精选歌曲是否是高清版本 1为高清
	 */
	@SerializedName("ishq")
	private int isHQ;
	/**
	 * 是否是多音轨歌曲 1是 0不是
	 */
	@SerializedName("ismulticell")
	private String ismulticell;
	
	/**
	 * Read as a flag: isHunan() is true only for the value 1.
	 */
	@SerializedName("ishunan")
	private int isHunan;
	/**
	 * 合唱歌曲简介
	 */
	@SerializedName("firstAdditionInfo")
	private String briefInfo;
	
	/**
	 * 合唱歌曲附加简介
	 */
	@SerializedName("secondAdditionInfo")
	private String briefInfoExt;
	
	/**
	 * 合唱的歌曲
	 */
	@SerializedName("song")
	private Song song;
	/**
	 * 合唱歌曲演唱者信息
	 */
	@SerializedName("user")
	private Singer singer;
	/**
	 * 合唱作品数
	 */
	@SerializedName("workscount")
	private int count;
	/**
	 * 合唱歌曲演唱时间
	 */
	public long singingtime;
	/**
	 * 合唱歌曲在排行榜中的位置
	 */
	private int rankPos;
	
	/**
	 * 合唱歌曲封面
	 */
	@SerializedName("cover")
	private Cover cover;
	
	/**
	 * 视频或音频合唱片段，使用 {@link #getSegments()} 解析
	 */
	@SerializedName("segments")
	private String segments;
	
	/**
	 * @see Video
	 */
	@SerializedName("video")
	private Video video;
	
	/**
	 * 合唱状态状态(1为有效,0为无效)
	 */
	@SerializedName("valid")
	private int valid;
	
	/**
	 * 合唱作品是否公开
	 */
	@SerializedName("ispublic")
	private boolean ispublic;
	
	/**
	 * Kept as raw text; no method in this class reads its value.
	 */
	@SerializedName("isnew")
	private String isnew;
	
	/**
	 * 合唱的附属歌曲之：合唱发起邀请的时候，看到的邀请框中 是否可以删除 1可以删除 0 不能删除
	 */
	@SerializedName("isdel")
	private String isdel;
	
	/**
	 * 合唱的歌曲段落试听起始时间
	 */
	@SerializedName("audition_start_time")
	private float auditionStartTime;
	/**
	 * 合唱的转发数量
	 */
	@SerializedName("forward_num")
	private int forward_num;
	/**
	 * 合唱的试听数量
	 */
	@SerializedName("listen_num")
	private int listen_num;
	/**
	 * 合唱的作品所属的歌手链接
	 */
	@SerializedName("artistjumpkey")
	private String artistjumpkey;
	/**
	 * 合唱的音频时间
	 */
	@SerializedName("audioDuration")
	private int audioDuration;
	
	/**
	 * Integer division drops the remainder, so 25678 gives "2万" and 9999 gives "9999". A negative
	 * number never passes the check, so -25000 comes back unchanged as "-25000".
	 */
	public static String getAbstractNum(int num) {
		if (num / 10000 > 0) {
			return num / 10000 + "万";
		} else {
			return "" + num;
		}
	}
    
    /*****解析******/
	private ArrayList<VocalSegment> segmentForAudioString(String segmentsString) {
    	// Example: "1000,5000;8000,12000" gives two segments, 1000–5000 and 8000–12000, each built
    	// with the third argument true. Fields after the second in a pair are ignored.
    	ArrayList<VocalSegment> segments = new ArrayList<VocalSegment>();
    	try{
    		String[] segmentString = segmentsString.split(";");
    		for(int i=0;i<segmentString.length;i++){
    			String[] ss = segmentString[i].split(",");
    			int startTime = Integer.parseInt(ss[0]);
    			int endTime = Integer.parseInt(ss[1]);
    			segments.add(new VocalSegment(startTime, endTime, true));
    		}
    	}catch (NumberFormatException e) {
    		segments = null;
		}
		return segments;
	}
	
	private ArrayList<VocalSegment> segmentForVideoString(String segmentsString) {
		ArrayList<VocalSegment> segments = new ArrayList<VocalSegment>();
		try {
			// Text that is not JSON makes the parser throw JsonSyntaxException, so plain
			// "start,end" text ends up as null here. getSegments relies on that null to retry with
			// the audio format.
			JsonElement jsonElement = new JsonParser().parse(segmentsString);
			JsonArray jsonArray = jsonElement.getAsJsonArray();
			Gson gson = new Gson();
			for (JsonElement element : jsonArray) {
				// Gson maps each array element onto VocalSegment by that class's field names.
				VocalSegment seg = gson.fromJson(element,VocalSegment.class);
				segments.add(seg);
			}
		} catch (JsonSyntaxException e) {
			segments = null;
		}
		return segments;
	}

	/*
	 * 解析合唱片段：优先使用segments（先按JSON解析，失败再按音频格式解析），否则使用audiosegments
	 */
	public ArrayList<VocalSegment> getSegments() {
		
		// Stays null when both strings are blank or when parsing fails.
		ArrayList<VocalSegment> results = null;
		
		if (!StringUtils.isBlank(segments)) {
			// A non-blank segments field always wins. If both of its parses fail, the result is
			// null and audiosegments is not consulted.
			results = segmentForVideoString(segments);
			if (results == null) {
				results = segmentForAudioString(segments);
			}
		} else if (!StringUtils.isBlank(audiosegments)){
			results = segmentForAudioString(audiosegments);
		}
		
		return results;
	}
	/** 检查歌曲下载状态 */
	public void checkDownload() {
		// Requires song to be set. Marking FINISHED here does not end the method: the file check
		// below still runs and decides the final state.
		if (song.getSongIdInt()<0) { //缺少歌曲id
			song.setDownloadState(DOWNLOADSTATE.FINISHED);
		} 
		File f = getLocalMusicFile();
		// The file counts as complete only when it exists and is non-empty, and the progress is 0
		// or at least 100. An existing file at progress 40 goes to the else branch.
		if (f!=null && f.exists() && f.length()>0 && (song.getProgress()==0 || song.getProgress()>=100)) {
			if (DOWNLOADSTATE.FINISHED.getState() != song.getDownloadState()) {
				song.setDownloadState(DOWNLOADSTATE.FINISHED);
			}
		} else {
			// Asks the shared SongManager whether a download for this song id is running. If none
			// is, the state is reset to NONE.
			if (SongManager.getInstance().isDownloading(song.getSongIdInt())) {
				song.setDownloadState(DOWNLOADSTATE.DOWNLOADING);
			} else {
				song.setDownloadState(DOWNLOADSTATE.NONE);
			}
		}
	}

	/**
	 * Two entries are equal when their chorusSongId matches, whatever their other fields hold.
	 * This matches hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof ChorusSong)) {
			return false;
		}
		ChorusSong t = (ChorusSong) obj;
		if (chorusSongId != t.chorusSongId) {
			return false;
		}
		return true;
	}

	public String getArtistjumpkey() {
		return artistjumpkey;
	}

	public int getAudioDuration() {
		return audioDuration;
	}

	public float getAuditionStartTime() {
        return auditionStartTime;
    }

    public String getBriefInfo() {
        return briefInfo;
    }

    public String getBriefInfoExt() {
        return briefInfoExt;
    }

    public int getChorusSongId() {
        return chorusSongId;
    }

    public String getClkSrc() {
        return clkSrc;
    }

    public int getCount() {
        return count;
    }

    public Cover getCover() {
        return cover;
    }

    public String getDate() {
        return addtime;
    }

    /** 音视频分离下载时的音频文件路径 */
    public String getDuetVideoAudioPath() {
        // Requires video to be set. The audio path and the mute-video path share one key built
        // from the video URL and differ only in their ".tmp.aac" and ".tmp.mp4" endings.
        return Song.getNewSongFileCacheDir("_chorus").getAbsolutePath() + "/" + Song.getKey(video.getUrl()) + ".tmp.aac";
    }
    /**
     * Same directory and key as getDuetVideoAudioPath, so both halves of one video can be found
     * together.
     */
    public String getDuetVideoMutePath() {
        return Song.getNewSongFileCacheDir("_chorus").getAbsolutePath() + "/" + Song.getKey(video.getUrl()) + ".tmp.mp4";
    }
    
	public int getForward_num() {
		return forward_num;
	}

	public int getIsHQ() {
		return isHQ;
	}

	public int getIsHunan() {
		return isHunan;
	}

	/**
	 * Derived from ispublic, so getIsPrivate, getIspublic, setIsPrivate and setIspublic all read
	 * and write one field.
	 */
	public boolean getIsPrivate() {
		return !ispublic;
	}

	/**
	 * Maps the boolean to 1 for public and 0 for private.
	 */
	public int getIsPublicIntValue() {
		return ispublic ? 1 : 0;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public String getIsnew() {
		return isnew;
	}

	public boolean getIspublic() {
		return ispublic;
	}

	/**
	 * Example: chorusSongId 57 gives "#chorussong57".
	 */
	public String getKeyForDisk() {
		return "#" + "chorussong" + chorusSongId;
	}

	public int getListen_num() {
		return listen_num;
	}

	/**
	 * 本地合唱文件（视频为mp4，音频为mp3）
	 */
	public File getLocalMusicFile() {
		// Video entries are named from the video URL with ".mp4", and others from songpath with
		// ".mp3". This is the file checkDownload inspects.
		File f = Song.getNewSongFileCacheDir("_chorus");
		if (isVideo()) {
			return new File(f.getAbsolutePath() + "/" + Song.getKey(video.getUrl()) + ".mp4");
		} else {
			return new File(f.getAbsolutePath() + "/" + Song.getKey(songpath) + ".mp3");
		}
	}

	/**
	 * 合唱歌曲地址
	 */
	public String getMusic() {
		// Which URL is returned depends only on whether video is non-null, not on songpath.
		if (isVideo()) {
			return video.getUrl();
		} else {
			return songpath;
		}
	}

	@Override
	public int getItemType() {
		// The same constant for every instance, so every chorus entry reports one item type as a
		// SectionListItem.
		return 145;
	}

	@Override
	public int compareTo(ChorusSong another) {
		if (another == null) {
			return -1;
		}
		// Sorts newest singingtime first. Example: this at 100 and another at 200 gives result
		// 100, so the method returns 1 and this goes after. A null argument returns -1, placing
		// this before it.
		long result = another.singingtime - singingtime;
		if (result > 0) {
			return 1;
		}
		if (result < 0) {
			return -1;
		}
		return 0;
	}

	public int getProgress() {
		// Delegates to the nested Song, so song must be set.
		return song.getProgress();
	}

	public int getRankPos() {
		return rankPos;
	}

	public int getRecommendId() {
		return recommendId;
	}

	public String getRecommendTitle() {
		return recommendTitle;
	}
	
	public SpannableStringBuilder getSemiWorkNum(int type) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		// Shows only the abbreviated listen count, e.g. 32000 gives "3万".
		sb.append(getAbstractNum(listen_num));
		return sb;
	}

	public SpannableStringBuilder getSemiWorkNumWithoutForward(int type) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		// Produces the same text as getSemiWorkNum.
		sb.append(getAbstractNum(listen_num));
		return sb;
	}

	public Singer getSinger() {
		return singer;
	}

	/**
	 * 本地MP3文件完整路径
	 */
	public String getSongFilePath(String from) {

		// Uses Song.getSongFileCacheDir(from) rather than the "_chorus" directory, and names the
		// file by chorusSongId instead of a URL key. The result is a different path from
		// getLocalMusicFile.
		File f = Song.getSongFileCacheDir(from);
		return f.getAbsolutePath() + "/" + chorusSongId + ".mp3";
	}

	public Song getSong() {
		return song;
	}

	public String getSongpath() {
		return songpath;
	}

	public String getTitle() {
		return title;
	}

	public int getValid() {
		return valid;
	}

	public Video getVideo() {
		return video;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Equals 31 + chorusSongId, which keeps it consistent with equals.
		result = prime * result + chorusSongId;
		return result;
	}

	public boolean isChorusSong(){
		// An id of 0 or below counts as not a chorus.
		return chorusSongId > 0;
	}

	public boolean isDelInvateMyChourSong() {
		// Only the exact string "1" is true. Null or any other value is false.
		return "1".equals(isdel);
	}

	public boolean isDeleted(){
		return isdeleted==1;
	}
	
	public boolean isDuetVideoAudioExist() {
        // Checks only that the file exists. An empty or partial file still passes.
        return new File(getDuetVideoAudioPath()).exists();
    }
	public boolean isDuetVideoMuteExist() {
		return new File(getDuetVideoMutePath()).exists();
	}
	/**
	 * 合唱是否是高清版本
	 */
	public boolean isHQAccompany() {
		return isHQ == 1;
	}

	public boolean isHunan() {
		return isHunan == 1;
	}
	/**
	 * 是否是多音轨的歌曲
	 */
	public boolean isMultiCell() {
		// A null or empty value is false, and only "1" is true.
		return !TextUtils.isEmpty(ismulticell) && ismulticell.equals("1");
	}

	/** 是否是精选歌曲 */

	public boolean isRecommend() {
		return isRecommend == 1;
	}

	/**
	 * 是否是视频合唱
	 */
	public boolean isVideo() {
		// This null check alone decides between the video and audio branches in getMusic,
		// getLocalMusicFile and the duet temp paths.
		return video != null;
	}

	public void setAddtime(String mDate) {
		this.addtime = mDate;
	}

	public void setArtistjumpkey(String artistjumpkey) {
		this.artistjumpkey = artistjumpkey;
	}

	public void setAudioDuration(int audioDuration) {
		this.audioDuration = audioDuration;
	}

	public void setAudiosegments(String audiosegments) {
		this.audiosegments = audiosegments;
	}

	public void setAuditionStartTime(float auditionStartTime) {
        this.auditionStartTime = auditionStartTime;
    }

    public void setBriefInfo(String briefInfo) {
        this.briefInfo = briefInfo;
    }

    public void setBriefInfoExt(String briefInfoExt) {
        this.briefInfoExt = briefInfoExt;
    }

    public void setChorusSongId(int chorusSongId) {
        this.chorusSongId = chorusSongId;
    }

    public void setClkSrc(String clkSrc) {
        this.clkSrc = clkSrc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }

    public void setDate(String mDate) {
        this.addtime = mDate;
    }

	public void setForward_num(int forward_num) {
		this.forward_num = forward_num;
	}

	public void setIsHQ(int isHQ) {
		this.isHQ = isHQ;
	}

	public void setIsHunan(int isHunan) {
		this.isHunan = isHunan;
	}

	public void setIsPrivate(boolean isPrivate) {
		this.ispublic = !isPrivate;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}

	public void setIsdeleted(int isdeleted) {
		this.isdeleted = isdeleted;
	}

	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}

	public void setIspublic(boolean ispublic) {
		this.ispublic = ispublic;
	}

	public void setListen_num(int listen_num) {
		this.listen_num = listen_num;
	}

	public void setProgress(int j) {
		// Writes through to the nested Song, which must be set.
		song.setProgress(j);
	}

	public void setRankPos(int rankPos) {
		this.rankPos = rankPos;
	}

	public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    public void setRecommendTitle(String recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    public void setSegments(String segments) {
        this.segments = segments;
    }

    public void setSinger(Singer singer) {
        this.singer = singer;
    }

    public void setSingingtime(long singingtime) {
        this.singingtime = singingtime;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public void setSongpath(String songpath) {
        this.songpath = songpath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setVideoFilter(PreviewFilterType filterType) {
        // Does nothing when there is no video.
        if (this.video != null) {
            this.video.setFilterid(filterType);
        }
    }
}
