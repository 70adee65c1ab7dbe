/*
 * Wraps one ActivityDesc made of title, time and detail strings. Gson fills it from JSON through
 * the SerializedName keys, and Android passes it between components as a Parcelable, or as a
 * Serializable. Parcel order is the contract: each writeToParcel and its matching Parcel
 * constructor must handle fields in the same sequence, or values land in the wrong fields.
 */
package com.tortavio.record.complete.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SingDoneMusicActivityModle implements Parcelable, Serializable {

	private static final long serialVersionUID = 127739944108742499L;


	@SerializedName("activity")
	public ActivityDesc activity;


	protected SingDoneMusicActivityModle(Parcel in) {
		// Reads the nested parcelable with ActivityDesc's class loader and must stay paired with
		// writeParcelable in writeToParcel below.
		this.activity = in.readParcelable(ActivityDesc.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.activity, flags);
	}

	public static final Creator<SingDoneMusicActivityModle> CREATOR = new Creator<SingDoneMusicActivityModle>() {
		@Override
		public SingDoneMusicActivityModle createFromParcel(Parcel in) {
			return new SingDoneMusicActivityModle(in);
		}

		@Override
		public SingDoneMusicActivityModle[] newArray(int size) {
			return new SingDoneMusicActivityModle[size];
		}
	};

	/**
	 * Parcelled as exactly three strings, in the order tile, time, detail, both when writing and
	 * when reading.
	 */
	public static class ActivityDesc implements Parcelable, Serializable {

		public ActivityDesc() {
		}

		protected ActivityDesc(Parcel in) {
			this.tile = in.readString();
			this.time = in.readString();
			this.detail = in.readString();
		}

		public static final Creator<ActivityDesc> CREATOR = new Creator<ActivityDesc>() {
			@Override
			public ActivityDesc createFromParcel(Parcel in) {
				return new ActivityDesc(in);
			}

			@Override
			public ActivityDesc[] newArray(int size) {
				return new ActivityDesc[size];
			}
		};

		/**
		 * The field is named tile while the JSON key is title; the annotation maps them, so
		 * renaming the field does not affect parsing.
		 */
		@SerializedName("title")
		public String tile;
		@SerializedName("time")
		public String time;
		@SerializedName("detail")
		public String detail;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.tile);
			dest.writeString(this.time);
			dest.writeString(this.detail);
		}

	}


}
