/*
 * Holds a nullable uuid and a nullable list of PropertyNameListModel, and implements Parcelable by
 * hand. writeToParcel writes the uuid, then a presence flag, then the list size and each element
 * in turn. The secondary constructor reads these back in the same order, so any change to one side
 * must be matched on the other.
 */
package com.qualador.phonechecksystem.service.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class RespInspectionServiceSaveModel(
        val uuid: String?,
        val propertyNameList: MutableList<PropertyNameListModel>?
) :Parcelable{
    companion object CREATOR : Parcelable.Creator<RespInspectionServiceSaveModel> {
        override fun createFromParcel(parcel: Parcel): RespInspectionServiceSaveModel {
            return RespInspectionServiceSaveModel(parcel)
        }

        override fun newArray(size: Int): Array<RespInspectionServiceSaveModel?> {
            return arrayOfNulls(size)
        }
    }

    // A leading 0 marks a null list; otherwise the size follows, then each element
    constructor(parcel: Parcel) : this(parcel.readString(), if (parcel.readInt() == 0) null else ArrayList<PropertyNameListModel>().apply {
        val readInt = parcel.readInt()
        for (i in 0 until readInt) {
            var propertyNameListModel=PropertyNameListModel.CREATOR.createFromParcel(parcel)
            add(propertyNameListModel)
        }
    }) {

    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        // An empty list still writes flag 1 and size 0, so it comes back as an empty list rather
        // than null.
        if (propertyNameList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(propertyNameList.size)
            propertyNameList.forEach {
                it.writeToParcel(dest,flags)
            }
        }
    }

}
