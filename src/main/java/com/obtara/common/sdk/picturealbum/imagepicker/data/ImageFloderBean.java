/*
 * Holds one image folder for the picker: its id, display name, the path of an image used as its
 * thumbnail, and an image count that callers raise one step at a time with incrementNum. Equality
 * goes by folder id alone, so a list lookup finds the existing entry for a folder. It is
 * Parcelable so instances can travel in Intents or saved state, but coverImage is not written to
 * the parcel.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageFloderBean implements Parcelable {


    private String floderId;
    private String floderName;
    private String firstImgPath;
    private int num;
    /** Image picked as this folder's cover (set by the cover picker). */
    public ImageBean coverImage;

    public void setNum(int num) {
        this.num = num;
    }

    public String getFirstImgPath() {
        return firstImgPath;
    }

    public String getFloderId() {
        return floderId;
    }

    public String getFloderName() {
        return floderName;
    }

    public int getNum() {
        return num;
    }

    public void incrementNum() {
        this.num ++;
    }

    public void setFirstImgPath(String firstImgPath) {
        this.firstImgPath = firstImgPath;
    }

    public ImageFloderBean(String mFloderId, String mFloderName) {
        this.floderId = mFloderId;
        this.floderName = mFloderName;
    }

    public ImageFloderBean() {
    }

    @Override
    public boolean equals(Object obj) {

        if(obj instanceof ImageFloderBean) {

            ImageFloderBean imageFloderBean = (ImageFloderBean)obj;

            // Only the ids are compared, so two beans with the same id but different names or
            // counts are equal.
            if(imageFloderBean.getFloderId().equals(this.floderId)) {

                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "ImageFloderBean{" +
                "floderId='" + floderId + '\'' +
                ", floderName='" + floderName + '\'' +
                ", firstImgPath='" + firstImgPath + '\'' +
                ", num=" + num +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four fields are written; the Parcel constructor must read them in this same order.
        dest.writeString(this.floderId);
        dest.writeString(this.floderName);
        dest.writeString(this.firstImgPath);
        dest.writeInt(this.num);
    }

    /**
     * Objects rebuilt from a parcel have a null coverImage.
     */
    protected ImageFloderBean(Parcel in) {
        this.floderId = in.readString();
        this.floderName = in.readString();
        this.firstImgPath = in.readString();
        this.num = in.readInt();
    }

    public static final Creator<ImageFloderBean> CREATOR = new Creator<ImageFloderBean>() {
        @Override
        public ImageFloderBean createFromParcel(Parcel source) {
            return new ImageFloderBean(source);
        }

        @Override
        public ImageFloderBean[] newArray(int size) {
            return new ImageFloderBean[size];
        }
    };
}
