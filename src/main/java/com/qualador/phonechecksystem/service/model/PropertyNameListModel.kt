/*
 * Parcelable model holding an id, a name and an optional list of PpvOtherModel values. Writing and
 * reading share one layout, with a flag that tells a null list from a present one.
 */
package com.qualador.phonechecksystem.service.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PropertyNameListModel(val id: Int,
                                 val name: String,
                                 val pricePropertyValues: List<PpvOtherModel>?) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        // Layout after id and name is 0 for a null list, or else 1, the size, then each element's
        // id and name. Two elements write 1, 2, then two pairs.
        if (pricePropertyValues == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(pricePropertyValues.size)
            pricePropertyValues.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PropertyNameListModel> {
        override fun createFromParcel(parcel: Parcel): PropertyNameListModel {
            // The third argument reads the flag first. Any non-zero flag reads a size and that
            // many elements, so an empty list comes back empty, not null.
            return PropertyNameListModel(parcel.readInt(), parcel.readString(), if (parcel.readInt() == 0) null else parcel.run {
                val size = readInt()
                val list = ArrayList<PpvOtherModel>(size)
                for (i in 0 until size) {
                    list.add(PpvOtherModel.CREATOR.createFromParcel(this))
                }
                list
            })
        }

        override fun newArray(size: Int): Array<PropertyNameListModel?> {
            return arrayOfNulls(size)
        }
    }
}
