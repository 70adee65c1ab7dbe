/*
 * Carries the state of one video share: the share parameters, the work being shared, an optional
 * local record, the platform type, and values filled in later such as the save path, topic and
 * duration. User details come from the work, or from the logged-in user found through ARouter when
 * no work is attached. Size getters return 0 without a work, which isHighVideo treats as not high.
 * setSaveFilePath also writes the path into the ShareParams, so the params passed to the
 * constructor must be non-null before it is called.
 */
package com.obtara.module.share.entity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.base.WorkBase;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.share.bean.ShareSongInfo;

import java.io.Serializable;

/**
 * <p>
 * 类说明
 * 记录分享视频时的数据，提供需要的接口
 */
public class VideoShare implements Serializable {
    private static final int PLAY_SING_AUDIO_TYPE = 0;
    private static final int PLAY_SING_VIDEO_TYPE = 1;
    private static final int PLAY_SING_DEFAULT_TYPE = 3;
    private static final int MAGIC_PLAY_SING_VIDEO_TYPE = 4;
    /**
     * Resolved once when the class loads; getHeadPhoto and getUsername use it only when userWork
     * is null.
     */
    private static LoginService sLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    private ShareParams shareParams;
    private WorkInfo userWork;
    private ShareSongInfo mRecord;
    private int platformType;
    private String saveFilePath;
    private String topic;
    private int duration;

    public VideoShare(ShareParams params, WorkInfo work, int platformType) {
        this.shareParams = params;
        this.userWork = work;
        this.platformType = platformType;
    }

    /**
     * No fallback here: userWork must be non-null, unlike getHeadPhoto and getUsername.
     */
    public String getAccountId() {
        return userWork.getUser().getUniqid();
    }

    public int getDuration() {
        return duration;
    }

    public String getHeadPhoto() {
        WorkBase userWork = this.userWork;
        UserBase userBase = userWork == null ? sLoginService.getLoginResult().getUser() : userWork.getUser();
        return userBase.getHeadphoto();
    }

    public int getPlatformType() {
        return platformType;
    }

    /**
     * A work with play type 0 maps to MAGIC_PLAY_SING_VIDEO_TYPE (4); any other play type, or no
     * work at all, gives PLAY_SING_DEFAULT_TYPE (3).
     */
    public int getPlayType() {
        if (userWork != null && userWork.getPlayType() == 0) {
            return MAGIC_PLAY_SING_VIDEO_TYPE;
        }
        return PLAY_SING_DEFAULT_TYPE;
    }

    public ShareSongInfo getRecord() {
        return mRecord;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public ShareParams getShareParams() {
        return shareParams;
    }

    /**
     * Prefers the local record's song, then the work's song, and returns an empty string when
     * neither is present.
     */
    public String getSongName() {
        if (ValidationUtils.isNotNull(mRecord)) {
            return mRecord.getSong().getName();
        }
        if (ValidationUtils.isNotNull(userWork)) {
            return userWork.getSong().getName();
        }
        return "";
    }

    public String getTopic() {
        return topic;
    }

    public WorkInfo getUserWork() {
        return userWork;
    }

    public String getUsername() {
        WorkBase userWork = this.userWork;
        UserBase userBase = userWork == null ? sLoginService.getLoginResult().getUser() : userWork.getUser();
        return userBase.getNickname();
    }

    public VideoShare.VideoEndInfo getVideoEndInfo(UserBase user) {
        return new VideoShare.VideoEndInfo(user.getNickname(), user.getHeadphoto(), user.getUniqid());
    }

    public int getVideoHeight() {
        return userWork == null ? 0 : userWork.getMeta().getVideoHeight();
    }

    public int getVideoWidth() {
        return userWork == null ? 0 : userWork.getMeta().getVideoWidth();
    }

    /**
     * For a local record its description serves as the id; otherwise userWork must be non-null.
     */
    public String getWorkId() {
        if (mRecord != null) {
            return mRecord.getDescription();
        }
        return userWork.getWorkid();
    }

    public boolean isHighVideo() {
        int videoWidth = getVideoWidth();
        int videoHeight = getVideoHeight();
        // True only when the float ratio equals 0.8 exactly, e.g. 720x900 gives 0.8 and is high;
        // zero height, as when no work is attached, returns false before dividing.
        return videoHeight != 0 && (float) videoWidth / videoHeight == (float) 0.8;
    }

    /**
     * A share counts as local exactly when a record is present.
     */
    public boolean isLocal() {
        return ValidationUtils.isNotNull(mRecord);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The path is mirrored into shareParams so the exporter reading the params sees the same file.
     */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
        getShareParams().setFilePath(saveFilePath);
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * Nickname, head photo and unique id shown on the video's end card.
     */
    public static class VideoEndInfo {
        public String headPhoto;
        public String nickname;
        public String uniqueId;

        public VideoEndInfo(String nickname, String headPhoto, String uniqueId) {
            this.nickname = nickname;
            this.headPhoto = headPhoto;
            this.uniqueId = uniqueId;
        }
    }

}
