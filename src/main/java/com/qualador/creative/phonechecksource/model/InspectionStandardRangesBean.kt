/*
 * Moves a brand id and a list of product ids between Android components using hand-written
 * Parcelable code. Each nullable field is written as a presence flag (0 for null, 1 for present)
 * followed by its value. The list also writes its size before its elements. CREATOR reads the same
 * sequence back, so writeToParcel and createFromParcel must change together or later fields will
 * be misread.
 */
package com.qualador.creative.phonechecksource.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class InspectionStandardRangesBean constructor(
    var brandId: Int? = null,
    var productIds: MutableList<Int>?
)  : Parcelable{
    override fun describeContents(): Int = 0

    /**
     * Write order is the brandId flag and value, then the productIds flag, size and elements;
     * createFromParcel reads in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) =
        dest.run {
            if (brandId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(brandId!!)
            }

            if (productIds == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // Reads the var once into a local so the size and the elements come from the same
                // list.
                val productIds = productIds
                writeInt(productIds!!.size)
                productIds.forEach {
                    writeInt(it)
                }

            }
        }

    companion object  {
        @JvmField
        val CREATOR: Parcelable.Creator<InspectionStandardRangesBean> =
            object : Parcelable.Creator<InspectionStandardRangesBean> {
                override fun createFromParcel(source: Parcel): InspectionStandardRangesBean =
                    (source.run {

                        var temp: Int

                        val brandId = if (readInt() == 0) {
                            null
                        } else {
                            readInt()
                        }

                        var productIds: MutableList<Int>?

                        if (readInt() == 0) {
                            productIds = null
                        } else {
                            temp = readInt()
                            // Reads exactly temp ints into a new ArrayList; with a stored size of
                            // 3, the next three ints become the list.
                            productIds =  (0 until temp).mapNotNullTo(ArrayList()){
                                readInt()
                            }

                        }

                        InspectionStandardRangesBean(brandId, productIds)
                    })

                override fun newArray(size: Int): Array<InspectionStandardRangesBean?> =
                    arrayOfNulls(size)
            }
    }
}
