/*
 * Carries the settings for one image-picker session: pick mode, how many images may be chosen,
 * whether to offer camera, crop and preview, the cache directory and crop parameters, plus a
 * duration limit and several display flags. Several accessors are aliases over one field:
 * needCamera through isShowCamera and setShowCamera, type through getPickType and getType, maxNum
 * through getMaxCount and getMaxNum. It is Parcelable so options can be handed between screens,
 * but only part of the fields cross the parcel.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ImagePickerOptions implements Parcelable {

    /**
     * Defaults give a single pick of at most one image, with the camera offered.
     */
    private ImagePickType type = ImagePickType.SINGLE;

    private int maxNum = 1;

    private boolean needCamera = true;

    private boolean needCrop;

    private boolean needPreview;

    /**
     * Defaults to PathConstants.basePath, which is computed once when PathConstants is first
     * loaded.
     */
    private String cachePath = PathConstants.basePath;

    private ImagePickerCropParams cropParams;

    private boolean hidden;


    /**
     * 0 by default; getDuration and getLimitTime both return it.
     */
    private long duration = 0;

    private boolean showToast = false;

    /** Largest file a pick may have, in bytes (0: no limit). */
    private long maxFileSize;

    private boolean needCompress;

    private boolean cropParamsEnabled;

    private boolean showNext;

    private boolean showBottomText;

    /** Images to show as already picked when the picker reloads its data (not parcelled). */
    public transient java.util.ArrayList<ImageBean> selectedImages;

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }



    public void setNeedCamera(boolean needCamera) {
        this.needCamera = needCamera;
    }

    public long getDuration() {
        return duration;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public void setNeedPreview(boolean needPreview) {
        this.needPreview = needPreview;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isNeedCamera() {
        return needCamera;
    }

    public boolean isNeedCrop() {
        return needCrop;
    }

    public boolean isNeedPreview() {
        return needPreview;
    }

    public boolean isShowToast() {
        return showToast;
    }

    @Override
    public String toString() {
        return "ImagePickerOptions{" +
                "type=" + type +
                ", maxNum=" + maxNum +
                ", needCamera=" + needCamera +
                ", needCrop=" + needCrop +
                ", cropParams=" + cropParams +
                ", cachePath='" + cachePath + '\'' +
                ", hidden=" + hidden +
                ", duration=" + duration +
                ", showToast=" + showToast +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum travels as its ordinal, or -1 for null, so reordering the ImagePickType
        // constants changes what an existing parcel decodes to.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.maxNum);
        // Each boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.needCamera ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needCrop ? (byte) 1 : (byte) 0);
        // writeParcelable records the class name as well, and a null cropParams is written and
        // read back as null.
        dest.writeParcelable(this.cropParams, flags);
        dest.writeString(this.cachePath);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
        dest.writeLong(this.duration);
        dest.writeByte(this.showToast ? (byte) 1 : (byte) 0);
        // Ten values are written; maxFileSize, needCompress, cropParamsEnabled, showNext,
        // showBottomText and selectedImages are not, so a copy rebuilt from a parcel holds their
        // defaults. The Parcel constructor must read in exactly this order.
        dest.writeByte(this.needPreview ? (byte) 1 : (byte) 0);
    }

    public boolean isShowCamera() {
        return needCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.needCamera = showCamera;
    }

    public ImagePickType getPickType() {
        return type;
    }

    public void setPickType(ImagePickType type) {
        this.type = type;
    }

    /**
     * true selects MULTI and false SINGLE; this setter never selects ONLY_CAMERA.
     */
    public void setMultiMode(boolean multi) {
        this.type = multi ? ImagePickType.MULTI : ImagePickType.SINGLE;
    }

    public int getMaxCount() {
        return maxNum;
    }

    public boolean isCrop() {
        return needCrop;
    }

    /** The longest a picked video may last (the duration option). */
    public long getLimitTime() {
        return duration;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setNeedCompress(boolean needCompress) {
        this.needCompress = needCompress;
    }

    public void setCropParamsEnabled(boolean enabled) {
        this.cropParamsEnabled = enabled;
    }

    public boolean isShowNext() {
        return showNext;
    }

    public boolean isShowBottomText() {
        return showBottomText;
    }

    public void setType(ImagePickType type) {
        this.type = type;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public ImagePickType getType() {
        return type;
    }

    public void setMaxNum(int maxNum) {
        // Values of 0 or below are ignored and the previous count stays; for example, setMaxNum(0)
        // after setMaxNum(9) leaves 9.
        if(maxNum > 0) {
            this.maxNum = maxNum;
        }

    }



    public ImagePickerCropParams getCropParams() {
        return cropParams;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCropParams(ImagePickerCropParams cropParams) {
        this.cropParams = cropParams;
    }

    public ImagePickerOptions() {
    }

    protected ImagePickerOptions(Parcel in) {
        int tmpType = in.readInt();
        // values()[tmpType] maps the stored ordinal back to its constant, and -1 restores a null
        // type.
        this.type = tmpType == -1 ? null : ImagePickType.values()[tmpType];
        this.maxNum = in.readInt();
        this.needCamera = in.readByte() != 0;
        this.needCrop = in.readByte() != 0;
        // The class loader of ImagePickerCropParams is passed so the parcel can instantiate that
        // class.
        this.cropParams = in.readParcelable(ImagePickerCropParams.class.getClassLoader());
        this.cachePath = in.readString();
        this.hidden = in.readByte() != 0;
        this.duration = in.readLong();
        this.showToast = in.readByte() != 0;
        this.needPreview = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ImagePickerOptions> CREATOR = new Parcelable.Creator<ImagePickerOptions>() {
        @Override
        public ImagePickerOptions createFromParcel(Parcel source) {
            return new ImagePickerOptions(source);
        }

        @Override
        public ImagePickerOptions[] newArray(int size) {
            return new ImagePickerOptions[size];
        }
    };
}
