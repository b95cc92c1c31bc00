/*
 * Parcelable pair of an id and a name, written and read field by field in the same order, id
 * first.
 */
package com.qualador.phonechecksystem.service.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PpvOtherModel(val id: Int,
                         val name: String) : Parcelable {
    /**
     * createFromParcel must read in this exact order. PropertyNameListModel also calls this to
     * write each list element inline.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PpvOtherModel> {
        override fun createFromParcel(parcel: Parcel): PpvOtherModel {
            return PpvOtherModel(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<PpvOtherModel?> {
            return arrayOfNulls(size)
        }
    }
}
