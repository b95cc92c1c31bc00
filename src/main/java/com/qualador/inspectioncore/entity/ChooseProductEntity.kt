/*
 * Carries a chosen product's id, name, scene and category, and implements Parcelable so Android
 * can write it to a Parcel and rebuild it.
 */
package com.qualador.inspectioncore.entity

import android.os.Parcel
import android.os.Parcelable

data class ChooseProductEntity(
    val productId: Int,
    val productName: String,
    val inspectionScene: Int,
    val categoryId: Int
) : Parcelable {

    /**
     * The write order here must match the read order in createFromParcel, or the values land in
     * the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(productId)
        parcel.writeString(productName)
        parcel.writeInt(inspectionScene)
        parcel.writeInt(categoryId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChooseProductEntity> {
        override fun createFromParcel(parcel: Parcel): ChooseProductEntity {
            // Reads the four values back in write order. The !! throws if the name comes back
            // null, which cannot happen while productName is non-null.
            return ChooseProductEntity(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ChooseProductEntity?> {
            return arrayOfNulls(size)
        }
    }
}
