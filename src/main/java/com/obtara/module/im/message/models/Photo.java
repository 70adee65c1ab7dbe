/*
 * Photo item for a section list, filled from JSON by Gson and also passed around with Java
 * serialization. Likes are tracked in two ways. likenums takes the server total passed to
 * likePhoto or cancleLikePhoto, and likeusers holds user entries that those methods adjust for the
 * signed-in user from LoginService. The transient loginService has to be present before any like
 * method runs; the field initializer and readObject provide it.
 */
package com.obtara.module.im.message.models;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.annotations.SerializedName;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.message.sectionlist.SectionListItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Photo implements Serializable, SectionListItem {
    private static final long serialVersionUID = 1L;

    @SerializedName("userid")
    private String userid;

    private String key;

    @SerializedName("path")
    private String path;

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    @SerializedName("chatPhotoid")
    private String chatPhotoid;

    @SerializedName("coverpath")
    private String coverPath;

    @SerializedName("photoid")
    private String photoId;

    /**
     * Starts at 101 when the object is built through a constructor. Gson uses the no-arg
     * constructor, so it keeps 101 when the JSON lacks uploadProgress.
     */
    @SerializedName("uploadProgress")
    private int uploadProgress = 101;

    private String token;

    @SerializedName("liketime")
    private String liketime;

    @SerializedName("likenums")
    private int likenums;

    @SerializedName("newlikenums")
    private int newlikenums;

    @SerializedName("likeusers")
    private ArrayList<UserBase> likeusers;

    @SerializedName("from")
    private String from;

    /**
     * With no SerializedName, Gson still maps these by their field names.
     */
    private int width;
    private int height;

    private boolean isHeadPhoto;

    /**
     * Transient, so Gson skips it and Java serialization does not write it. After Java
     * deserialization it is looked up again in readObject.
     */
    private transient LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Java deserialization does not run this class's field initializers. Without this lookup
        // loginService would be null, and every like method would fail.
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    }

    public Photo() {
    }

    public Photo(String path) {
        this.path = path;
    }

    public Photo(String photoId, String path) {
        this.photoId = photoId;
        this.path = path;
    }

    @Override
    public int getItemType() {
        // Fixed view type, distinct from RecentlyChat's 257.
        return 357;
    }

    public void addLikeUsers() {
        // A list that ValidationUtils reports as empty is replaced by a new ArrayList before the
        // scan, so the append below always has a list.
        if (ValidationUtils.isEmptyCollection(likeusers)) {
            likeusers = new ArrayList<>();
        }
        // Matches on userid against the signed-in user and returns at the first hit, so that user
        // is added at most once.
        for (int i = 0; i < likeusers.size(); i++)
            if (likeusers.get(i).getUserid().equals(loginService.getUserId())) return;
        likeusers.add(loginService.getLoginResult().getUser());
    }

    public void cancleLikePhoto(boolean add_like_users, int total_likenums) {
        this.likenums = total_likenums;
        // likenums is updated even when signed out; only the change to the list depends on login
        // and the flag.
        if (loginService.isLoggedIn() && add_like_users) removeLikeUsers();
    }

    public String getChatPhotoid() {
        return chatPhotoid;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getFrom() {
        return from;
    }

    public int getHeight() {
        return height;
    }

    public String getKey() {
        return key;
    }

    public String getLikeCountText() {
        // 0 gives empty text. From 10000 up, the count is shown in units of 10000 with one decimal
        // and 万: 12345 gives 1.2万, and 99999 rounds to 10.0万. Lower values, and negatives, come
        // back as the plain number.
        if (likenums == 0) return "";
        if (likenums / 10000 > 0) {
            DecimalFormat format = new DecimalFormat("0.0");
            return format.format(likenums / 10000d) + "万";
        }
        return String.valueOf(likenums);
    }

    public int getLikenums() {
        return likenums;
    }

    public String getLiketime() {
        return liketime;
    }

    public ArrayList<UserBase> getLikeusers() {
        return likeusers;
    }

    public String getName() {
        return name;
    }

    public int getNewlikenums() {
        return newlikenums;
    }

    public String getPath() {
        return path;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getToken() {
        return token;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public boolean isHeadPhoto() {
        return isHeadPhoto;
    }

    public void likePhoto(boolean add_like_users, int total_likenums) {
        this.likenums = total_likenums;
        if (loginService.isLoggedIn() && add_like_users) addLikeUsers();
    }

    public void removeLikeUsers() {
        if (ValidationUtils.isEmptyCollection(likeusers)) {
            return;
        }
        // Removes only the first entry with the signed-in user's id. The break ends the loop right
        // after the removal has shifted the list.
        for (int i = 0; i < likeusers.size(); i++)
            if (likeusers.get(i).getUserid().equals(loginService.getUserId())) {
                likeusers.remove(i);
                break;
            }
    }

    public void setChatPhotoid(String chatPhotoid) {
        this.chatPhotoid = chatPhotoid;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHeadPhoto(boolean isHeadPhoto) {
        this.isHeadPhoto = isHeadPhoto;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewlikenums(int newlikenums) {
        this.newlikenums = newlikenums;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Leaves out key, token, url, coverPath, from, width and height.
        return "Photo{" +
                "photoId='" + photoId + '\'' +
                ", userid='" + userid + '\'' +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", chatPhotoid='" + chatPhotoid + '\'' +
                ", uploadProgress=" + uploadProgress +
                ", liketime='" + liketime + '\'' +
                ", likenums=" + likenums +
                ", newlikenums=" + newlikenums +
                ", likeusers=" + likeusers +
                ", isHeadPhoto=" + isHeadPhoto +
                '}';
    }
}
