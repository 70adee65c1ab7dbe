/*
 * Holds one report entry with an id, type, name and edit value. Gson fills it through the
 * SerializedName keys, and it travels between Android components as a Parcelable that CREATOR
 * rebuilds from a parcel.
 */
package com.obtara.module.ktv.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class KtvReportBean() : Parcelable {

    @SerializedName("id")
    var id: Int = 0
    @SerializedName("type")
    var type: Int = 0

    @SerializedName("name")
    var name: String? = null
    @SerializedName("edit")
    var edit: Int = 0

    /**
     * Fields must be read in the order id, type, name, edit, which is the order writeToParcel
     * writes them; reordering either side would shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        type = parcel.readInt()
        name = parcel.readString()
        edit = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(type)
        parcel.writeString(name)
        parcel.writeInt(edit)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KtvReportBean> {
        override fun createFromParcel(parcel: Parcel): KtvReportBean {
            return KtvReportBean(parcel)
        }

        override fun newArray(size: Int): Array<KtvReportBean?> {
            return arrayOfNulls(size)
        }
    }



}
