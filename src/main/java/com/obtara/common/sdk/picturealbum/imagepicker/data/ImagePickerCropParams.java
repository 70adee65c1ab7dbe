/*
 * Holds the crop settings as four immutable ints passed between screens as a Parcelable. The
 * Parcel constructor reads them in the same order that writeToParcel writes them: aspectX,
 * aspectY, outputX, outputY. Values are stored as given, without checks.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Crop box shape (aspectX:aspectY) and the size of the saved crop (outputX x outputY pixels).
 */
public class ImagePickerCropParams implements Parcelable {

    private final int aspectX;
    private final int aspectY;
    private final int outputX;
    private final int outputY;

    public ImagePickerCropParams(int aspectX, int aspectY, int outputX, int outputY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    protected ImagePickerCropParams(Parcel in) {
        // Java evaluates these arguments left to right, so the four reads land in the
        // constructor's parameters in the order writeToParcel wrote them.
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(aspectX);
        dest.writeInt(aspectY);
        dest.writeInt(outputX);
        dest.writeInt(outputY);
    }

    public static final Creator<ImagePickerCropParams> CREATOR = new Creator<ImagePickerCropParams>() {
        @Override
        public ImagePickerCropParams createFromParcel(Parcel in) {
            return new ImagePickerCropParams(in);
        }

        @Override
        public ImagePickerCropParams[] newArray(int size) {
            return new ImagePickerCropParams[size];
        }
    };
}
