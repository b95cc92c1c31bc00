/*
 * Holds nullable ids and a Property list and moves them between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel share one fixed format that is written
 * and read in declaration order, so adding, removing or reordering a field means changing both
 * together.
 */
package com.qualador.inspectioncore.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class SkuPropertyEntity(
    val inspectionServiceId: Int? = null,
    val pricePropertyValueIds: List<Int>? = null,
    val productId: Int? = null,
    val properties: List<Property>? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 0 for null, or else 1 followed by the value; the reader checks this flag before
        // it reads anything more.
        if (inspectionServiceId == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(inspectionServiceId)
        }

        if (pricePropertyValueIds == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The count comes before the elements so the reader knows how many to read; for
            // example, [4, 9] writes 1, 2, 4, 9.
            parcel.writeInt(pricePropertyValueIds.size)
            pricePropertyValueIds.forEach { parcel.writeInt(it) }
        }

        if (productId == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(productId)
        }

        if (properties == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(properties.size)
            // Each Property writes itself, and the reader calls Property.CREATOR once for each
            // counted item.
            properties.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SkuPropertyEntity> =
            object : Parcelable.Creator<SkuPropertyEntity> {
                // Each nullable field is preceded by a presence flag; lists also carry their size
                override fun createFromParcel(parcel: Parcel) = SkuPropertyEntity(
                    inspectionServiceId = if (parcel.readInt() == 0) null else parcel.readInt(),
                    pricePropertyValueIds = if (parcel.readInt() == 0) null
                    else parcel.readInt().let { size -> ArrayList<Int>(size).apply { repeat(size) { add(parcel.readInt()) } } },
                    productId = if (parcel.readInt() == 0) null else parcel.readInt(),
                    properties = if (parcel.readInt() == 0) null
                    else parcel.readInt().let { size -> ArrayList<Property>(size).apply { repeat(size) { add(Property.CREATOR.createFromParcel(parcel)) } } }
                )

                override fun newArray(size: Int): Array<SkuPropertyEntity?> = arrayOfNulls(size)
            }
    }
}
