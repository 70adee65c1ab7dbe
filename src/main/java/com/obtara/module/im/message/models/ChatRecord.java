/*
 * Serializable, Gson-mapped description of a recorded song sent in a private chat: local song id,
 * nickname, song name, local file path, song photo, whether it is a movie recording, and an upload
 * progress value. Three constructors fill different subsets of fields, and the rest stay at their
 * defaults.
 */
package com.obtara.module.im.message.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @description:私信录制消息message
 */
public class ChatRecord implements Serializable {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("localsongid")
    private String localSongId;

    @SerializedName("nickname")
    private String nickName;

    @SerializedName("songname")
    private String songName;

    @SerializedName("localpath")
    private String localPath;

    @SerializedName("songphoto")
    private String songPhoto;

    @SerializedName("ismovie")
    private boolean isMovieRecord;

    /**
     * Starts at 101 rather than 0 until setUploadProgress is called.
     */
    @SerializedName("uploadProgress")
    private int uploadProgress = 101;

    /**
     * The no-argument form leaves every field at its default, including uploadProgress at 101.
     */
    public ChatRecord() {
        super();
    }

    /**
     * Sets only the local song id; the display fields stay null.
     */
    public ChatRecord(String localSongId) {
        super();
        this.localSongId = localSongId;
    }

    /**
     * Sets the display fields and the movie flag but leaves localSongId null.
     */
    public ChatRecord(String nickName, String songName,
                      String local_path, String song_photo, boolean isMovieRecord) {
        super();
        this.nickName = nickName;
        this.songName = songName;
        this.localPath = local_path;
        this.songPhoto = song_photo;
        this.isMovieRecord = isMovieRecord;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getLocalSongId() {
        return localSongId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSongName() {
        return songName;
    }

    public String getSongPhoto() {
        return songPhoto;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public boolean isMovieRecord() {
        return isMovieRecord;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setLocalSongId(String localSongId) {
        this.localSongId = localSongId;
    }

    public void setMovieRecord(boolean isMovieRecord) {
        this.isMovieRecord = isMovieRecord;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setSongPhoto(String songPhoto) {
        this.songPhoto = songPhoto;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }
}
