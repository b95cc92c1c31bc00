/*
 * Holds a brand id and an optional list of product ids, and converts them to and from a Parcel. It
 * uses the same flag-first layout, so InspectionStandardEntity can write and read each bean inline
 * within its ranges list. Reading must consume exactly what writing produced.
 */
package com.qualador.inspectioncore.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class InspectionStandardRangesBean(
    var brandId: Int? = null,
    var productIds: MutableList<Int>?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<InspectionStandardRangesBean> {
        override fun createFromParcel(parcel: Parcel): InspectionStandardRangesBean {
            return InspectionStandardRangesBean(
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let {
                    // the presence flag is followed by the element count
                    val readSize = parcel.readInt()
                    // For example, productIds [7, 9] arrive as 1, 2, 7, 9: the flag, the count,
                    // then one readInt per id.
                    ArrayList<Int>(readSize).apply {
                        for (i in 0 until readSize) {
                            add(parcel.readInt())
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<InspectionStandardRangesBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null brandId writes only 0, which createFromParcel reads as null without using up a
        // value.
        brandId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        productIds?.let { list ->
            parcel.writeInt(1); parcel.writeInt(list.size); list.forEach { parcel.writeInt(it) }
        } ?: parcel.writeInt(0)
    }
}
