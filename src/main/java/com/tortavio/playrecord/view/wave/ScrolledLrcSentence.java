/*
 * Parcelable pair of a start time and a text string, rebuilt only through CREATOR because the
 * Parcel constructor is private.
 */
package com.tortavio.playrecord.view.wave;

import android.os.Parcel;
import android.os.Parcelable;

public class ScrolledLrcSentence implements Parcelable {
    private long startTime;
    private String text;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written long first, then string; the Parcel constructor must read them in the
        // same order or the values shift.
        dest.writeLong(startTime);
        dest.writeString(text);
    }

    private ScrolledLrcSentence(Parcel in) {
        startTime = in.readLong();
        text = in.readString();
    }

    public static final Parcelable.Creator<ScrolledLrcSentence> CREATOR
            = new Parcelable.Creator<ScrolledLrcSentence>() {
        @Override
        public ScrolledLrcSentence createFromParcel(Parcel in) {
            return new ScrolledLrcSentence(in);
        }

        @Override
        public ScrolledLrcSentence[] newArray(int size) {
            return new ScrolledLrcSentence[size];
        }
    };
}
