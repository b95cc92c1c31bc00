/*
 * Describes one price property value and moves it through a Parcel. writeToParcel puts a presence
 * int before each nullable field (beUseToSku, illustration and isPreferred) and writes the
 * remaining fields in constructor order. CREATOR reads in exactly that order, so a change to any
 * field must be made on both sides.
 */
package com.qualador.inspectioncore.entity

import android.os.Parcel
import android.os.Parcelable

data class PricePropertyValue(
    var beUseToSku: Boolean? = false,
    var id: Int,
    var illustration: Illustration? = null,
    var isPreferred: Boolean? = null,
    var isSkuProperty: Boolean = true,
    var order: Int,
    var propertyName: Int,
    var rankOrder: Int,
    var value: String
) : Parcelable {
    /** The form InitTestData builds from an app property value. */
    constructor(priceVersionPropertyId: Int, sort: Int, propertyValueId: Int, order: Int, propertyValueName: String) :
        this(id = propertyValueId, order = order, propertyName = priceVersionPropertyId, rankOrder = sort, value = propertyValueName)


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null beUseToSku writes a single 0, while true writes 1 then 1, so the reader reads the
        // second int only after a nonzero flag.
        if(beUseToSku == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (beUseToSku!!) 1 else 0)
        }
        parcel.writeInt(id)

        if(illustration == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The illustration's fields follow inline, so Illustration.CREATOR has to consume
            // exactly what this call writes.
            illustration!!.writeToParcel(parcel, flags)
        }

        if(isPreferred == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPreferred!!) 1 else 0)
        }

        // isSkuProperty is non-null, so it gets no presence flag.
        parcel.writeInt(if (isSkuProperty) 1 else 0)
        parcel.writeInt(order)
        parcel.writeInt(propertyName)
        parcel.writeInt(rankOrder)
        // The reader applies !! to this string, which relies on value never being null.
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        fun createFromParcel(parcel: Parcel): PricePropertyValue = CREATOR.createFromParcel(parcel)

        @JvmField
        val CREATOR = object : Parcelable.Creator<PricePropertyValue> {
            override fun createFromParcel(parcel: Parcel): PricePropertyValue {
                // Each nullable value is preceded by an int that is 0 when the value is absent
                return PricePropertyValue(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else Illustration.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PricePropertyValue?> {
                return arrayOfNulls(size)
            }
        }
    }
}
