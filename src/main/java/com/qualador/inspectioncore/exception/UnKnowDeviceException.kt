/*
 * Exception that carries an optional list of ChooseProductEntity entries and an error message, and
 * can be written to and rebuilt from a Parcel. writeToParcel writes a presence marker, then the
 * size and each element, then the message. createFromParcel must read these back in exactly that
 * order.
 */
package com.qualador.inspectioncore.exception

import android.os.Parcel
import android.os.Parcelable

import com.qualador.inspectioncore.entity.ChooseProductEntity

class UnKnowDeviceException(
    val chooseProductList: List<ChooseProductEntity>?,
    val errorMessage: String
) : Exception(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        chooseProductList?.let {
            // Marker 1 means a size and elements follow, while 0 alone means null. An empty list
            // is written as 1, 0 and comes back empty, not null.
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (elem in it) {
                elem.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(errorMessage)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UnKnowDeviceException> {
            override fun createFromParcel(parcel: Parcel): UnKnowDeviceException {
                var value: MutableList<ChooseProductEntity>? = null
                if (parcel.readInt() != 0) {
                    var size = parcel.readInt()
                    value = ArrayList<ChooseProductEntity>(size)
                    repeat(size) {
                        value.add(ChooseProductEntity.CREATOR.createFromParcel(parcel))
                    }
                }
                // writeToParcel always writes a non-null message, so the !! holds for parcels made
                // by this class.
                var errorMessage = parcel.readString()!!
                return UnKnowDeviceException(value, errorMessage)
            }

            override fun newArray(size: Int): Array<UnKnowDeviceException?> {
                return arrayOfNulls(size)
            }
        }
    }
}
