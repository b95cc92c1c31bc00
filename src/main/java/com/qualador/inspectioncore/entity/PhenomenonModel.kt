/*
 * Carries one phenomenon entry (image flag, id, image string, priority and value) between Android
 * components as a Parcelable. writeToParcel writes the five fields in constructor order, and
 * CREATOR reads them back positionally in that same order. Because of this, adding, removing or
 * reordering a field means changing both sides together.
 */
package com.qualador.inspectioncore.entity

import android.os.Parcel
import android.os.Parcelable

data class PhenomenonModel(
    var hasPhenomenonImage: Boolean,
    var id: Int,
    var phenomenonImage: String,
    var priority: Int,
    var value: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean travels as an int, 1 or 0, and any nonzero int reads back as true.
        parcel.writeInt(if (hasPhenomenonImage) 1 else 0)
        parcel.writeInt(id)
        parcel.writeString(phenomenonImage)
        parcel.writeInt(priority)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PhenomenonModel> {
            override fun createFromParcel(parcel: Parcel): PhenomenonModel {
                // The reads are positional and must follow the write order: int, int, string, int,
                // string.
                return PhenomenonModel(
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PhenomenonModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
