/*
 * Holds one image for the picker: the media row it came from, its size and time, the edited copy
 * and crop rectangle, and an uploaded address. It travels between screens as a Parcelable, so
 * writeToParcel and the Parcel constructor must handle the fields in the same order. Equality and
 * hash code use only imagePath, so lists of beans match images by file path, whatever their ids or
 * edits.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.data;

import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

/**
 * One picked image: its media id, folder, path on disk, size and time, and the edited copy if any.
 */
public class ImageBean implements Parcelable {

    private String imageId;
    /**
     * Bucket id from MediaStore, or the parent directory's absolute path when the row has none
     * (see ImageDataModel.loadImages); compared against ImageFloderBean ids to fill a folder's
     * image list.
     */
    private String floderId;
    private String imagePath;
    private int width;
    private int height;
    /**
     * Milliseconds: loadImages multiplies MediaStore's seconds by 1000.
     */
    private long lastModified;
    private boolean edit;
    /**
     * Path of the edited copy; imagePath keeps pointing at the picked file, which is what
     * getOriginalImagePath returns.
     */
    private String editImagePath;
    /** The crop rectangle last chosen for this image (null while never cropped). */
    private RectF cropRestoreInfo;
    private String imageUrl;

    public ImageBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same place in both methods, or every later field is read from the wrong bytes.
     */
    protected ImageBean(Parcel in) {
        imageId = in.readString();
        floderId = in.readString();
        imagePath = in.readString();
        width = in.readInt();
        height = in.readInt();
        lastModified = in.readLong();
        // The boolean travels as one byte; any non-zero byte reads as true.
        edit = in.readByte() != 0;
        editImagePath = in.readString();
        cropRestoreInfo = in.readParcelable(RectF.class.getClassLoader());
        imageUrl = in.readString();
    }

    public String getImageId() {
        return imageId;
    }

    /**
     * Returns this so calls can be chained, e.g. new
     * ImageBean().setImageId(id).setImagePath(path).
     */
    public ImageBean setImageId(String imageId) {
        this.imageId = imageId;
        return this;
    }

    public String getFloderId() {
        return floderId;
    }

    public void setFloderId(String floderId) {
        this.floderId = floderId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public ImageBean setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    /** The picked file itself, whatever edits were made to a copy. */
    public String getOriginalImagePath() {
        return imagePath;
    }

    /** The uploaded image's address once set, else the image as a file URI, for views and messages that take a URL. */
    public String getImageUrl() {
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }
        return TextUtils.isEmpty(imagePath) ? null : Uri.fromFile(new File(imagePath)).toString();
    }

    /** The address the image was uploaded to (chat photos). */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public String getEditImagePath() {
        return editImagePath;
    }

    public void setEditImagePath(String editImagePath) {
        this.editImagePath = editImagePath;
    }

    public RectF getCropRestoreInfo() {
        return cropRestoreInfo;
    }

    public void setCropRestoreInfo(RectF cropRestoreInfo) {
        this.cropRestoreInfo = cropRestoreInfo;
    }

    /** The same file is the same image. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageBean)) {
            return false;
        }
        // Two beans with the same path are equal even when their ids, sizes or edits differ. Two
        // beans with null paths are equal too, because TextUtils.equals(null, null) is true.
        return TextUtils.equals(imagePath, ((ImageBean) o).imagePath);
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal beans share a hash; a null path hashes to 0.
        return imagePath == null ? 0 : imagePath.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeString(floderId);
        dest.writeString(imagePath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(lastModified);
        dest.writeByte((byte) (edit ? 1 : 0));
        dest.writeString(editImagePath);
        // Writes the RectF through its own Parcelable support; the constructor reads it back with
        // RectF's class loader.
        dest.writeParcelable(cropRestoreInfo, flags);
        dest.writeString(imageUrl);
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
