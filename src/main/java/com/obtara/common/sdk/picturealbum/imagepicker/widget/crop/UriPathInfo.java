/*
 * Pairs a Uri with an absolute path string so the two can travel together between components,
 * either as a Parcelable or through Serializable. writeToParcel writes the Uri first and then the
 * path. The Parcel constructor reads them back in that same order, and CREATOR uses that
 * constructor to rebuild instances.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.widget.crop;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * 统一资源定位地址路径信息
 */

public class UriPathInfo implements Serializable, Parcelable {
	public static ChangeQuickRedirect changeQuickRedirect;
	public Uri uri;
	public String absolutePath;
	/**
	 * Parcelable requires this field to unmarshal instances; createFromParcel delegates to the
	 * Parcel constructor unless a patch supplies the result.
	 */
	public static final Parcelable.Creator<UriPathInfo> CREATOR = new Parcelable.Creator<UriPathInfo>() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public UriPathInfo createFromParcel(Parcel parcel) {
			PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 10114, new Class[]{Parcel.class}, UriPathInfo.class);
			if (!result.isSupported) {
				return new UriPathInfo(parcel);
			}
			return (UriPathInfo) result.result;
		}

		@Override
		public UriPathInfo[] newArray(int i) {
			return new UriPathInfo[i];
		}
	};

	@Override
	public int describeContents() {
		// 0 because neither field is written as a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// If a patch handles the call, nothing is written; otherwise the write order must stay in
		// step with the reads in the Parcel constructor.
		if (!PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 10113, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
			parcel.writeParcelable(this.uri, i);
			parcel.writeString(this.absolutePath);
		}
	}

	public UriPathInfo(Parcel parcel) {
		// Passing Uri's class loader lets readParcelable find Uri's creator; a field written as
		// null comes back null.
		this.uri = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
		this.absolutePath = parcel.readString();
	}

	/**
	 * Stores both values as given without checks, so either may be null.
	 */
	public UriPathInfo(Uri uri, String absolutePath) {
		this.uri = uri;
		this.absolutePath = absolutePath;
	}
}
