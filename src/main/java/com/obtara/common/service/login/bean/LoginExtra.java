/*
 * Parcelable holder for one Uri, so login callers can pass it through Intents or Bundles.
 * writeToParcel and the Parcel constructor write and read that single value.
 */
package com.obtara.common.service.login.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class LoginExtra implements Parcelable {
    /**
     * Parcelable requires CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<LoginExtra> CREATOR = new Creator<LoginExtra>() {
        public LoginExtra createFromParcel(Parcel in) {
            return new LoginExtra(in);
        }

        public LoginExtra[] newArray(int size) {
            return new LoginExtra[size];
        }
    };
    private Uri uri;

    public LoginExtra() {
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Writing a null uri stores a null marker, and the read side then gives back null. Any
        // field added later must be written and read in the same order.
        dest.writeParcelable(this.uri, flags);
    }


    protected LoginExtra(Parcel in) {
        // The Uri class loader is passed so the stored Uri subclass can be instantiated.
        this.uri = in.readParcelable(Uri.class.getClassLoader());
    }
}
