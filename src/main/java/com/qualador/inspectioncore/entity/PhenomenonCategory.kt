/*
 * Parcels a phenomenon category: id, name, its PhenomenonModel list, priority and a multi-select
 * flag. writeToParcel and CREATOR must read and write the fields in the same order. The list goes
 * out as a count followed by each model's own parcel form, and comes back through
 * PhenomenonModel.CREATOR.
 */
package com.qualador.inspectioncore.entity

import android.os.Parcel
import android.os.Parcelable

data class PhenomenonCategory(
    var id: Int,
    var name: String,
    var phenomenonModels: List<PhenomenonModel>,
    var priority: Int,
    var supportMulti: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(name)
        // The count tells the reader how many models follow, so an empty list writes 0 and reads
        // back empty.
        writeInt(phenomenonModels.size)
        for (element in phenomenonModels) {
            element.writeToParcel(dest, flags)
        }
        writeInt(priority)

        // The flag is written as an int, 1 or 0, and the reader treats any nonzero value as true.
        writeInt((if (supportMulti) 1 else 0))
    }

    companion object {
        fun createFromParcel(parcel: Parcel): PhenomenonCategory = CREATOR.createFromParcel(parcel)

        @JvmField
        val CREATOR: Parcelable.Creator<PhenomenonCategory> = object : Parcelable.Creator<PhenomenonCategory> {
            override fun createFromParcel(source: Parcel): PhenomenonCategory = PhenomenonCategory(
                source.readInt(),
                source.readString()!!,
                ArrayList<PhenomenonModel>().apply {
                    // The range is built once, so the count is read before any model.
                    for (i in 0 until source.readInt()) {
                        add(PhenomenonModel.CREATOR.createFromParcel(source))
                    }
                },
                source.readInt(),

                source.readInt() != 0
            )
            override fun newArray(size: Int): Array<PhenomenonCategory?> = arrayOfNulls(size)
        }
    }
}
