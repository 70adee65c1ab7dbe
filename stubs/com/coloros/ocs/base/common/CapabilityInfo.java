package com.coloros.ocs.base.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the OPPO/ColorOS OCS SDK's capability result (a closed vendor SDK, not served):
 * the parcel the OCS service sends with an authentication result. No OCS service exists here, so
 * it carries no capabilities.
 */
public class CapabilityInfo implements Parcelable {
    public static final Creator<CapabilityInfo> CREATOR = new Creator<CapabilityInfo>() {
        @Override
        public CapabilityInfo createFromParcel(Parcel in) {
            return new CapabilityInfo();
        }

        @Override
        public CapabilityInfo[] newArray(int size) {
            return new CapabilityInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
